/*
 * Builds the HTTP request-body handler during startup and publishes it in the shared
 * StartupContext under key "proxykey70". The finalizeRouter task reads it back from there and
 * passes it to finalizeRouter as a Handler. deploy names the step on the context, then deploy_0
 * loads five configuration mappings, wraps the three runtime ones in RuntimeValue and constructs a
 * VertxHttpRecorder from all five. The recorder is used for one call and then dropped; only the
 * handler it returns outlives deploy_0.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$bodyHandler1176441513 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] parameterArray) {
        // getConfigMapping belongs to SmallRyeConfig, not to the MicroProfile Config interface, so
        // the cast is required, and it throws ClassCastException if the active Config is another
        // implementation. The build-time and runtime HTTP mappings share the "quarkus.http"
        // prefix.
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
        // The recorder constructor takes the runtime mappings as RuntimeValue holders, while the
        // two build-time mappings are passed in directly.
        final RuntimeValue httpConfigValue = new RuntimeValue<io.quarkus.vertx.http.runtime.VertxHttpConfig>(httpConfig);
        final RuntimeValue managementConfigValue = new RuntimeValue<io.quarkus.vertx.http.runtime.management.ManagementConfig>(managementConfig);
        final RuntimeValue shutdownConfigValue = new RuntimeValue<io.quarkus.runtime.shutdown.ShutdownConfig>(shutdownConfig);
        context.putValue("proxykey70", new VertxHttpRecorder(httpBuildTimeConfig, managementBuildTimeConfig,
                httpConfigValue, managementConfigValue, shutdownConfigValue).createBodyHandler());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
