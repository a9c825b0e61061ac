package org.lorrerel.pollen.services.service;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;

import org.lorrerel.pollen.services.bean.FeedbackBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;

/**
 * Mails the users' feedback messages to the feedback address of the settings.
 */
@ApplicationScoped
public class FeedbackService {

    @Inject
    MailService mailService;

    @Inject
    PollenServicesConfig config;

    public void send(FeedbackBean feedback) {
        if (feedback == null || PollService.isBlank(feedback.message())) {
            throw new BadRequestException();
        }
        String from = feedback.email() == null ? "anonymous" : feedback.email();
        mailService.send(config.getFeedbackEmail(), "Feedback from " + from, feedback.message());
    }
}
