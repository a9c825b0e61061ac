package org.lorrerel.pollen.services.bean;

/** A session: its token goes in the Authorization: Bearer header. */
public record SessionBean(String token, UserBean user) {
}
