/*
 * Creates the thread factory for normal launch mode and stores it under proxykey44, where
 * ThreadPoolSetup.createExecutor casts it to ThreadFactory. This task therefore has to run before
 * that one.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // The recorder reads quarkus.vertx and quarkus.thread-pool through SmallRyeConfig
        // mappings; the cast throws if another config implementation is active.
        VertxConfiguration vertxConfiguration = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        RuntimeValue<VertxConfiguration> runtimeConfig = new RuntimeValue<VertxConfiguration>(vertxConfiguration);
        RuntimeValue<ThreadPoolConfig> threadPoolRuntimeConfig = new RuntimeValue<ThreadPoolConfig>(threadPoolConfig);
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder(runtimeConfig, threadPoolRuntimeConfig);
        // LaunchMode.NORMAL is fixed here rather than read from config, so the factory is always
        // built for normal mode.
        context.putValue("proxykey44", vertxCoreRecorder.createThreadFactory(LaunchMode.NORMAL));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
