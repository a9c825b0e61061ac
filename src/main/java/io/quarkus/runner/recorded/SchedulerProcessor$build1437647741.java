/*
 * Creates the scheduler context from the "quarkus.scheduler" mapping and stores it under
 * "proxykey84".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class SchedulerProcessor$build1437647741 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SchedulerProcessor.build");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.scheduler.runtime.SchedulerConfig.class, "quarkus.scheduler");
        // The arguments are fixed: a new empty ArrayList, false, and "QUARTZ". The list is a fresh
        // mutable instance on each run.
        Object retval = new io.quarkus.scheduler.runtime.SchedulerRecorder((io.quarkus.scheduler.runtime.SchedulerConfig) configObject).createContext(new java.util.ArrayList(), false, "QUARTZ");
        startupContext.putValue("proxykey84", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
