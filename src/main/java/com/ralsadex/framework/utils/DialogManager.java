package com.ralsadex.framework.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.ralsadex.airbox.R;

public class DialogManager {

    /**
     * A finishing activity has no window to show a dialog on, so it is left alone.
     */
    public static void showDialog(Activity activity, Dialog dialog) {
        if (dialog != null && !activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog != null && !activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog shown when the device drops; its button runs the given listener.
     */
    public static Dialog getDisconnectDialog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_disconnect);
        dialog.setCancelable(false);
        dialog.findViewById(R.id.btnOK).setOnClickListener(listener);
        return dialog;
    }
}
