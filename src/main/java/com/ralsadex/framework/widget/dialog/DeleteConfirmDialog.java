/*
 * Builds an untitled, non-cancelable confirm dialog with caller-given title text; Cancel dismisses
 * it, while Confirm runs only whatever listener the caller attaches.
 */
package com.ralsadex.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralsadex.airbox.R;

public class DeleteConfirmDialog extends Dialog {

    private TextView tvCancel;
    private TextView tvConfirm;

    /**
     * Private, so every instance gets its title through the public constructor.
     */
    private DeleteConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_power_off_confirm);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setCancelable(false);
        initView();
    }

    public DeleteConfirmDialog(Context context, String title) {
        this(context);
        // Safe to look up here because this(context) has already set the content view.
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(title);
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        tvConfirm = (TextView) findViewById(R.id.tvConfirm);
        tvConfirm.setText("确认");

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the Confirm handler; the dialog stays open on confirm unless the listener dismisses
     * it.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        tvConfirm.setOnClickListener(listener);
    }
}
