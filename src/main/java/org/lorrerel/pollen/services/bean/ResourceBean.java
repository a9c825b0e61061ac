package org.lorrerel.pollen.services.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A stored file; url and downloadUrl come from the UI context's templates.
 */
public class ResourceBean {

    public String id;
    public String name;
    public String contentType;
    public long size;
    public String url;
    public String downloadUrl;
    @JsonIgnore
    public byte[] content;
    /** The id of the user who stored it, null when anonymous. */
    @JsonIgnore
    public String ownerId;
}
