package org.lorrerel.pollen.services.bean;

/**
 * An OAuth 2 login provider (authorization code flow).
 */
public class LoginProviderBean {

    public String id;
    public String name;
    public String authorizationUrl;
    public String tokenUrl;
    public String userInfoUrl;
    public String clientId;
    public String clientSecret;
    public boolean active;
}
