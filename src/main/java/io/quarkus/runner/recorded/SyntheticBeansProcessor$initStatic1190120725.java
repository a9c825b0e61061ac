/*
 * Registers one static-init synthetic bean. The value under proxykey76 is wrapped by
 * ArcRecorder.createFunction, stored as proxykey100, and mapped to its bean identifier.
 * initStaticSupplierBeans then receives that map together with an empty RuntimeValue map.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        ArcRecorder arcRecorder = new ArcRecorder();
        context.putValue("proxykey100", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey76")));
        Map initStaticSupplierBeans = new HashMap<>();
        // The value is read back from the context rather than kept in a local, so it is the one
        // just stored under proxykey100.
        initStaticSupplierBeans.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da", context.getValue("proxykey100"));
        Map initStaticRuntimeValueBeans = new HashMap<>();
        arcRecorder.initStaticSupplierBeans(initStaticSupplierBeans, initStaticRuntimeValueBeans);
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
