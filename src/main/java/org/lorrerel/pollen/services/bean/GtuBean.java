package org.lorrerel.pollen.services.bean;

import java.time.LocalDate;

/** One version of the general terms of use. */
public record GtuBean(String version, LocalDate date, String content) {
}
