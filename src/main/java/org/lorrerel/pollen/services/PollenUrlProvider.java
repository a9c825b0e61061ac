package org.lorrerel.pollen.services;

/**
 * The links that the services put in mails, feeds and beans. Each one is a template whose
 * placeholders ({pollId}, {voteId}, {token}, {userId}, {emailId}, {resourceId}) the caller fills.
 */
public interface PollenUrlProvider {

    String getOffersUrl();

    String getProfileUrl();

    String getResourceDownloadUrl();

    String getResourceUrl();

    String getPollEditUrl();

    String getPollVoteEditUrl();

    String getPollVoteUrl();

    String getUserValidateUrl();

    String getUiEndPoint();

    /** Replaces each {key} of the template by its value: fill(url, "pollId", id, "token", token). */
    static String fill(String template, String... keysAndValues) {
        String url = template;
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            url = url.replace("{" + keysAndValues[i] + "}", String.valueOf(keysAndValues[i + 1]));
        }
        return url;
    }
}
