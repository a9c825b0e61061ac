/*
 * Builds the pre-authentication failure handler from the RuntimeValue under "proxykey398" and
 * stores it under "proxykey411". Both REST tasks also read key 398.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ObservabilityProcessor$preAuthFailureFilter417866889 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ObservabilityProcessor.preAuthFailureFilter");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        // The inline cast lets null through, and null reaches preAuthFailureHandler unchanged.
        Object retval = new io.quarkus.resteasy.reactive.server.runtime.observability.ObservabilityIntegrationRecorder().preAuthFailureHandler((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey398"));
        startupContext.putValue("proxykey411", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
