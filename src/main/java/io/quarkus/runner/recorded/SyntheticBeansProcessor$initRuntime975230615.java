/*
 * Turns values left in the shared StartupContext by earlier startup tasks into bean-creation
 * functions and hands them to ArcRecorder as runtime-initialized synthetic beans. Each proxykey
 * read is wrapped by createFunction and stored under a new key. A map from bean identifier to
 * those stored functions is then built and passed to initRuntimeSupplierBeans along with an empty
 * RuntimeValue map. The task reads proxykey53 (stored by ThreadPoolSetup.createExecutor) and
 * proxykey62, proxykey63 and proxykey64 (stored by VertxCoreProcessor.build), so it must run after
 * both of those tasks.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // The step name is set before deploy_0, so it is already on the context while the recorded
        // calls run.
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] args) {
        // One recorder serves every createFunction call and the final initRuntimeSupplierBeans
        // call in this method.
        ArcRecorder arcRecorder = new ArcRecorder();
        // Each line reads a value stored by an earlier task and saves the wrapped function under a
        // new key. The cast only fixes the static type that selects the createFunction overload,
        // and it fails with ClassCastException if the stored value is of another type.
        context.putValue("proxykey98", arcRecorder.createFunction((Supplier<Object>) context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args")));
        context.putValue("proxykey101", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey34")));
        context.putValue("proxykey102", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey32")));
        context.putValue("proxykey103", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey46")));
        // Passed as an Object, not a Supplier. proxykey53 holds the executor from
        // ThreadPoolSetup, and Java picks the createFunction overload by this static type.
        context.putValue("proxykey104", arcRecorder.createFunction(context.getValue("proxykey53")));
        context.putValue("proxykey105", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey60")));
        context.putValue("proxykey106", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey62")));
        // proxykey64 and proxykey63 are the boss and main suppliers from VertxCoreProcessor.build.
        // The wrapping order here does not follow their key order, so proxykey107 wraps the boss
        // supplier and proxykey108 the main one.
        context.putValue("proxykey107", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey64")));
        context.putValue("proxykey108", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey63")));
        // proxykey67 and proxykey68 are cast to RuntimeValue rather than Supplier, which picks the
        // RuntimeValue overload of createFunction.
        context.putValue("proxykey109", arcRecorder.createFunction((RuntimeValue) context.getValue("proxykey67")));
        context.putValue("proxykey110", arcRecorder.createFunction((RuntimeValue) context.getValue("proxykey68")));
        context.putValue("proxykey111", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey84")));
        context.putValue("proxykey112", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey82")));
        context.putValue("proxykey113", arcRecorder.createFunction((Supplier<Object>) context.getValue("proxykey87")));
        // Maps each bean identifier to the function that creates it; the map is raw, so any value
        // type compiles.
        Map initRuntimeSupplierBeans = new HashMap<>();
        // Example trace: proxykey64 (boss supplier) becomes proxykey107, which backs this
        // EventLoopGroup bean, while proxykey63 (main supplier) becomes proxykey108 for the second
        // EventLoopGroup below. The two identifiers differ only in their suffix, so swapping these
        // values would swap the two beans.
        initRuntimeSupplierBeans.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", context.getValue("proxykey107"));
        initRuntimeSupplierBeans.put("io_quarkus_tls_TlsConfigurationRegistry_c3690e7f4866a79befda78c4c24a5b11fe6d5e3a", context.getValue("proxykey113"));
        initRuntimeSupplierBeans.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", context.getValue("proxykey98"));
        initRuntimeSupplierBeans.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", context.getValue("proxykey109"));
        // proxykey92, proxykey51, proxykey95 and proxykey96 are put in as stored, without passing
        // through createFunction in this method.
        initRuntimeSupplierBeans.put("io_quarkus_opentelemetry_runtime_exporter_otlp_tracing_LateBoundSpanProcessor_ab5799f0259360341b998b71a964f1ed88a563f9", context.getValue("proxykey92"));
        initRuntimeSupplierBeans.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4", context.getValue("proxykey101"));
        initRuntimeSupplierBeans.put("io_opentelemetry_api_OpenTelemetry_4087e2c748253198bc7b05f31387f3f4492f0131", context.getValue("proxykey51"));
        initRuntimeSupplierBeans.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e", context.getValue("proxykey103"));
        initRuntimeSupplierBeans.put("io_opentelemetry_sdk_metrics_export_MetricExporter_f156663ba0ce91ddcaad2029365d8521815b3cd7", context.getValue("proxykey95"));
        initRuntimeSupplierBeans.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", context.getValue("proxykey105"));
        initRuntimeSupplierBeans.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", context.getValue("proxykey108"));
        // Reaches the ThreadPoolSetup executor: proxykey53 becomes proxykey104, which backs this
        // ScheduledExecutorService bean.
        initRuntimeSupplierBeans.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", context.getValue("proxykey104"));
        initRuntimeSupplierBeans.put("io_quarkus_quartz_runtime_QuartzSupport_5ec548801e610fe151298de606d288aa0928bd1a", context.getValue("proxykey112"));
        initRuntimeSupplierBeans.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", context.getValue("proxykey110"));
        initRuntimeSupplierBeans.put("io_opentelemetry_sdk_logs_export_LogRecordExporter_eb6b6c625c0f19a88e96d80475d2e8743efd04b5", context.getValue("proxykey96"));
        initRuntimeSupplierBeans.put("io_quarkus_opentelemetry_runtime_DelayedAttributes_1464ca46453d3fe57995d285b2a5479ceb54f567", context.getValue("proxykey102"));
        // The Vertx bean traces back to the configureVertx result via proxykey62 and proxykey106.
        initRuntimeSupplierBeans.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", context.getValue("proxykey106"));
        initRuntimeSupplierBeans.put("io_quarkus_scheduler_common_runtime_SchedulerContext_13d0105025376204c07ded01863131f2c70f0ef5", context.getValue("proxykey111"));
        // Left empty, because every bean here is registered through the supplier map.
        Map initRuntimeRuntimeValueBeans = new HashMap<>();
        // Must come last, after all map entries are put, so the recorder sees the full set.
        arcRecorder.initRuntimeSupplierBeans(initRuntimeSupplierBeans, initRuntimeRuntimeValueBeans);
    }

    /**
     * Builds the argument array for deploy_0; its length is zero.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }
}
