package org.lorrerel.pollen.services.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The combined result of a poll's voter lists, and each list's own result.
 */
public class GroupResultBean {

    public ResultBean result;
    public List<GroupBean> groups = new ArrayList<>();
}
