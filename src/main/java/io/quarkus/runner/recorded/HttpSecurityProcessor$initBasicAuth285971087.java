/*
 * Creates the basic-authentication mechanism bean. It reads two mappings that share the
 * "quarkus.http" prefix, wraps the runtime one in a RuntimeValue, passes the build-time one
 * directly to HttpSecurityRecorder, and stores the bean under "proxykey46".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class HttpSecurityProcessor$initBasicAuth285971087 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("HttpSecurityProcessor.initBasicAuth");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpConfig.class, "quarkus.http");
        org.eclipse.microprofile.config.Config config2 = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        java.lang.Object configObject2 = ((io.smallrye.config.SmallRyeConfig) config2).getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig.class, "quarkus.http");
        // Only the runtime mapping is wrapped; the constructor takes the build-time config as its
        // plain type.
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject);
        Object retval = new io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder(runtimeValue, (io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig) configObject2).basicAuthenticationMechanismBean();
        startupContext.putValue("proxykey46", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
