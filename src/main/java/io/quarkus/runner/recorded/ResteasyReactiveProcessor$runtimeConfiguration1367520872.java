/*
 * Computes the REST runtime configuration from the "quarkus.rest" and "quarkus.http" mappings and
 * the deployment under "proxykey398". It stores the result under "proxykey407", where the
 * handler-configuration task reads it.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyReactiveProcessor$runtimeConfiguration1367520872 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.runtimeConfiguration");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig.class, "quarkus.rest");
        org.eclipse.microprofile.config.Config config2 = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject2 = ((io.smallrye.config.SmallRyeConfig) config2).getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpConfig.class, "quarkus.http");
        // Both mappings are wrapped, matching the two RuntimeValue parameters of the recorder's
        // constructor.
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject);
        io.quarkus.runtime.RuntimeValue runtimeValue2 = new io.quarkus.runtime.RuntimeValue(configObject2);
        // This recorder is separate from the one in the handler-configuration task; only the value
        // stored under "proxykey407" links the two.
        Object retval = new io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder(runtimeValue, runtimeValue2).runtimeConfiguration((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey398"));
        startupContext.putValue("proxykey407", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
