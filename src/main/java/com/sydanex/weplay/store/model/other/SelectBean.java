/*
 * Base class holding one isSelected flag, false until set, for selectable items.
 */
package com.sydanex.weplay.store.model.other;

public class SelectBean {
    public boolean isSelected;
}
