package org.lorrerel.pollen.services.bean;

/**
 * One voter list's result inside a GroupResultBean.
 */
public class GroupBean {

    public String voterListId;
    public String name;
    public double weight;
    public ResultBean result;
}
