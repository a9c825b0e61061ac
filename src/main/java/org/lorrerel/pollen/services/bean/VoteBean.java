package org.lorrerel.pollen.services.bean;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A vote: one item per choice it gives a value to. token grants edit and delete.
 */
public class VoteBean {

    public String id;
    public String voterName;
    public String voterEmail;
    public String memberToken;
    public double weight = 1;
    public List<VoteItemBean> items = new ArrayList<>();
    public String token;
    public LocalDateTime date;
    @JsonIgnore
    public String pollId;
}
