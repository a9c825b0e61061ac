package org.lorrerel.pollen.services.bean;

/**
 * A login provider's account linked to a user.
 */
public class CredentialBean {

    public String id;
    public String providerId;
    public String subject;
}
