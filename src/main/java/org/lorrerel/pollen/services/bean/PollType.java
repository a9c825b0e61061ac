package org.lorrerel.pollen.services.bean;

/** FREE: anyone votes; RESTRICTED and GROUP: only voter list members, with their token. */
public enum PollType {
    FREE, RESTRICTED, GROUP
}
