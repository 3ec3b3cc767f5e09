/*
 * Interest tag with icon, name, title and tagId, inheriting the isSelected flag from SelectBean.
 */
package com.sydanex.weplay.store.model.other;

public class InterestsBean extends SelectBean {
    public String icon;
    public String name;
    public String title;
    public String tagId;
}
