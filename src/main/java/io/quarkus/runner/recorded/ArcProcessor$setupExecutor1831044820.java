/*
 * Passes the executor stored under "proxykey53" to a new ArcRecorder through initExecutor, so an
 * earlier task must have put an ExecutorService under that key. The Mutiny and context-propagation
 * tasks read the same key.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ArcProcessor$setupExecutor1831044820 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.setupExecutor");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        io.quarkus.arc.runtime.ArcRecorder recorder = new io.quarkus.arc.runtime.ArcRecorder();
        java.lang.Object executorService = startupContext.getValue("proxykey53");
        recorder.initExecutor((java.util.concurrent.ExecutorService) executorService);
    }

    /**
     * Returns a new zero-length array on each call, and deploy hands it to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
