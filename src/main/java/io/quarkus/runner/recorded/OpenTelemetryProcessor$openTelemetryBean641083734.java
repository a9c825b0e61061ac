/*
 * Builds one OpenTelemetryRecorder over the runtime "quarkus.otel" mapping and uses it twice. The
 * OpenTelemetry bean goes under "proxykey51" and the isOtelSdkEnabled result under "proxykey57".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class OpenTelemetryProcessor$openTelemetryBean641083734 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OpenTelemetryProcessor.openTelemetryBean");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject);
        // Held in a local so that both calls share one recorder and the single config lookup.
        io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder recorder = new io.quarkus.opentelemetry.runtime.OpenTelemetryRecorder(runtimeValue);
        Object retval = recorder.opentelemetryBean();
        startupContext.putValue("proxykey51", retval);

        // Runs only after opentelemetryBean returns, so an exception there leaves "proxykey57"
        // unset.
        Object retval2 = recorder.isOtelSdkEnabled();
        startupContext.putValue("proxykey57", retval2);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
