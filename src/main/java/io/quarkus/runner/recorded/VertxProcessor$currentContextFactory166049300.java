/*
 * Publishes the current-context factory from VertxEventBusConsumerRecorder in the StartupContext
 * under "proxykey24"; no configuration is read, and the recorder is built with no arguments.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

public class VertxProcessor$currentContextFactory166049300 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxProcessor.currentContextFactory");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] parameterArray) {
        context.putValue("proxykey24", new VertxEventBusConsumerRecorder().currentContextFactory());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

}
