package org.lorrerel.pollen.services.bean;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A user's own list of members, which may hold other lists as weighted children.
 */
public class FavoriteListBean {

    public String id;
    public String name;
    public List<MemberBean> members = new ArrayList<>();
    public List<ChildListBean> children = new ArrayList<>();
    @JsonIgnore
    public String ownerId;
}
