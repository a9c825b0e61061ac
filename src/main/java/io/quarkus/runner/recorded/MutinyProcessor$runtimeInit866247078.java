/*
 * Configures Mutiny. The executor under "proxykey53", the shutdown context and the context handler
 * under "proxykey48" all go to MutinyInfrastructure.configureMutinyInfrastructure, and nothing is
 * stored back.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class MutinyProcessor$runtimeInit866247078 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MutinyProcessor.runtimeInit");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        io.quarkus.mutiny.runtime.MutinyInfrastructure mutinyInfrastructure = new io.quarkus.mutiny.runtime.MutinyInfrastructure();
        java.lang.Object scheduledExecutorService = startupContext.getValue("proxykey53");
        java.lang.Object shutdownContext = startupContext.getValue("io.quarkus.runtime.ShutdownContext");
        java.lang.Object contextHandler = startupContext.getValue("proxykey48");
        mutinyInfrastructure.configureMutinyInfrastructure((java.util.concurrent.ScheduledExecutorService) scheduledExecutorService, (io.quarkus.runtime.ShutdownContext) shutdownContext, (org.jboss.threads.ContextHandler) contextHandler);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
