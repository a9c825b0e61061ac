package org.lorrerel.pollen.services.bean;

import java.time.LocalDateTime;

/**
 * A comment or a question to the organiser. token grants edit and delete.
 */
public class CommentBean {

    public String id;
    public String author;
    public String authorId;
    public String text;
    public LocalDateTime date;
    public String token;
}
