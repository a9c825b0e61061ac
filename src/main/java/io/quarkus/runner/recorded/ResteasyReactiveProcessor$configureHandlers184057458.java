/*
 * Configures the REST request handlers. A ResteasyReactiveRuntimeRecorder is built over the
 * "quarkus.rest" and "quarkus.http" runtime mappings, and the RuntimeConfiguration class is mapped
 * to the value under "proxykey407". That map goes to configureHandlers with the deployment under
 * "proxykey398". The runtime-configuration task sets key 407, so it has to run first. Throwables,
 * including a ClassNotFoundException from the reflective lookup, leave unwrapped through rethrow.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class ResteasyReactiveProcessor$configureHandlers184057458 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ResteasyReactiveProcessor.configureHandlers");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        try {
            org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
            java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveServerRuntimeConfig.class, "quarkus.rest");
            org.eclipse.microprofile.config.Config config2 = org.eclipse.microprofile.config.ConfigProvider.getConfig();
            java.lang.Object configObject2 = ((io.smallrye.config.SmallRyeConfig) config2).getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpConfig.class, "quarkus.http");
            io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject);
            io.quarkus.runtime.RuntimeValue runtimeValue2 = new io.quarkus.runtime.RuntimeValue(configObject2);
            io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder recorder = new io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRuntimeRecorder(runtimeValue, runtimeValue2);
            // A raw map with a single entry, keyed by a Class object.
            java.util.HashMap hashMap = new java.util.HashMap();
            // The class is loaded and initialized through the thread's context class loader, so
            // the key is the Class as that loader sees it.
            java.lang.Object runtimeConfigurationClass = Class.forName("org.jboss.resteasy.reactive.server.spi.RuntimeConfiguration", true, Thread.currentThread().getContextClassLoader());
            java.lang.Object value = startupContext.getValue("proxykey407");
            // If "proxykey407" is unset, getValue's result is stored as the entry's value as it
            // is.
            hashMap.put(runtimeConfigurationClass, value);
            recorder.configureHandlers((io.quarkus.runtime.RuntimeValue) startupContext.getValue("proxykey398"), hashMap);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
    /**
     * Erasure makes the cast to T a no-op, so checked exceptions such as ClassNotFoundException
     * propagate as they are. The RuntimeException return type exists only so callers can write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
