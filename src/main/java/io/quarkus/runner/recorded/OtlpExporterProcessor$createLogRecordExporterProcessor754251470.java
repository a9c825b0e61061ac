/*
 * Creates the OTLP log-record exporter from three mappings: build-time and runtime OpenTelemetry
 * under "quarkus.otel", and OTLP exporter runtime under "quarkus.otel.exporter.otlp". The two
 * runtime mappings are wrapped in RuntimeValue. OTelExporterRecorder.createLogRecordExporter
 * receives the Supplier under "proxykey62", and its result goes under "proxykey96". The
 * metrics-exporter task repeats this wiring with the same key 62.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class OtlpExporterProcessor$createLogRecordExporterProcessor754251470 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("OtlpExporterProcessor.createLogRecordExporterProcessor");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig.class, "quarkus.otel");
        org.eclipse.microprofile.config.Config config2 = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject2 = ((io.smallrye.config.SmallRyeConfig) config2).getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.OTelRuntimeConfig.class, "quarkus.otel");
        org.eclipse.microprofile.config.Config config3 = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject3 = ((io.smallrye.config.SmallRyeConfig) config3).getConfigMapping(io.quarkus.opentelemetry.runtime.config.runtime.exporter.OtlpExporterRuntimeConfig.class, "quarkus.otel.exporter.otlp");
        // The constructor order is build config, OpenTelemetry runtime holder, then OTLP holder.
        // Both holders are raw RuntimeValue, so swapping them would still compile.
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject2);
        io.quarkus.runtime.RuntimeValue runtimeValue2 = new io.quarkus.runtime.RuntimeValue(configObject3);
        // The raw Supplier cast passes a null stored value through; a non-Supplier throws
        // ClassCastException.
        Object retval = new io.quarkus.opentelemetry.runtime.exporter.otlp.OTelExporterRecorder((io.quarkus.opentelemetry.runtime.config.build.OTelBuildConfig) configObject, runtimeValue, runtimeValue2).createLogRecordExporter((java.util.function.Supplier) startupContext.getValue("proxykey62"));
        // The log exporter's key; the metrics task uses "proxykey95", so the two results never
        // overwrite each other.
        startupContext.putValue("proxykey96", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
