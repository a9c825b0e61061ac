package org.lorrerel.pollen.services.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One e-mail address of a user.
 */
public class EmailAddressBean {

    public String id;
    public String email;
    public boolean validated;
    public boolean defaultAddress;
    /** The token of the last validation link mailed, never sent. */
    @JsonIgnore
    public String validationToken;
}
