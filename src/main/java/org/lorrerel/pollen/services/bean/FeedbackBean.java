/*
 * Immutable pair of a sender's e-mail and message text, with no validation of its own.
 */
package org.lorrerel.pollen.services.bean;

public record FeedbackBean(String email, String message) {
}
