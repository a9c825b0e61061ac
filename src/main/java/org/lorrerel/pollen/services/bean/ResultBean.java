package org.lorrerel.pollen.services.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The counted result of a set of votes; winners are the choices ranked 1.
 */
public class ResultBean {

    public String voteCountingType;
    public int voteCount;
    public List<ChoiceScoreBean> choices = new ArrayList<>();
    public List<String> winners = new ArrayList<>();
}
