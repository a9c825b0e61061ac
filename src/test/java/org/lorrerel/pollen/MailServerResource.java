package org.lorrerel.pollen;

import java.util.Map;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import io.quarkus.test.common.QuarkusTestResourceLifecycleManager;

/**
 * A real SMTP server (GreenMail) on a free port for the tests; the service is pointed at it.
 * Tests read what it received through {@link #greenMail}.
 */
public class MailServerResource implements QuarkusTestResourceLifecycleManager {

    public static GreenMail greenMail;

    @Override
    public Map<String, String> start() {
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        return Map.of("pollen.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @Override
    public void stop() {
        greenMail.stop();
    }
}
