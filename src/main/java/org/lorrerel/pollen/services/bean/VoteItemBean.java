package org.lorrerel.pollen.services.bean;

/**
 * The value that a vote gives to one choice.
 */
public class VoteItemBean {

    public String choiceId;
    public double value;
}
