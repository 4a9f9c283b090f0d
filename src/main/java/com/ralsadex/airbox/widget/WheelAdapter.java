/*
 * Gives a wheel its item count, text per index and a maximum length.
 */
package com.ralsadex.airbox.widget;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
