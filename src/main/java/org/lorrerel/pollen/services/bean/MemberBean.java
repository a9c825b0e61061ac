package org.lorrerel.pollen.services.bean;

/**
 * A member of a voter list or of a favorite list; token lets a voter list member vote.
 */
public class MemberBean {

    public String id;
    public String name;
    public String email;
    public double weight = 1;
    public String token;
    public boolean invited;
    public boolean invalidEmail;
}
