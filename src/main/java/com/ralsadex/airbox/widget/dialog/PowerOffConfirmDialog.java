package com.ralsadex.airbox.widget.dialog;

import android.content.Context;

import com.ralsadex.framework.widget.dialog.DeleteConfirmDialog;

/**
 * Asks whether to power the air conditioner off.
 */
public class PowerOffConfirmDialog extends DeleteConfirmDialog {

    public PowerOffConfirmDialog(Context context) {
        super(context, "确定要关机吗？");
    }
}
