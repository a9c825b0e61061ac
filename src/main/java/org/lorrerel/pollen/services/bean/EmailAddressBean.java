package org.lorrerel.pollen.services.bean;

/**
 * One e-mail address of a user.
 */
public class EmailAddressBean {

    public String id;
    public String email;
    public boolean validated;
    public boolean defaultAddress;
}
