/*
 * Immutable pair returned by the configuration route. gtuVersion is null when no terms are
 * current.
 */
package org.lorrerel.pollen.services.bean;

public record ConfigurationBean(String version, String gtuVersion) {
}
