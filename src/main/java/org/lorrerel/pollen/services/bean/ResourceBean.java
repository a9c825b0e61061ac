package org.lorrerel.pollen.services.bean;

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
}
