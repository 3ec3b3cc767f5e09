/*
 * Simple holder for four strings, a key, a value, a label and a tag, with getters and setters that
 * do no validation, so every field is null until it is set.
 */
package com.calbedex.v2.model;

public class ExtraInfo {
    private String key;
    private String value;
    private String label;
    private String tag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
