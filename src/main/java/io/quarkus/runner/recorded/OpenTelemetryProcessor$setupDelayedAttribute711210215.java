/*
 * Calls OpenTelemetryRecorder.delayedAttributes with three fixed strings and an empty
 * RuntimeValue, and stores the result under "proxykey32".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class OpenTelemetryProcessor$setupDelayedAttribute711210215 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.setupDelayedAttribute");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue();
        // The three literals are not read from config, so changing them means editing this call.
        Object retval = new io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder(runtimeValue).delayedAttributes("3.30.8", "pollen", "3.5.1-SNAPSHOT");
        startupContext.putValue("proxykey32", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
