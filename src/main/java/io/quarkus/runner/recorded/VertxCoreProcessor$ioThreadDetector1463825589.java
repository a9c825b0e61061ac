/*
 * Stores the I/O thread detector from VertxCoreRecorder.detector() under proxykey27.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;

public class VertxCoreProcessor$ioThreadDetector1463825589 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // Unlike its sibling tasks, this step reads no config. Both RuntimeValues are created
        // empty and passed to the recorder as they are, and no ConfigProvider lookup happens.
        RuntimeValue<VertxConfiguration> runtimeConfig = new RuntimeValue<VertxConfiguration>();
        RuntimeValue<ThreadPoolConfig> threadPoolRuntimeConfig = new RuntimeValue<ThreadPoolConfig>();
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder(runtimeConfig, threadPoolRuntimeConfig);
        // The detector is stored as returned, for later tasks to read under proxykey27.
        context.putValue("proxykey27", vertxCoreRecorder.detector());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
