/*
 * Immutable login and password pair that the v2 login route reads from the JSON body.
 */
package org.lorrerel.pollen.services.bean;

public record LoginBean(String login, String password) {
}
