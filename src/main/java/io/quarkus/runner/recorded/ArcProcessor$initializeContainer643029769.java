/*
 * Starts the ArC bean container. deploy names the step, then deploy_0 reads the shutdown context
 * and the runtime value under "proxykey24" from the shared StartupContext, calls
 * ArcRecorder.initContainer, and stores the result under "proxykey118" for tasks that run later.
 * Any throwable leaves through rethrow without being wrapped.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ArcProcessor$initializeContainer643029769 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        try {
            io.quarkus.arc.runtime.ArcRecorder recorder = new io.quarkus.arc.runtime.ArcRecorder();
            java.lang.Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
            java.lang.Object beanContainerListenerRuntimeValue = startupContext.getValue("proxykey24");
            // The two false flags are fixed literals. Either cast throws ClassCastException if the
            // stored object has another type.
            Object retval = recorder.initContainer((io.quarkus.runtime.ShutdownContext) shutdownContext, (io.quarkus.runtime.RuntimeValue) beanContainerListenerRuntimeValue, false, false);
            startupContext.putValue("proxykey118", retval);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
    /**
     * Erasure makes the cast to T a no-op, so checked exceptions pass through untouched. The
     * RuntimeException return type only lets callers write throw rethrow(...); the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
