/*
 * Serves a fixed string array to the wheel: the item count, items by index, and the longest item
 * length, which is used for sizing.
 */
package com.talderix.student.newxihastudent.Src.My.View;

/**
 * Wheel items from a string array.
 */
public class StrericWheelAdapter implements WheelAdapter {
    private String[] items;

    public StrericWheelAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index yields null instead of throwing.
        if (index < 0 || index >= items.length) {
            return null;
        }
        return items[index];
    }

    @Override
    public int getMaximumLength() {
        // Null items are skipped, and an empty array gives 0.
        int max = 0;
        for (String item : items) {
            if (item != null && item.length() > max) {
                max = item.length();
            }
        }
        return max;
    }
}
