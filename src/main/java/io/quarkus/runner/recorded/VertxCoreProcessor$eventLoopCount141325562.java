/*
 * Calculates the event loop thread count with a VertxCoreRecorder built from the quarkus.vertx and
 * quarkus.thread-pool mappings. The result is stored under proxykey41 for later startup tasks to
 * read.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$eventLoopCount141325562 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // Each getConfigMapping call casts the MicroProfile config to SmallRyeConfig, which throws
        // ClassCastException under another implementation.
        VertxConfiguration vertxConfiguration = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        RuntimeValue<VertxConfiguration> runtimeConfig = new RuntimeValue<VertxConfiguration>(vertxConfiguration);
        RuntimeValue<ThreadPoolConfig> threadPoolRuntimeConfig = new RuntimeValue<ThreadPoolConfig>(threadPoolConfig);
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder(runtimeConfig, threadPoolRuntimeConfig);
        // Only the result is kept. The recorder instance is local and discarded when deploy_0
        // returns, so any later step that needs a recorder builds its own.
        context.putValue("proxykey41", vertxCoreRecorder.calculateEventLoopThreads());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
