/*
 * Starts a GreenMail SMTP server on a dynamic port and passes that port to the application as
 * pollen.smtp.port. The server is kept in a public static field, so Accounts.mailTo and
 * Polls.mails can read the messages it received. Each start replaces the server and each stop ends
 * it.
 */
package org.lorrerel.pollen;

import java.util.Map;

import com.icegreen.greenmail.Managers;
import com.icegreen.greenmail.mail.MailAddress;
import com.icegreen.greenmail.smtp.SmtpManager;
import com.icegreen.greenmail.smtp.SmtpState;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import io.quarkus.test.common.QuarkusTestResourceLifecycleManager;

/** A GreenMail SMTP server on a free port for the tests, which refuses the recipient {@link #REFUSED}. */
public class MailServerResource implements QuarkusTestResourceLifecycleManager {

    public static final String REFUSED = "refused@example.org";

    public static GreenMail greenMail;

    @Override
    public Map<String, String> start() {
        // The instance initialiser replaces the inherited managers field with one whose SMTP
        // manager checks recipients.
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort()) {{
            managers = new Managers() {
                final SmtpManager smtp = new SmtpManager(getImapHostManager(), getUserManager()) {
                    @Override
                    public String checkRecipient(SmtpState state, MailAddress address) {
                        // A non-null return is the rejection reply sent for that recipient; null
                        // accepts it. The comparison ignores case.
                        return REFUSED.equalsIgnoreCase(address.getEmail()) ? "550 5.1.1 No such user" : null;
                    }
                };

                @Override
                public SmtpManager getSmtpManager() {
                    return smtp;
                }
            };
        }};
        greenMail.start();
        // The port is read after start, once the server has bound its dynamic port.
        return Map.of("pollen.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
    }

    @Override
    public void stop() {
        greenMail.stop();
    }
}
