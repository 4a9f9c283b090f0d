/*
 * Presents a test screen whose buttons and toggles each send one air conditioner command through
 * the shared AirConditionerManager. onCreate inflates the layout, binds every widget and registers
 * listeners, then obtains the manager and builds one AirConditionerInfraredDevice. Every command
 * passes that device together with the inherited mXpgWifiDevice. Plain buttons route through the
 * single onClick switch, while each toggle has its own listener that forwards its new checked
 * state. The temperature buttons are the only handlers that read state back: they take the current
 * mode and setpoint from the device object, compute a wrapped step and refresh the label.
 */
package com.ralsadex.airbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralsadex.airbox.R;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;
import com.ralsadex.framework.sdk.AirConditionerManager;

/**
 * Serves as the click listener for every button, so adding a button means binding it in initViews,
 * registering it in initEvents and adding its id as a case in onClick.
 */
public class TestInfraredActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "TestInfraredActivity";

    /**
     * Buttons that each send one fixed command when tapped; each is bound in initViews and given
     * this activity as its listener in initEvents.
     */
    private Button btn_on;
    private Button btn_off;
    private Button btn_mode_auto;
    private Button btn_mode_cool;
    private Button btn_mode_dry;
    private Button btn_mode_fan;
    private Button btn_mode_heat;
    private Button btn_speed_auto;
    private Button btn_speed_low;
    private Button btn_speed_mid;
    private Button btn_speed_high;
    private Button btn_speed_mute;
    private Button btn_test;
    /**
     * Written only after a temperature step, so until the first step it keeps whatever text the
     * layout gives it.
     */
    private TextView tv_temp;
    /**
     * Toggles whose checked state is forwarded as the boolean argument of exactly one manager call
     * each, so the value sent matches the state just shown on screen.
     */
    private ToggleButton tb_health;
    private ToggleButton tb_elheat;
    private ToggleButton tb_strong;
    private ToggleButton tb_swing_swing;
    private ToggleButton tb_swing_3d;
    private ToggleButton tb_swing_ud;
    private ToggleButton tb_saving;
    private ToggleButton tb_light;
    private ToggleButton tb_timgon;
    private ToggleButton tb_timgoff;
    private Button btn_temp_low;
    private Button btn_temp_up;

    private Button btn_swing_face;
    private Button btn_swing_back;

    /**
     * Assigned from getInstance in onCreate, so this screen works through the manager's shared
     * instance rather than one of its own.
     */
    private AirConditionerManager airConditionerManager;
    /**
     * Built once per onCreate and passed to every command; the temperature handlers also read its
     * mode and its stored cool and heat setpoints, so it serves as this screen's record of the
     * unit's state.
     */
    private AirConditionerInfraredDevice airConditionerInfraredDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infraredtest);
        // initViews must run before initEvents, which dereferences every widget field; in the
        // reverse order the first setOnClickListener call would throw a NullPointerException.
        initViews();
        initEvents();
        // The manager and device are assigned after the listeners are registered, which works
        // because no callback can run until a user event arrives after onCreate returns.
        airConditionerManager = AirConditionerManager.getInstance();
        // The four string arguments are fixed values handed straight to the constructor; changing
        // any of them changes the device object passed with every command.
        airConditionerInfraredDevice = new AirConditionerInfraredDevice(
                "080C4006",
                "E300",
                "F4013804",
                "F4014001");
    }

    /**
     * Casts each view from activity_infraredtest to its widget type; an id absent from that layout
     * leaves its field null, and initEvents would then fail when it reaches that field.
     */
    private void initViews() {
        btn_test = (Button) findViewById(R.id.btn_test);

        btn_on = (Button) findViewById(R.id.btn_on);
        btn_off = (Button) findViewById(R.id.btn_off);
        btn_mode_auto = (Button) findViewById(R.id.btn_mode_auto);
        btn_mode_heat = (Button) findViewById(R.id.btn_mode_heat);
        btn_mode_cool = (Button) findViewById(R.id.btn_mode_cool);
        btn_mode_fan = (Button) findViewById(R.id.btn_mode_fan);
        btn_mode_dry = (Button) findViewById(R.id.btn_mode_dry);
        tv_temp = (TextView) findViewById(R.id.tv_temp);
        btn_temp_low = (Button) findViewById(R.id.btn_temp_low);
        btn_temp_up = (Button) findViewById(R.id.btn_temp_up);
        btn_speed_auto = (Button) findViewById(R.id.btn_speed_auto);
        btn_speed_low = (Button) findViewById(R.id.btn_speed_low);
        btn_speed_mid = (Button) findViewById(R.id.btn_speed_mid);
        btn_speed_high = (Button) findViewById(R.id.btn_speed_high);
        btn_speed_mute = (Button) findViewById(R.id.btn_speed_mute);
        btn_swing_face = (Button) findViewById(R.id.btn_swing_face);
        btn_swing_back = (Button) findViewById(R.id.btn_swing_back);


        tb_swing_swing = (ToggleButton) findViewById(R.id.tb_swing_swing);
        tb_swing_ud = (ToggleButton) findViewById(R.id.tb_swing_ud);
        tb_swing_3d = (ToggleButton) findViewById(R.id.tb_swing_3d);

        tb_light = (ToggleButton) findViewById(R.id.tb_light);
        tb_strong = (ToggleButton) findViewById(R.id.tb_strong);
        tb_saving = (ToggleButton) findViewById(R.id.tb_saving);
        tb_elheat = (ToggleButton) findViewById(R.id.tb_elheat);
        tb_health = (ToggleButton) findViewById(R.id.tb_health);

        tb_timgon = (ToggleButton) findViewById(R.id.tb_timgon);
        tb_timgoff = (ToggleButton) findViewById(R.id.tb_timgoff);
    }

    /**
     * Buttons share the activity's onClick, while each toggle gets an anonymous listener that
     * needs no id switch because it is tied to exactly one command.
     */
    private void initEvents() {
        btn_on.setOnClickListener(this);
        btn_off.setOnClickListener(this);
        btn_mode_auto.setOnClickListener(this);
        btn_mode_cool.setOnClickListener(this);
        btn_mode_dry.setOnClickListener(this);
        btn_mode_heat.setOnClickListener(this);
        btn_mode_fan.setOnClickListener(this);
        btn_temp_low.setOnClickListener(this);
        btn_temp_up.setOnClickListener(this);
        btn_speed_auto.setOnClickListener(this);
        btn_speed_low.setOnClickListener(this);
        btn_speed_mid.setOnClickListener(this);
        btn_speed_high.setOnClickListener(this);
        btn_speed_mute.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        btn_swing_face.setOnClickListener(this);
        btn_swing_back.setOnClickListener(this);

        // onCheckedChanged fires on every change of checked state, including one made by
        // setChecked in code, and forwards isChecked unchanged.
        tb_health.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcHealth(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        tb_elheat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcElHeat(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        // The three swing toggles map to three separate commands, for left-right swing, up-down
        // swing and the 3D fan, and each sends only its own flag.
        tb_swing_swing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcSetLeftRight(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        tb_swing_ud.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcSetUpDown(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        tb_swing_3d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcFan3d(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        // The light toggle drives the digital display command rather than a command of its own.
        tb_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcDigitalDisplay(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        tb_strong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcStrong(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        tb_saving.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcSaving(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        // Both timer toggles send only an on or off flag; this screen passes no time value with
        // them.
        tb_timgon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcSetOnTime(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });

        tb_timgoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                airConditionerManager.cAcSetOffTime(mXpgWifiDevice, airConditionerInfraredDevice, isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, so each case must match a button registered in initEvents; a
        // registered button without a case falls to default and does nothing.
        switch (v.getId()) {
            case R.id.btn_on:
                // On and off share one command and differ only in the boolean argument.
                airConditionerManager.cAcSwitchOnOff(mXpgWifiDevice, airConditionerInfraredDevice, true);
                break;

            case R.id.btn_off:
                airConditionerManager.cAcSwitchOnOff(mXpgWifiDevice, airConditionerInfraredDevice, false);
                break;

            case R.id.btn_test:
                // The test command is the only one here that takes nothing besides the two device
                // arguments.
                airConditionerManager.cAcTest(mXpgWifiDevice, airConditionerInfraredDevice);
                break;

            case R.id.btn_mode_auto:
                // Each mode button sends its Mode constant; the temperature handlers below choose
                // which setpoint to step by asking the device object for its mode.
                airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.Mode.AUTO);
                break;

            case R.id.btn_mode_heat:
                airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.Mode.HEAT);
                break;

            case R.id.btn_mode_cool:
                airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.Mode.COOL);
                break;

            case R.id.btn_mode_fan:
                airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.Mode.FAN);
                break;

            case R.id.btn_mode_dry:
                airConditionerManager.cAcSetMode(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.Mode.DRY);
                break;

            case R.id.btn_temp_up:
                // Step up within 16..31, wrapping back to 16 after 31
                if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.COOL) {
                    int temp = airConditionerInfraredDevice.getSetCoolTemp();
                    // Example: 20 becomes 21 and 31 wraps to 16; a stored value outside the range
                    // is handled too, as 10 becomes 11 and 35 jumps to 16.
                    if (temp < 31) {
                        temp++;
                    } else {
                        temp = 16;
                    }
                    airConditionerManager.cAcSetTemp(mXpgWifiDevice, airConditionerInfraredDevice, temp);
                    // The label reads the setpoint back from the device object rather than showing
                    // temp. It shows the new value only if cAcSetTemp has stored it there by the time
                    // this line runs.
                    tv_temp.setText("" + airConditionerInfraredDevice.getSetCoolTemp());
                } else if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.HEAT) {
                    // The heat branch repeats the cool logic but starts from getSetHeatTemp, so a
                    // step begins at the heat setpoint even when the cool setpoint differs.
                    int temp = airConditionerInfraredDevice.getSetHeatTemp();
                    if (temp < 31) {
                        temp++;
                    } else {
                        temp = 16;
                    }
                    airConditionerManager.cAcSetTemp(mXpgWifiDevice, airConditionerInfraredDevice, temp);
                    tv_temp.setText("" + airConditionerInfraredDevice.getSetHeatTemp());
                }
                break;

            case R.id.btn_temp_low:
                // Step down within 16..31, wrapping back to 31 below 16
                if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.COOL) {
                    int temp = airConditionerInfraredDevice.getSetCoolTemp();
                    // Example: 20 becomes 19 and 16 wraps to 31; a stored 10 also jumps to 31,
                    // while a stored 35 only drops to 34.
                    if (temp > 16) {
                        temp--;
                    } else {
                        temp = 31;
                    }
                    airConditionerManager.cAcSetTemp(mXpgWifiDevice, airConditionerInfraredDevice, temp);
                    // As with the up step, the label reads the setpoint back from the device
                    // object, not the local temp.
                    tv_temp.setText("" + airConditionerInfraredDevice.getSetCoolTemp());
                } else if (airConditionerInfraredDevice.getMode() == AirConditionerInfraredDevice.Mode.HEAT) {
                    // Mirrors the cool branch on the heat setpoint, with the same wrap at 16 and
                    // the same read-back for the label below.
                    int temp = airConditionerInfraredDevice.getSetHeatTemp();
                    if (temp > 16) {
                        temp--;
                    } else {
                        temp = 31;
                    }
                    airConditionerManager.cAcSetTemp(mXpgWifiDevice, airConditionerInfraredDevice, temp);
                    tv_temp.setText("" + airConditionerInfraredDevice.getSetHeatTemp());
                }
                break;

            case R.id.btn_speed_auto:
                // Each speed button sends exactly one FanSpeed constant and reads nothing back.
                airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.FanSpeed.AUTO);
                break;

            case R.id.btn_speed_low:
                airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.FanSpeed.LOW);
                break;

            case R.id.btn_speed_mid:
                airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.FanSpeed.MID);
                break;

            case R.id.btn_speed_high:
                airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.FanSpeed.HIGH);
                break;

            case R.id.btn_speed_mute:
                // The mute button sends FanSpeed.SLEEP, since no separate mute value is used here.
                airConditionerManager.cAcSetSpeed(mXpgWifiDevice, airConditionerInfraredDevice, AirConditionerInfraredDevice.FanSpeed.SLEEP);
                break;

            case R.id.btn_swing_face:
                // Both swing buttons call cAcHumanFollow with true as the first flag and differ
                // only in the second, true here and false for btn_swing_back.
                airConditionerManager.cAcHumanFollow(mXpgWifiDevice, airConditionerInfraredDevice, true, true);
                break;

            case R.id.btn_swing_back:
                airConditionerManager.cAcHumanFollow(mXpgWifiDevice, airConditionerInfraredDevice, true, false);
                break;

            // Toggles never reach this switch because they were given checked-change listeners
            // only, so the default case catches just unmatched button ids.
            default:
                break;
        }
    }
}
