package org.lorrerel.pollen.services.bean;

import java.util.ArrayList;
import java.util.List;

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
}
