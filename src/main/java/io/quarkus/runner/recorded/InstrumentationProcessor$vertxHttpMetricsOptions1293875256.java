/*
 * Produces the Vert.x HTTP metrics options from the OpenTelemetry build-time "quarkus.otel"
 * mapping and stores them under "proxykey29".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class InstrumentationProcessor$vertxHttpMetricsOptions1293875256 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("InstrumentationProcessor.vertxHttpMetricsOptions");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig.class, "quarkus.otel");
        // This RuntimeValue is built with no argument, so the recorder's second constructor slot
        // gets an empty holder. The tracing-options task wraps the OTelRuntimeConfig mapping in
        // that slot instead.
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue();
        Object retval = new io.quarkus.opentelemetry.runtime.tracing.intrumentation.InstrumentationRecorder((io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig) configObject, runtimeValue).getVertxHttpMetricsOptions();
        startupContext.putValue("proxykey29", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
