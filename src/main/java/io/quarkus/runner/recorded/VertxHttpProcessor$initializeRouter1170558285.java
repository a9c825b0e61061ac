package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.HandlerType;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.function.Function;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Builds the framework router under "proxykey409" and registers the health routes on it. It then
 * adds a catch-all handler to the main router ("proxykey67" from preinitializeRouter) and creates
 * one more router under "proxykey412". It must run after preinitializeRouter.
 */
public class VertxHttpProcessor$initializeRouter1170558285 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] parameterArray) {
        final VertxHttpBuildTimeConfig httpBuildTimeConfig = (VertxHttpBuildTimeConfig) ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http");
        final ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = (ManagementInterfaceBuildTimeConfig) ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(ManagementInterfaceBuildTimeConfig.class, "quarkus.management");
        final VertxHttpConfig httpConfig = (VertxHttpConfig) ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpConfig.class, "quarkus.http");
        final ManagementConfig managementConfig = (ManagementConfig) ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ManagementConfig.class, "quarkus.management");
        final ShutdownConfig shutdownConfig = (ShutdownConfig) ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");
        final RuntimeValue httpConfigValue = new RuntimeValue<io.quarkus.vertx.http.runtime.VertxHttpConfig>(httpConfig);
        final RuntimeValue managementConfigValue = new RuntimeValue<io.quarkus.vertx.http.runtime.management.ManagementConfig>(managementConfig);
        final RuntimeValue shutdownConfigValue = new RuntimeValue<io.quarkus.runtime.shutdown.ShutdownConfig>(shutdownConfig);
        io.quarkus.vertx.http.runtime.VertxHttpRecorder recorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(httpBuildTimeConfig,
                managementBuildTimeConfig, httpConfigValue, managementConfigValue, shutdownConfigValue);
        // Stored first because every addRoute on the framework router below reads it back from
        // "proxykey409".
        context.putValue("proxykey409",
                recorder.initializeRouter((java.util.function.Supplier) context.getValue("proxykey62")));
        // The path is relative to the framework router. The name is the full path once mounted:
        // "/pollen-rest-api/" + "q/" + "health" gives "/pollen-rest-api/q/health".
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute.setName(new String("/pollen-rest-api/q/health"));
        basicRoute.setPath(new String("/health"));
        io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler smallRyeHealthHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler();
        // HandlerType.valueOf throws IllegalArgumentException for an unknown name; every route in
        // this task gets NORMAL.
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute,
                (io.vertx.core.Handler) smallRyeHealthHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute2 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute2.setName(new String("/pollen-rest-api/q/health/live"));
        basicRoute2.setPath(new String("/health/live"));
        io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler smallRyeLivenessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute2,
                (io.vertx.core.Handler) smallRyeLivenessHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute3 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute3.setName(new String("/pollen-rest-api/q/health/ready"));
        basicRoute3.setPath(new String("/health/ready"));
        io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler smallRyeReadinessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute3,
                (io.vertx.core.Handler) smallRyeReadinessHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute4 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute4.setName(new String("/pollen-rest-api/q/health/group"));
        basicRoute4.setPath(new String("/health/group"));
        io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler smallRyeHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute4,
                (io.vertx.core.Handler) smallRyeHealthGroupHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute5 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute5.setName(new String("/pollen-rest-api/q/health/group/"));
        basicRoute5.setPath(new String("/health/group/*"));
        io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler smallRyeIndividualHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute5,
                (io.vertx.core.Handler) smallRyeIndividualHealthGroupHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute6 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute6.setName(new String("/pollen-rest-api/q/health/well"));
        basicRoute6.setPath(new String("/health/well"));
        io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler smallRyeWellnessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute6,
                (io.vertx.core.Handler) smallRyeWellnessHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute7 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute7.setName(new String("/pollen-rest-api/q/health/started"));
        basicRoute7.setPath(new String("/health/started"));
        io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler smallRyeStartupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), (Function) basicRoute7,
                (io.vertx.core.Handler) smallRyeStartupHandler, ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute8 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute8.setOrder(new Integer(20500));
        basicRoute8.setPath(new String("/"));
        recorder.addRoute((RuntimeValue) context.getValue("proxykey67"), (Function) basicRoute8,
                (io.vertx.core.Handler) context.getValue("proxykey401"), ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute9 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute9.setOrder(new Integer(20500));
        basicRoute9.setPath(new String("/*"));
        recorder.addRoute((RuntimeValue) context.getValue("proxykey67"), (Function) basicRoute9,
                (io.vertx.core.Handler) context.getValue("proxykey401"), ((java.util.function.Supplier<io.quarkus.vertx.http.runtime.HandlerType>) () -> HandlerType
                        .valueOf("NORMAL"))
                                .get());
        // Created after all the routes above, so none of them are on this router. finalizeRouter
        // reads it back as an Optional.
        context.putValue("proxykey412",
                recorder.initializeRouter((java.util.function.Supplier) context.getValue("proxykey62")));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
