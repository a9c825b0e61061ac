/*
 * Declares GET /v2/polls, which takes no parameters and returns a list of polls.
 */
package org.lorrerel.pollen.rest.api.v2.api;

import java.util.List;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;

import org.lorrerel.pollen.services.bean.PollBean;

@Path("/v2/polls")
public interface PollApi {

    /** The connected user's polls. */
    @GET
    List<PollBean> getPolls();
}
