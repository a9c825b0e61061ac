/*
 * Completes HTTP routing once the routers and handlers from earlier startup tasks are in the
 * StartupContext. It stores a graceful-shutdown handler under "proxykey416" and mounts the router
 * kept at "proxykey409" beneath the main router at "/q/". It then builds four priority filters
 * from handlers found under other keys and hands everything to VertxHttpRecorder.finalizeRouter.
 * It reads "proxykey67", "proxykey68", "proxykey409" and "proxykey412" from the
 * preinitializeRouter and initializeRouter tasks and "proxykey70" from bodyHandler, so those tasks
 * have to run before this one.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$finalizeRouter1664818879 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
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
        // Stored before the finalizeRouter call below, because that call reads "proxykey416" back
        // from the context and casts it to GracefulShutdownFilter.
        context.putValue("proxykey416", recorder.createGracefulShutdownHandler());
        final RuntimeValue mainRouter = (RuntimeValue) context.getValue("proxykey67");
        final RuntimeValue frameworkRouter = (RuntimeValue) context.getValue("proxykey409");
        // The routes on router "proxykey409" use short paths such as "/health", while their names
        // read "/pollen-rest-api/q/health"; the "/q/" given here is the segment between the root
        // and those short paths.
        recorder.mountFrameworkRouter(mainRouter, frameworkRouter, "/q/");
        // The initial capacity of 4 matches the four filters added below. Their handlers come from
        // keys "proxykey130", "proxykey402", "proxykey411" and "proxykey414", each cast to a
        // Vert.x Handler with no null check.
        java.util.ArrayList filterList = new java.util.ArrayList(4);
        io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        // setFailureHandler separates the two normal filters (false, priorities 300 and 199) from
        // the two failure filters (true).
        simpleFilter.setFailureHandler(false);
        simpleFilter.setHandler((io.vertx.core.Handler) context.getValue("proxykey130"));
        simpleFilter.setPriority(300);
        filterList.add(simpleFilter);
        io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter2 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter2.setFailureHandler(true);
        simpleFilter2.setHandler((io.vertx.core.Handler) context.getValue("proxykey402"));
        // This failure filter and the next sit one apart at the bottom of the int range, far below
        // the 300 and 199 given to the normal filters.
        simpleFilter2.setPriority(Integer.MIN_VALUE + 1);
        filterList.add(simpleFilter2);
        io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter3 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter3.setFailureHandler(true);
        simpleFilter3.setHandler((io.vertx.core.Handler) context.getValue("proxykey411"));
        // Integer.MIN_VALUE + 2 is -2147483646, one above the -2147483647 of the previous filter;
        // adding a small positive number to MIN_VALUE cannot overflow.
        simpleFilter3.setPriority(Integer.MIN_VALUE + 2);
        filterList.add(simpleFilter3);
        io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter4 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter4.setFailureHandler(false);
        simpleFilter4.setHandler((io.vertx.core.Handler) context.getValue("proxykey414"));
        simpleFilter4.setPriority(199);
        filterList.add(simpleFilter4);
        // otherList, booleanSupplierArray and watchedChangesRegularExpressionList are all passed
        // empty, and emptyOptional holds nothing, so this task supplies no further filters,
        // conditions or watched-change patterns.
        java.util.ArrayList otherList = new java.util.ArrayList();
        // The live-reload and log build-time settings are read here only to be forwarded to
        // finalizeRouter, next to a launch mode fixed at LaunchMode.NORMAL.
        final io.quarkus.runtime.LiveReloadConfig liveReloadConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(io.quarkus.runtime.LiveReloadConfig.class, "quarkus.live-reload");
        // Optional.ofNullable turns a missing "proxykey412" value into an empty Optional instead
        // of failing; the initializeRouter task stores a second router there.
        java.util.Optional optionalRouter = java.util.Optional.ofNullable(context.getValue("proxykey412"));
        java.util.function.BooleanSupplier[] booleanSupplierArray = new java.util.function.BooleanSupplier[] {};
        final io.quarkus.runtime.logging.LogBuildTimeConfig logBuildTimeConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(io.quarkus.runtime.logging.LogBuildTimeConfig.class, "quarkus.log");
        java.util.ArrayList watchedChangesRegularExpressionList = new ArrayList();
        java.util.Optional emptyOptional = java.util.Optional.empty();
        // Arguments are positional and must match the recorder's finalizeRouter signature. Both
        // roots end in "/", and the second is the first plus "q/".
        recorder.finalizeRouter(null, filterList, otherList, (java.util.function.Supplier) context.getValue("proxykey62"),
                liveReloadConfig, optionalRouter, (RuntimeValue) context.getValue("proxykey67"),
                (RuntimeValue) context.getValue("proxykey68"),
                (RuntimeValue) context.getValue("proxykey409"),
                null, "/pollen-rest-api/", "/pollen-rest-api/q/",
                LaunchMode.NORMAL,
                booleanSupplierArray,
                (io.vertx.core.Handler) context.getValue("proxykey70"),
                (io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter) context.getValue("proxykey416"),
                (java.util.concurrent.Executor) context.getValue("proxykey53"),
                logBuildTimeConfig, null, null, watchedChangesRegularExpressionList, emptyOptional);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
