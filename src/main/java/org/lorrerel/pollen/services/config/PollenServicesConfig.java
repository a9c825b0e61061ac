/*
 * Gives the application version and the mail and vote-link settings, which MicroProfile Config
 * injects into package-private fields and which are read only through getters.
 */
package org.lorrerel.pollen.services.config;

import jakarta.enterprise.context.ApplicationScoped;

import org.eclipse.microprofile.config.inject.ConfigProperty;

/**
 * The pollen.* settings of application.properties.
 */
@ApplicationScoped
public class PollenServicesConfig {

    /**
     * Only the version has a default, "unknown"; the pollen.* properties have none, so each of
     * them must be set for the bean to be created.
     */
    @ConfigProperty(name = "quarkus.application.version", defaultValue = "unknown")
    String version;

    @ConfigProperty(name = "pollen.default-poll-vote-url")
    String defaultPollVoteUrl;

    @ConfigProperty(name = "pollen.smtp.host")
    String smtpHost;

    /**
     * The value must parse as an int.
     */
    @ConfigProperty(name = "pollen.smtp.port")
    int smtpPort;

    @ConfigProperty(name = "pollen.mail.from")
    String mailFrom;

    /**
     * FeedbackService uses this as the recipient of every feedback mail.
     */
    @ConfigProperty(name = "pollen.feedback.email")
    String feedbackEmail;

    public String getVersion() {
        return version;
    }

    public String getDefaultPollVoteUrl() {
        return defaultPollVoteUrl;
    }

    public String getSmtpHost() {
        return smtpHost;
    }

    public int getSmtpPort() {
        return smtpPort;
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }
}
