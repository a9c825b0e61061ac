/*
 * Builds the banner supplier. It reads the "quarkus.banner" mapping, wraps it in a RuntimeValue
 * for BannerRecorder together with a fixed multi-line text, and stores the supplier it gets back
 * under "proxykey55".
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

public class BannerProcessor$recordBanner921118789 implements StartupTask {

    @Override

    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("BannerProcessor.recordBanner");
        Object[] args = $quarkus$createArray();
        deploy_0(startupContext, args);
    }

    public void deploy_0(StartupContext startupContext, Object[] args) {
        org.eclipse.microprofile.config.Config config = org.eclipse.microprofile.config.ConfigProvider.getConfig();
        // The cast assumes the active Config is a SmallRyeConfig; any other implementation throws
        // ClassCastException here.
        java.lang.Object configObject = ((io.smallrye.config.SmallRyeConfig) config).getConfigMapping(io.quarkus.runtime.BannerRuntimeConfig.class, "quarkus.banner");
        io.quarkus.runtime.RuntimeValue runtimeValue = new io.quarkus.runtime.RuntimeValue(configObject);
        // The + adds no separator, so the first literal must keep its trailing newline or two rows
        // merge into one.
        Object retval = new io.quarkus.runtime.BannerRecorder(runtimeValue).provideBannerSupplier("__  ____  __  _____   ___  __ ____  ______ \n --/ __ \\/ / / / _ | / _ \\/ //_/ / / / __/ \n -/ /_/ / /_/ / __ |/ , _/ ,< / /_/ /\\ \\   \n"
        + "--\\___\\_\\____/_/ |_/_/|_/_/|_|\\____/___/   \n");
        startupContext.putValue("proxykey55", retval);
    }

    public Object[] $quarkus$createArray() {
        Object [] args = new Object[] {

        };
        return args;
    }
}
