/*
 * Holds one labelled key/value pair with a tag. All fields are public, so code may bypass the
 * accessors, and enabled has no accessor at all.
 */
package com.calbedex.v2.bean;

public class KeyValueEntry {
    public String label;
    public String key;
    public String value;

	public String tag;

	public boolean enabled;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
    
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
