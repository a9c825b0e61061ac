package org.lorrerel.pollen.services.bean;

import java.time.LocalDateTime;

import com.fasterxml.jackson.annotation.JsonIgnore;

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
    @JsonIgnore
    public String pollId;
    /** "comment" or "question": the thread it belongs to. */
    @JsonIgnore
    public String thread;
}
