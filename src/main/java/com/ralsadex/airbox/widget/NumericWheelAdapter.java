/*
 * Supplies a wheel with an evenly spaced list of integers, shown as plain numbers or through an
 * optional format string.
 */
package com.ralsadex.airbox.widget;

import java.util.ArrayList;
import java.util.List;

public class NumericWheelAdapter implements WheelAdapter {
    List<Integer> nums;

    public NumericWheelAdapter(int minValue, int maxValue, int incremental) {
        // Counts steps by integer division, so max is included only if it lies on a step: min 0,
        // max 10, step 3 gives 10/3+1 = 4 items, 0 3 6 9; a step of 0 throws ArithmeticException.
        int num = (maxValue - minValue) / incremental + 1;
        nums = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            nums.add(i * incremental + minValue);
        }
    }

    public NumericWheelAdapter(int minValue, int maxValue, int incremental, String format) {
        int num = (maxValue - minValue) / incremental + 1;
        nums = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            nums.add(i * incremental + minValue);
        }
        this.format = format;

    }

    private String format;

    public String getItem(int index) {
        return format != null ? String.format(format, nums.get(index)) : nums.get(index).toString();
    }

    public int getItemsCount() {
        return nums.size();
    }

    public int getMaximumLength() {
        return nums.size();
    }

}
