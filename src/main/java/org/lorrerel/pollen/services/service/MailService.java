/*
 * Builds one plain-text message per call and hands it to the SMTP server named in the injected
 * settings, answering whether the recipient was accepted. A malformed or refused recipient address
 * comes back as false, so account and poll code can carry on, while any other mail failure reaches
 * the HTTP caller as a 502 error.
 */
package org.lorrerel.pollen.services.service;

import java.util.Properties;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.SendFailedException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;
import jakarta.ws.rs.ServerErrorException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.config.PollenServicesConfig;

/**
 * Sends plain-text mails over SMTP, to the server and from the sender of the settings.
 */
@ApplicationScoped
public class MailService {

    @Inject
    PollenServicesConfig config;

    /**
     * @return false when the server refuses the recipient's address, or when no server could take it (malformed)
     * @throws ServerErrorException 502 on any other failure
     */
    public boolean send(String to, String subject, String text) {
        // A fresh Properties and Session are built on each call, so changed settings take effect
        // on the next send.
        Properties properties = new Properties();
        properties.put("mail.smtp.host", config.getSmtpHost());
        properties.put("mail.smtp.port", String.valueOf(config.getSmtpPort()));
        // Both timeouts are in milliseconds: a server that does not connect or answer within 10
        // seconds makes Transport.send fail, which ends in the 502 below.
        properties.put("mail.smtp.connectiontimeout", "10000");
        properties.put("mail.smtp.timeout", "10000");
        InternetAddress recipient;
        try {
            // The address is parsed before any session is opened, so a malformed address costs no
            // connection.
            recipient = new InternetAddress(to);
        } catch (AddressException e) {
            return false;
        }
        try {
            MimeMessage message = new MimeMessage(Session.getInstance(properties));
            // A malformed sender address in the settings throws AddressException, which is a
            // MessagingException, so it gives 502 rather than false.
            message.setFrom(new InternetAddress(config.getMailFrom()));
            message.setRecipient(Message.RecipientType.TO, recipient);
            message.setSubject(subject, "UTF-8");
            message.setText(text, "UTF-8");
            Transport.send(message);
            return true;
        } catch (SendFailedException e) {
            // Only a refusal that names invalid addresses means the recipient is bad; a
            // SendFailedException without any is treated as a server-side failure.
            if (e.getInvalidAddresses() != null && e.getInvalidAddresses().length > 0) {
                return false;
            }
            throw new ServerErrorException("Mail not sent: " + e.getMessage(), Response.Status.BAD_GATEWAY, e);
        } catch (MessagingException e) {
            throw new ServerErrorException("Mail not sent: " + e.getMessage(), Response.Status.BAD_GATEWAY, e);
        }
    }
}
