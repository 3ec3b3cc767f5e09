/*
 * Wraps an array for WheelView. A null array counts as zero items, and an out-of-range index or a
 * null element shows as an empty string.
 */
package com.gsd.talvetro.weplay.thirdpart.wheelView.adapters;

import android.content.Context;

/**
 * Wheel items from an array; each item shows its toString().
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
    }
}
