/*
 * Shows the binding layout in an untitled dialog with a transparent window background that back
 * presses cannot dismiss.
 */
package com.ralsadex.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.ralsadex.airbox.R;

public class BindingDeviceDialog extends Dialog {

    public BindingDeviceDialog(Context context) {
        super(context);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_binding);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCancelable(false);
    }
}
