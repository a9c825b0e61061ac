/*
 * Builds the execution context handler and stores it under proxykey48, which
 * ThreadPoolSetup.createExecutor casts to ContextHandler. Its single input is proxykey39 from
 * dontPropagateCdiContext, so this task runs after that one and before the executor is created.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$createVertxContextHandlers911410617 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // Both mappings are read fresh from ConfigProvider rather than shared with other tasks.
        // The SmallRyeConfig cast fails with ClassCastException under another config
        // implementation.
        VertxConfiguration vertxConfiguration = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        RuntimeValue<VertxConfiguration> runtimeConfig = new RuntimeValue<VertxConfiguration>(vertxConfiguration);
        RuntimeValue<ThreadPoolConfig> threadPoolRuntimeConfig = new RuntimeValue<ThreadPoolConfig>(threadPoolConfig);
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder(runtimeConfig, threadPoolRuntimeConfig);
        // A one-element list: proxykey39 is the only handler passed to executionContextHandler.
        List contextHandlers = new ArrayList<>(1);
        contextHandlers.add(context.getValue("proxykey39"));
        context.putValue("proxykey48", vertxCoreRecorder.executionContextHandler(contextHandlers));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
