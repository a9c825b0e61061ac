package org.lorrerel.pollen.services.bean;

/**
 * One choice of a poll.
 */
public class ChoiceBean {

    public String id;
    public String value;
    public String description;
}
