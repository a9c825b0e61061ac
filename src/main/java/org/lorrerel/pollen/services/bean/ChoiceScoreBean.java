package org.lorrerel.pollen.services.bean;

/**
 * The score and rank (1 = best, ties share a rank) of one choice in a result.
 */
public class ChoiceScoreBean {

    public String choiceId;
    public String value;
    public double score;
    public int rank;
}
