package org.lorrerel.pollen.services.bean;

import java.time.LocalDateTime;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A report on a poll, a choice, a vote or a comment.
 */
public class ReportBean {

    public String id;
    public String targetType;
    public String targetId;
    public String reason;
    public LocalDateTime date;
    public boolean treated;
    @JsonIgnore
    public String pollId;
}
