/*
 * Creates the router that carries the health endpoints and registers seven SmallRye Health
 * handlers on it. It then adds two catch-all routes to the main router and creates one more
 * router. Routers and handlers travel through the StartupContext by key: the task reads the main
 * router "proxykey67" stored by preinitializeRouter, the supplier "proxykey62" and the handler
 * "proxykey401". It stores new routers under "proxykey409" and "proxykey412" for the
 * finalizeRouter task. Because each addRoute call fetches its router from the context,
 * "proxykey409" has to be stored before the first health route is added.
 */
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

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$initializeRouter1170558285 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] parameterArray) {
        final VertxHttpBuildTimeConfig httpBuildTimeConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http");
        final ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(ManagementInterfaceBuildTimeConfig.class, "quarkus.management");
        final VertxHttpConfig httpConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxHttpConfig.class, "quarkus.http");
        final ManagementConfig managementConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ManagementConfig.class, "quarkus.management");
        final ShutdownConfig shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");
        final RuntimeValue httpConfigValue = new RuntimeValue<io.quarkus.vertx.http.runtime.VertxHttpConfig>(httpConfig);
        final RuntimeValue managementConfigValue = new RuntimeValue<io.quarkus.vertx.http.runtime.management.ManagementConfig>(managementConfig);
        final RuntimeValue shutdownConfigValue = new RuntimeValue<io.quarkus.runtime.shutdown.ShutdownConfig>(shutdownConfig);
        io.quarkus.vertx.http.runtime.VertxHttpRecorder recorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(httpBuildTimeConfig,
                managementBuildTimeConfig, httpConfigValue, managementConfigValue, shutdownConfigValue);
        // initializeRouter receives the same supplier both times it is called in this task; this
        // first router is the one finalizeRouter later mounts under "/q/".
        context.putValue("proxykey409",
                recorder.initializeRouter((java.util.function.Supplier) context.getValue("proxykey62")));
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute = new io.quarkus.vertx.http.runtime.BasicRoute();
        // Each health route sets a name that spells the full request path and a path relative to
        // its own router. The difference, "/pollen-rest-api/q", corresponds to the root and to the
        // "/q/" mount point that finalizeRouter passes to the recorder.
        basicRoute.setName("/pollen-rest-api/q/health");
        basicRoute.setPath("/health");
        // A new handler instance is created for each route, so the seven health routes share no
        // handler object.
        io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler smallRyeHealthHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthHandler();
        // Every route in this task is of HandlerType NORMAL.
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute, smallRyeHealthHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute2 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute2.setName("/pollen-rest-api/q/health/live");
        basicRoute2.setPath("/health/live");
        io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler smallRyeLivenessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeLivenessHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute2, smallRyeLivenessHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute3 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute3.setName("/pollen-rest-api/q/health/ready");
        basicRoute3.setPath("/health/ready");
        io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler smallRyeReadinessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeReadinessHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute3, smallRyeReadinessHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute4 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute4.setName("/pollen-rest-api/q/health/group");
        basicRoute4.setPath("/health/group");
        io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler smallRyeHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeHealthGroupHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute4, smallRyeHealthGroupHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute5 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute5.setName("/pollen-rest-api/q/health/group/");
        basicRoute5.setPath("/health/group/*");
        io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler smallRyeIndividualHealthGroupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeIndividualHealthGroupHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute5, smallRyeIndividualHealthGroupHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute6 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute6.setName("/pollen-rest-api/q/health/well");
        basicRoute6.setPath("/health/well");
        io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler smallRyeWellnessHandler = new io.quarkus.smallrye.health.runtime.SmallRyeWellnessHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute6, smallRyeWellnessHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute7 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute7.setName("/pollen-rest-api/q/health/started");
        basicRoute7.setPath("/health/started");
        io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler smallRyeStartupHandler = new io.quarkus.smallrye.health.runtime.SmallRyeStartupHandler();
        recorder.addRoute((RuntimeValue) context.getValue("proxykey409"), basicRoute7, smallRyeStartupHandler,
                HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute8 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute8.setOrder(20500);
        basicRoute8.setPath("/");
        recorder.addRoute((RuntimeValue) context.getValue("proxykey67"), basicRoute8,
                (io.vertx.core.Handler) context.getValue("proxykey401"), HandlerType.NORMAL);
        io.quarkus.vertx.http.runtime.BasicRoute basicRoute9 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute9.setOrder(20500);
        basicRoute9.setPath("/*");
        recorder.addRoute((RuntimeValue) context.getValue("proxykey67"), basicRoute9,
                (io.vertx.core.Handler) context.getValue("proxykey401"), HandlerType.NORMAL);
        // This second router comes from the same supplier, and this task adds no routes to it.
        // finalizeRouter reads it through Optional.ofNullable.
        context.putValue("proxykey412",
                recorder.initializeRouter((java.util.function.Supplier) context.getValue("proxykey62")));
    }

    /**
     * Returns an empty array, so deploy_0 receives no parameters.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
