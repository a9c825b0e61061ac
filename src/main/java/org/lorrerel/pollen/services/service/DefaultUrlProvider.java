/*
 * Resolves UI links by reading them from an optional UI context. When the context is absent, every
 * URL getter except the poll vote one throws NoSuchElementException, while the vote URL falls back
 * to the configured default.
 */
package org.lorrerel.pollen.services.service;

import java.util.Optional;

import org.lorrerel.pollen.services.PollenUrlProvider;
import org.lorrerel.pollen.services.bean.PollenUIContext;
import org.lorrerel.pollen.services.config.PollenServicesConfig;

public record DefaultUrlProvider(Optional<PollenUIContext> uiContext,
                                 PollenServicesConfig config) implements PollenUrlProvider {


    @Override
    public String getOffersUrl() {
        // Optional.map also turns a null URL from a present context into an empty Optional, so an
        // unset URL throws just like a missing context.
        return uiContext.map(PollenUIContext::getOffersUrl).orElseThrow();
    }

    @Override
    public String getProfileUrl() {
        return uiContext.map(PollenUIContext::getProfileUrl).orElseThrow();
    }

    @Override
    public String getResourceDownloadUrl() {
        return uiContext.map(PollenUIContext::getResourceDownloadUrl).orElseThrow();
    }

    @Override
    public String getResourceUrl() {
        return uiContext.map(PollenUIContext::getResourceUrl).orElseThrow();
    }

    @Override
    public String getPollEditUrl() {
        return uiContext.map(PollenUIContext::getPollEditUrl).orElseThrow();
    }

    @Override
    public String getPollVoteEditUrl() {
        return uiContext.map(PollenUIContext::getPollVoteEditUrl).orElseThrow();
    }

    @Override
    public String getPollVoteUrl() {
        // orElseGet reads the config only when the context is missing or returns a null vote URL,
        // so a non-null URL from the context always takes precedence.
        return uiContext.map(PollenUIContext::getPollVoteUrl).orElseGet(config::getDefaultPollVoteUrl);
    }

    @Override
    public String getUserValidateUrl() {
        return uiContext.map(PollenUIContext::getUserValidateUrl).orElseThrow();
    }

    @Override
    public String getUiEndPoint() {
        return uiContext.map(PollenUIContext::getUiEndPoint).orElseThrow();
    }

}
