/*
 * Starts the HTTP server through VertxHttpRecorder.startServer, after building a recorder from the
 * same five configuration mappings as the other HTTP tasks. It takes two suppliers, "proxykey62"
 * and "proxykey41", and the ShutdownContext from the StartupContext, so the tasks that store those
 * keys have to run first. The whole body sits inside one try block, so any Throwable, checked or
 * not, leaves deploy_0 through rethrow$ instead of being wrapped.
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

public class VertxHttpProcessor$openSocket1873327713 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] parameterArray) {
        try {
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
            // No additional handlers are passed to the server, since the list stays empty. The
            // boolean literals around it are positional, so their meaning follows startServer's
            // parameter order, and swapping two of them changes behaviour without any compile
            // error.
            java.util.ArrayList additionalHandlerList = new ArrayList();
            recorder.startServer((java.util.function.Supplier) context.getValue("proxykey62"),
                    (io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                    LaunchMode.NORMAL,
                    false, true,
                    (java.util.function.Supplier) context.getValue("proxykey41"),
                    additionalHandlerList, false, true);
        } catch (Throwable e) {
            // rethrow$ always throws, so the outer throw is never reached; what propagates is the
            // caught throwable itself, not a wrapper.
            throw rethrow$(e);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so this throws the original object with its own type
        // and stack trace, and the unchecked cast spares callers a throws clause for checked
        // types.
        throw (T) thrown;
    }
}
