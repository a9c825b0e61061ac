/*
 * Builds the runtime executor and stores it under proxykey53, where VertxCoreProcessor.build and
 * SyntheticBeansProcessor.initRuntime read it. It needs proxykey44, the thread factory from
 * createVertxThreadFactory, and proxykey48, the context handler from createVertxContextHandlers,
 * so it must run after both.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.concurrent.ThreadFactory;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // The cast to SmallRyeConfig is required for getConfigMapping and throws
        // ClassCastException if the active config is another implementation. The mapping is read
        // under the quarkus.thread-pool prefix.
        ThreadPoolConfig threadPoolConfig = ((SmallRyeConfig)ConfigProvider.getConfig()).getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        RuntimeValue<ThreadPoolConfig> runtimeConfig = new RuntimeValue<ThreadPoolConfig>(threadPoolConfig);
        ExecutorRecorder executorRecorder = new ExecutorRecorder(runtimeConfig);
        context.putValue("proxykey53", executorRecorder.setupRunTime((ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"), LaunchMode.NORMAL, (ThreadFactory) context.getValue("proxykey44"), (ContextHandler) context.getValue("proxykey48")));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
