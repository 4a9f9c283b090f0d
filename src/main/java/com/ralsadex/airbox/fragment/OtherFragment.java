/*
 * Fragment listing eight switchable air-conditioner options, the first two being timers with a
 * countdown text. It reads the device from the "device" argument, builds a ListViewAdapter over
 * strTitle and isChecked, and copies the device's flags into isChecked through updateUI. A toggle
 * click writes the new state back into isChecked, which the adapter also reads, and then forwards
 * the position to the host if it implements MyFragmentOnItemCheckedListener. Time text clicks go
 * straight to the host, which must implement TheOnClickListener.
 */
package com.ralsadex.airbox.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsadex.airbox.R;
import com.ralsadex.airbox.adapter.ListViewAdapter;
import com.ralsadex.airbox.adapter.MyListOnCheckedListener;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;

public class OtherFragment extends Fragment {
    private Activity theActivity;
    private ListView lvOther;
    private ListViewAdapter adapter;
    private View view;
    private AirConditionerInfraredDevice airConditionerInfraredDevice;
    private Fragment fragment;
    /**
     * Positions in strTitle match those in isChecked and those that updateUI writes; index 7 is
     * set from the digital display flag and index 0 from the on-timer.
     */
    private String[] strTitle = {"定时开机", "定时关机", "睡眠", "强力", "经济", "电辅热", "健康", "数显"};
    private boolean[] isChecked = {false, false, false, false, false, false, false, false};// 各项开关状态
    private String strOnTime = "";
    private String strOffTime = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragment = this;
        view = inflater.inflate(R.layout.fragment_other, null);
        // Needs arguments carrying the device under "device", since updateUI reads it without a
        // null check.
        airConditionerInfraredDevice = (AirConditionerInfraredDevice)getArguments().getSerializable("device");
        initView();
        return view;
    }

    /**
     * 两个接口回调，第一个activity必须有一个实现此接口，将点击的position通过函数传值，第二个空调例表的回调，将是否被选中
     * 函数传值
     */
    private void initView() {
        lvOther = (ListView) view.findViewById(R.id.lvOther);
        // The cast throws ClassCastException unless the host activity implements
        // TheOnClickListener.
        adapter = new ListViewAdapter(theActivity, strTitle, isChecked, (TheOnClickListener) theActivity, new MyListOnCheckedListener() {
            @Override
            public void listOnCheckedListener(final int position,
                                              boolean isCheck) {
                // Writing into the array the adapter was given keeps the toggle's new state when
                // the list redraws.
                isChecked[position] = isCheck;
                setIsChecked(isChecked);
                if (theActivity instanceof MyFragmentOnItemCheckedListener) {
                    // 调用activity的fragmentOnItemCheckedListener方法
                    ((MyFragmentOnItemCheckedListener) theActivity)
                            .fragmentOnItemCheckedListener(fragment, position,
                                    isCheck);
                }
            }
        });
        lvOther.setAdapter(adapter);
        updateUI(airConditionerInfraredDevice);
    }

    public void setIsChecked(boolean[] isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * time is in minutes. 125 gives hours 2 and minutes 5, and 120 gives 2 and "00", since only
     * zero minutes is written with two digits.
     */
    public void setStrTime(int time, boolean isON) {
        int hours = time / 60;
        int minutes = time % 60;
        String strHours = "" + hours;
        String strMinutes = minutes == 0 ? "00" : "" + minutes;

        if (isON) {
            strOnTime = strHours + "小时" + strMinutes + "分钟后";
            // Before the view exists only the string is stored; initView later calls updateUI,
            // which formats both times again once the adapter exists.
            if (adapter != null) {
                adapter.setTheTime(strOnTime);
                adapter.notifyDataSetInvalidated();
            }
        } else {
            strOffTime = strHours + "小时" + strMinutes + "分钟后";
            if (adapter != null) {
                adapter.setTheOffTime(strOffTime);
                adapter.notifyDataSetInvalidated();
            }
        }
    }


    public void updateUI(AirConditionerInfraredDevice airConditionerInfraredDevice) {
        this.airConditionerInfraredDevice = airConditionerInfraredDevice;

        // Rows 7 to 3 follow the device's on/off flags one to one; row 2 is checked when the fan
        // speed is SLEEP.
        if (airConditionerInfraredDevice.getDigitalDisplay() == AirConditionerInfraredDevice.DigitalDisplay.ON) {
            isChecked[7] = true;
        } else {
            isChecked[7] = false;
        }
        if (airConditionerInfraredDevice.getHealth() == AirConditionerInfraredDevice.Health.ON) {
            isChecked[6] = true;
        } else {
            isChecked[6] = false;
        }
        if (airConditionerInfraredDevice.getElheat() == AirConditionerInfraredDevice.ELHeat.ON) {
            isChecked[5] = true;
        } else {
            isChecked[5] = false;
        }
        if (airConditionerInfraredDevice.getSaving() == AirConditionerInfraredDevice.Saving.ON) {
            isChecked[4] = true;
        } else {
            isChecked[4] = false;
        }
        if (airConditionerInfraredDevice.getStrong() == AirConditionerInfraredDevice.Strong.ON) {
            isChecked[3] = true;
        } else {
            isChecked[3] = false;
        }
        if (airConditionerInfraredDevice.getFanSpeed() == AirConditionerInfraredDevice.FanSpeed.SLEEP) {
            isChecked[2] = true;
        } else {
            isChecked[2] = false;
        }
        // A DOUBLE run mode checks both timer rows. The time is formatted whether or not its row
        // is checked, so an unchecked timer row still shows the device's stored time.
        if (airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.TIMEOFF || airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.DOUBLE) {
            isChecked[1] = true;
            setStrTime(airConditionerInfraredDevice.getOffTime(), false);
        } else {
            isChecked[1] = false;
            setStrTime(airConditionerInfraredDevice.getOffTime(), false);
        }
        if (airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.TIMEON || airConditionerInfraredDevice.getRunMode() == AirConditionerInfraredDevice.RunMode.DOUBLE) {
            isChecked[0] = true;
            setStrTime(airConditionerInfraredDevice.getOnTime(), true);
        } else {
            isChecked[0] = false;
            setStrTime(airConditionerInfraredDevice.getOnTime(), true);
        }
        // Stores the same array back; the adapter already sees these values because it holds that
        // array.
        setIsChecked(isChecked);

    }

    /**
     * 必须重写的方法，因为自定义的接口回调在这里获取context对象
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        theActivity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
