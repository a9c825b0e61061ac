/*
 * Sets up context propagation. SmallRyeContextPropagationRecorder.configureRuntime receives the
 * executor under "proxykey53" and the shutdown context. Then initializeManagedExecutor builds a
 * managed executor from the same key, and the result is stored under "proxykey60".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class SmallRyeContextPropagationProcessor$build1909893707 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder recorder = new io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder();
        java.lang.Object executorService = startupContext.getValue("proxykey53");
        java.lang.Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        // Runs before initializeManagedExecutor on the same recorder instance, which fixes the
        // order of the two calls.
        recorder.configureRuntime((java.util.concurrent.ExecutorService) executorService, (io.quarkus.runtime.ShutdownContext) shutdownContext);
        // Reads "proxykey53" again instead of reusing executorService, so it gets whatever is
        // stored under that key at this moment.
        Object retval = recorder.initializeManagedExecutor((java.util.concurrent.ExecutorService) startupContext.getValue("proxykey53"));
        startupContext.putValue("proxykey60", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
