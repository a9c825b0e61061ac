/*
 * Produces Vert.x tracing options. It reads the build-time and runtime OpenTelemetry mappings,
 * both under "quarkus.otel", hands them to InstrumentationRecorder, and stores the result of
 * getVertxTracingOptions under "proxykey38".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class InstrumentationProcessor$vertxTracingOptions876655727 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("InstrumentationProcessor.vertxTracingOptions");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig.class, "quarkus.otel");
        org.eclipse.microprofile.config.Config config2 = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject2 = ((io.smallrye.config.SmallRyeConfig) config2).getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        // Here the runtime mapping fills the RuntimeValue, where the metrics-options task passes
        // an empty one to the same constructor.
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject2);
        Object retval = new io.quarkus.opentelemetry.runtime.tracing.intrumentation.InstrumentationRecorder((io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig) configObject, runtimeValue).getVertxTracingOptions();
        startupContext.putValue("proxykey38", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
