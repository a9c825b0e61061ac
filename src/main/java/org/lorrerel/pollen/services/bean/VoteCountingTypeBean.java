package org.lorrerel.pollen.services.bean;

/**
 * A way of counting votes: normal, percentage, condorcet or borda.
 */
public class VoteCountingTypeBean {

    public String id;
    public String name;
    public String description;
}
