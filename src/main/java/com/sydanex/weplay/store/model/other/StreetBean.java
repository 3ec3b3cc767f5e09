/*
 * Street type entry built on SelectBean; needHighLight simply reports the inherited isSelected
 * flag.
 */
package com.sydanex.weplay.store.model.other;

public class StreetBean extends SelectBean {
    public String streetTypeId;
    public String name;
    public String title;
    public String icon;
    public String number;

    public boolean needHighLight() {
        return isSelected;
    }
}
