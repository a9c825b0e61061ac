/*
 * Sends a feedback message by mail to the configured feedback address. A missing body or a blank
 * message gives 400. The subject names the sender's e-mail, or "anonymous" when none was given. A
 * false answer from MailService becomes 502.
 */
package org.lorrerel.pollen.services.service;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.inject.Inject;
import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.ServerErrorException;
import jakarta.ws.rs.core.Response;

import org.lorrerel.pollen.services.bean.FeedbackBean;
import org.lorrerel.pollen.services.config.PollenServicesConfig;

/**
 * Mails the users' feedback messages to the feedback address of the settings (502 when it is refused).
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
        if (!mailService.send(config.getFeedbackEmail(), "Feedback from " + from, feedback.message())) {
            throw new ServerErrorException("The feedback address is refused", Response.Status.BAD_GATEWAY);
        }
    }
}
