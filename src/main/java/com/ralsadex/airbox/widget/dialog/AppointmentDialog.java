/*
 * A non-cancelable, transparent time picker with an hour wheel (00 to 23) and a minute wheel (00
 * to 50 in steps of ten). Each wheel's scroll listener stores the chosen value when its scroll
 * finishes, and the confirm button passes the stored hour and minute to the listener given to
 * setListner.
 */
package com.ralsadex.airbox.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralsadex.airbox.R;
import com.ralsadex.airbox.widget.NumericWheelAdapter;
import com.ralsadex.airbox.widget.OnWheelScrollListener;
import com.ralsadex.airbox.widget.WheelAdapter;
import com.ralsadex.airbox.widget.WheelView;

public class AppointmentDialog extends Dialog {


    private onConfirmListener listner;
    private WheelView wheelHour;
    private WheelView wheelMin;
    private Button btnConfirm;


    /**
     * These hold the last values settled by scrolling and stay 0 until a wheel finishes a scroll,
     * so confirming without touching the wheels reports 00:00.
     */
    private int hour = 0;
    private int min = 0;

    public AppointmentDialog(Context context) {
        super(context, R.style.Transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_appointment);
        getWindow().setBackgroundDrawableResource(R.color.transparent);//panel的颜色策划透明及去除白边
        // The back key and outside taps do not close this dialog.
        setCancelable(false);
        initView();
    }

    private void initView() {

        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        wheelHour = (WheelView) findViewById(R.id.wheelHour);
        wheelMin = (WheelView) findViewById(R.id.wheelMin);

        WheelAdapter adapterHour = new NumericWheelAdapter(0, 23, 1, "%02d");
        // This adapter yields six items, 0, 10, 20, 30, 40 and 50, so item index 3 is shown as
        // "30".
        WheelAdapter adapterMin = new NumericWheelAdapter(0, 50, 10, "%02d");

        wheelHour.setAdapter(adapterHour);
        wheelMin.setAdapter(adapterMin);

        wheelHour.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The item index is the hour itself, because the hour adapter starts at 0 with
                // step 1.
                hour = wheel.getCurrentItem();
            }
        });
        wheelMin.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // minute wheel steps in 10-minute increments
                min = wheel.getCurrentItem() * 10;
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a confirm tap does nothing.
                if (listner != null)
                    listner.onConfirm(hour, min);
            }
        });


    }

    public void setListner(onConfirmListener listner) {
        this.listner = listner;
    }


    public interface onConfirmListener {
        void onConfirm(int hour, int min);
    }

}
