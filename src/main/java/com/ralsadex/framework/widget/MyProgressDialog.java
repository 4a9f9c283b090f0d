/*
 * Builds a dialog in the Transparent style from the framework_dialog_progress layout and puts the
 * given string resource into its tvLoading text.
 */
package com.ralsadex.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.ralsadex.airbox.R;

/**
 * A spinner with a message.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context, int messageRes) {
        super(context, R.style.Transparent);
        setContentView(R.layout.framework_dialog_progress);
        ((TextView) findViewById(R.id.tvLoading)).setText(messageRes);
    }
}
