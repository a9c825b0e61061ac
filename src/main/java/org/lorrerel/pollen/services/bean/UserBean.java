package org.lorrerel.pollen.services.bean;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A user account. The password hash never leaves the server.
 */
public class UserBean {

    public String id;
    public String name;
    public boolean administrator;
    public List<EmailAddressBean> emails = new ArrayList<>();
    public String avatar;
    public String gtuVersion;
    public List<CredentialBean> credentials = new ArrayList<>();
    /** Salt and PBKDF2 hash, never sent. */
    @JsonIgnore
    public String password;
}
