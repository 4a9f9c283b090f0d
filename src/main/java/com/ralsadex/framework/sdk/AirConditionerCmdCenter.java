/*
 * Singleton command center that maps each air-conditioner setting to one data point key from
 * JsonKeys. Each override passes the caller's value to the inherited cWrite unchanged, with no
 * range checks here.
 */
package com.ralsadex.framework.sdk;

import com.ralsadex.framework.config.JsonKeys;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

public class AirConditionerCmdCenter extends CmdCenter {
    private static final String TAG = AirConditionerCmdCenter.class.getSimpleName();
    private static AirConditionerCmdCenter mAirConditionerCmdCenter;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AirConditionerCmdCenter getInstance() {
        if (mAirConditionerCmdCenter == null) {
            mAirConditionerCmdCenter = new AirConditionerCmdCenter();
        }
        return mAirConditionerCmdCenter;
    }

    @Override
    public void cAcSwitchOnOff(XPGWifiDevice device, boolean onOff) {
        // The JsonKeys value is the data point key given to cWrite. Changing it changes which point
        // on the device is written.
        cWrite(device, JsonKeys.AC_Power, onOff);
    }

    @Override
    public void cAcSetMode(XPGWifiDevice device, int mode) {
        // Mode, temperature, speed and direction are sent as raw ints; the device decides what
        // each number means.
        cWrite(device, JsonKeys.AC_Mode, mode);
    }

    @Override
    public void cAcSetTemp(XPGWifiDevice device, int temp) {
        cWrite(device, JsonKeys.AC_Temp, temp);
    }

    @Override
    public void cAcSetSpeed(XPGWifiDevice device, int speed) {
        cWrite(device, JsonKeys.AC_Speed, speed);
    }

    @Override
    public void cAcSetDirection(XPGWifiDevice device, int direction) {
        cWrite(device, JsonKeys.AC_Direction, direction);
    }

}
