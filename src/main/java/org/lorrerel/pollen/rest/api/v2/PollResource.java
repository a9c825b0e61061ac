/*
 * Implements the v2 poll list by returning PollService.getPolls() unchanged. No filtering, paging
 * or permission value is applied at this layer.
 */
package org.lorrerel.pollen.rest.api.v2;

import java.util.List;

import jakarta.inject.Inject;

import org.lorrerel.pollen.rest.api.v2.api.PollApi;
import org.lorrerel.pollen.services.bean.PollBean;
import org.lorrerel.pollen.services.service.PollService;

/**
 * v2 polls, on the same service as v1.
 */
public class PollResource implements PollApi {

    @Inject
    PollService polls;

    @Override
    public List<PollBean> getPolls() {
        return polls.getPolls();
    }
}
