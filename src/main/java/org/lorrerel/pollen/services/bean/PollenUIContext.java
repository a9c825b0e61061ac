/*
 * Holds the link templates and the UI end point that the UI sends as a JSON object in the
 * Pollen-UI-Context header. The class has no setters or constructor, so its values come from
 * whatever fills the private fields directly. Each getter returns null for any template the header
 * did not carry.
 */
package org.lorrerel.pollen.services.bean;

/**
 * The UI's link templates, sent by the UI in the Pollen-UI-Context header as a JSON object.
 */
public class PollenUIContext {

    private String offersUrl;
    private String profileUrl;
    private String resourceDownloadUrl;
    private String resourceUrl;
    private String pollEditUrl;
    private String pollVoteEditUrl;
    private String pollVoteUrl;
    private String userValidateUrl;
    private String uiEndPoint;

    public String getOffersUrl() {
        return offersUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getResourceDownloadUrl() {
        return resourceDownloadUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getPollEditUrl() {
        return pollEditUrl;
    }

    public String getPollVoteEditUrl() {
        return pollVoteEditUrl;
    }

    public String getPollVoteUrl() {
        return pollVoteUrl;
    }

    public String getUserValidateUrl() {
        return userValidateUrl;
    }

    public String getUiEndPoint() {
        return uiEndPoint;
    }
}
