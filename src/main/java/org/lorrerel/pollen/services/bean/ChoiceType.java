package org.lorrerel.pollen.services.bean;

/** What the value of a choice holds. */
public enum ChoiceType {
    TEXT, DATE, RESOURCE
}
