/*
 * Accepts a JSON feedback body and passes it straight to FeedbackService.send. The method is void,
 * so success answers 204 No Content.
 */
package org.lorrerel.pollen.rest.api.v1;

import jakarta.inject.Inject;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.MediaType;

import org.lorrerel.pollen.services.bean.FeedbackBean;
import org.lorrerel.pollen.services.service.FeedbackService;

/**
 * Feedback messages, mailed to the feedback address.
 */
@Path("/v1/feedback")
public class FeedbackApi {

    @Inject
    FeedbackService feedbackService;

    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    public void addFeedBack(FeedbackBean feedback) {
        feedbackService.send(feedback);
    }
}
