package org.lorrerel.pollen.services.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A weighted list of the members allowed to vote on a restricted or group poll.
 */
public class VoterListBean {

    public String id;
    public String name;
    public double weight = 1;
    public List<MemberBean> members = new ArrayList<>();
}
