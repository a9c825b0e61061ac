/*
 * Stores the supplier from getIgnoredArcContextKeysSupplier under proxykey39.
 * createVertxContextHandlers puts that value in the list given to executionContextHandler, so this
 * task must run before it. ThreadPoolSetup later receives the resulting handler.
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

public class VertxCoreProcessor$dontPropagateCdiContext731300267 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.dontPropagateCdiContext");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // Config is resolved here through SmallRyeConfig mappings under quarkus.vertx and
        // quarkus.thread-pool, as in the other VertxCoreProcessor tasks.
        VertxConfiguration vertxConfiguration = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        RuntimeValue<VertxConfiguration> runtimeConfig = new RuntimeValue<VertxConfiguration>(vertxConfiguration);
        RuntimeValue<ThreadPoolConfig> threadPoolRuntimeConfig = new RuntimeValue<ThreadPoolConfig>(threadPoolConfig);
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder(runtimeConfig, threadPoolRuntimeConfig);
        // The supplier object itself is stored, not a value taken from it; when it is called is up
        // to the code that receives it.
        context.putValue("proxykey39", vertxCoreRecorder.getIgnoredArcContextKeysSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
