/*
 * Configures Vert.x from the quarkus.vertx and quarkus.thread-pool mappings and stores three
 * results in the context: the configureVertx result as proxykey62, and the main and boss suppliers
 * as proxykey63 and proxykey64. It reads proxykey53, the ThreadPoolSetup executor, so it must run
 * after that task. SyntheticBeansProcessor.initRuntime later wraps all three outputs into beans.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$build1560925021 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        VertxConfiguration vertxConfiguration = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        ThreadPoolConfig threadPoolConfig = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        RuntimeValue<VertxConfiguration> runtimeConfig = new RuntimeValue<VertxConfiguration>(vertxConfiguration);
        RuntimeValue<ThreadPoolConfig> threadPoolRuntimeConfig = new RuntimeValue<ThreadPoolConfig>(threadPoolConfig);
        VertxCoreRecorder vertxCoreRecorder = new VertxCoreRecorder(runtimeConfig, threadPoolRuntimeConfig);
        // Capacity 2 matches the two handlers added, which are passed in the order proxykey38,
        // then proxykey29.
        List customHandlers = new ArrayList<>(2);
        customHandlers.add(context.getValue("proxykey38"));
        customHandlers.add(context.getValue("proxykey29"));
        // The executor is cast to ExecutorService, so a stored value of another type fails here
        // with ClassCastException.
        context.putValue("proxykey62", vertxCoreRecorder.configureVertx(LaunchMode.NORMAL, (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), customHandlers, (ExecutorService) context.getValue("proxykey53")));
        // Both suppliers are taken from the same recorder after configureVertx has run on it.
        context.putValue("proxykey63", vertxCoreRecorder.mainSupplier());
        context.putValue("proxykey64", vertxCoreRecorder.bossSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
