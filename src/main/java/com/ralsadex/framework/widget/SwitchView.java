/*
 * A Switch that only passes the context and XML attributes up, the constructor used when a layout
 * inflates it.
 */
package com.ralsadex.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchView extends Switch {

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
