/*
 * Carries one poll and its choices as public mutable fields, with defaults for the poll type, the
 * choice type and the choice list.
 */
package org.lorrerel.pollen.services.bean;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * A poll with its choices. adminToken grants all rights over it.
 */
public class PollBean {

    public String id;
    public String title;
    public String description;
    /**
     * Defaults to FREE, and choiceType to TEXT, so a bean built without these values still has a
     * type.
     */
    public PollType pollType = PollType.FREE;
    public String voteCountingType;
    public ChoiceType choiceType = ChoiceType.TEXT;
    public LocalDateTime beginDate;
    public LocalDateTime endDate;
    public boolean closed;
    public String creatorName;
    public String creatorEmail;
    public String ownerId;
    public String adminToken;
    public LocalDateTime creationDate;
    /**
     * Starts empty rather than null, so code can add choices or loop over them without a null
     * check.
     */
    public List<ChoiceBean> choices = new ArrayList<>();
}
