package org.lorrerel.pollen.services.bean;

/**
 * A favorite list held by another one, with its weight there.
 */
public class ChildListBean {

    public String childListId;
    public String name;
    public double weight = 1;
}
