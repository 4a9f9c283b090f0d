/*
 * Keeps the full air-conditioner infrared state in an AirConditionerInfraredDevice object owned by
 * the caller. Each cAc method changes that object, applying rules that link related settings. It
 * then rebuilds the whole frame through getCMD and sends it with cWriteHex under the INFRARED key.
 * Because every call sends the complete state, the caller must keep passing the same object so
 * that earlier settings carry forward. cAcTest sends a frame from getTestArray without changing
 * the state.
 */
package com.ralsadex.framework.sdk;

import com.ralsadex.framework.config.JsonKeys;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.AddHalf;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.DigitalDisplay;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.ELHeat;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Fan3D;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.FanSpeed;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Health;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.HumanFollow;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Left2Right;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Mode;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Power;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.RunMode;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Saving;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Strong;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.UpDown;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

public class AirConditionerManager extends CmdCenter {

    private static AirConditionerManager airConditionerManager;

    /**
     * Creates the singleton on the first call and reuses it after that.
     */
    public static AirConditionerManager getInstance() {
        if (airConditionerManager == null) {
            airConditionerManager = new AirConditionerManager();
        }
        return airConditionerManager;
    }

    /**
     * Switching power either way also resets several settings. The run mode returns to continuous,
     * which drops any timers. Strong, saving, electric heat, health and both swings are turned
     * off, and the fan goes to LOW. Mode and temperatures are left as they were.
     */
    public void cAcSwitchOnOff(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice,
        boolean value) {
        if (value) {
            airConditionerInfraredDevice.setPower(Power.ON);
        } else {
            airConditionerInfraredDevice.setPower(Power.OFF);
        }
        airConditionerInfraredDevice.setRunmode(RunMode.CONTINU);
        airConditionerInfraredDevice.setStrong(Strong.OFF);
        airConditionerInfraredDevice.setSaving(Saving.OFF);
        airConditionerInfraredDevice.setElheat(ELHeat.OFF);
        airConditionerInfraredDevice.setHealth(Health.OFF);
        airConditionerInfraredDevice.setFanSpeed(FanSpeed.LOW);
        airConditionerInfraredDevice.setLeft2Right(Left2Right.OFF);
        airConditionerInfraredDevice.setUpDown(UpDown.OFF);
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcSetMode(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice,
        Mode mode) {
        
        // These four features are cleared on every mode request, even when the requested mode
        // falls into the default branch and is not applied.
        airConditionerInfraredDevice.setStrong(Strong.OFF);
        airConditionerInfraredDevice.setSaving(Saving.OFF);
        airConditionerInfraredDevice.setElheat(ELHeat.OFF);
        airConditionerInfraredDevice.setHealth(Health.OFF);
        
        // Each accepted mode also sets a default fan speed: AUTO for AUTO and DRY, and HIGH for
        // COOL, HEAT and FAN. Any other value leaves the mode unchanged, but a frame is still
        // sent.
        switch (mode) {
        // 自动
        case AUTO:
            airConditionerInfraredDevice.setMode(mode);
            airConditionerInfraredDevice.setFanSpeed(FanSpeed.AUTO);
            break;
        // 制冷
        case COOL:
            airConditionerInfraredDevice.setMode(mode);
            airConditionerInfraredDevice.setFanSpeed(FanSpeed.HIGH);
            break;
        // 制热
        case HEAT:
            airConditionerInfraredDevice.setMode(mode);
            airConditionerInfraredDevice.setFanSpeed(FanSpeed.HIGH);
            break;
        // 除湿
        case DRY:
            airConditionerInfraredDevice.setMode(mode);
            airConditionerInfraredDevice.setFanSpeed(FanSpeed.AUTO);
            break;
        // 送风
        case FAN:
            airConditionerInfraredDevice.setMode(mode);
            airConditionerInfraredDevice.setFanSpeed(FanSpeed.HIGH);
            break;

        default:
            break;
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    /**
     * The whole degrees go into the field for the current mode, and any fractional part turns on
     * the half-degree flag. For example, 24.5 in COOL stores 24 with coolAddHalf ON, and 24.3 does
     * the same because any fraction above zero counts. For a negative value such as -0.5, the
     * remainder is -0.5, so the flag is OFF.
     */
    public void cAcSetTemp(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, float value) {
        if (airConditionerInfraredDevice.getMode() == Mode.COOL) {
            airConditionerInfraredDevice.setSetCoolTemp((int) value);
            float f = value % 1;
            if (f > 0) {
                airConditionerInfraredDevice.setCoolAddHalf(AddHalf.ON);
            } else {
                airConditionerInfraredDevice.setCoolAddHalf(AddHalf.OFF);
            }
        } else if (airConditionerInfraredDevice.getMode() == Mode.HEAT) {
            airConditionerInfraredDevice.setSetHeatTemp((int) value);
            float f = value % 1;
            if (f > 0) {
                airConditionerInfraredDevice.setHeatAddHalf(AddHalf.ON);
            } else {
                airConditionerInfraredDevice.setHeatAddHalf(AddHalf.OFF);
            }
        } else {
            // Outside COOL and HEAT the requested value is ignored, and the cool temperature is
            // reset to 23.
            airConditionerInfraredDevice.setSetCoolTemp(23);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));

    }

    /**
     * Turning on the on-timer combines with an existing off-timer. TIMEOFF or DOUBLE becomes
     * DOUBLE; any other state becomes TIMEON. Turning it off always returns to CONTINU, which also
     * clears an off-timer. For example, DOUBLE followed by disabling the on-timer gives CONTINU,
     * not TIMEOFF.
     */
    public void cAcSetOnTime(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice,
        boolean value) {
        if (value) {
            if (airConditionerInfraredDevice.getRunMode() == RunMode.TIMEOFF
                || airConditionerInfraredDevice.getRunMode() == RunMode.DOUBLE) {
                airConditionerInfraredDevice.setRunmode(RunMode.DOUBLE);
            } else {
                airConditionerInfraredDevice.setRunmode(RunMode.TIMEON);
            }
        } else {
            airConditionerInfraredDevice.setRunmode(RunMode.CONTINU);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    /**
     * This mirrors cAcSetOnTime. TIMEON or DOUBLE becomes DOUBLE, otherwise TIMEOFF. Disabling
     * returns to CONTINU and drops an on-timer as well.
     */
    public void cAcSetOffTime(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice,
        boolean value) {
        if (value) {
            if (airConditionerInfraredDevice.getRunMode() == RunMode.TIMEON
                || airConditionerInfraredDevice.getRunMode() == RunMode.DOUBLE) {
                airConditionerInfraredDevice.setRunmode(RunMode.DOUBLE);
            } else {
                airConditionerInfraredDevice.setRunmode(RunMode.TIMEOFF);
            }
        } else {
            airConditionerInfraredDevice.setRunmode(RunMode.CONTINU);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcSetSpeed(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice,
        FanSpeed fanSpeed) {
        // DRY mode forces AUTO whatever was requested. FAN mode ignores an AUTO request and keeps
        // the previous speed. Every other mode takes the requested speed, and SLEEP there also
        // clears strong and saving.
        switch (airConditionerInfraredDevice.getMode()) {
        case DRY:
            airConditionerInfraredDevice.setFanSpeed(FanSpeed.AUTO);
            break;
        case FAN:
            if (fanSpeed != FanSpeed.AUTO) {
                airConditionerInfraredDevice.setFanSpeed(fanSpeed);
            }
            break;
        default:
            if (fanSpeed == FanSpeed.SLEEP) {
                airConditionerInfraredDevice.setStrong(Strong.OFF);
                airConditionerInfraredDevice.setSaving(Saving.OFF);
            }
            airConditionerInfraredDevice.setFanSpeed(fanSpeed);
            break;
        }
        // This runs after the mode switch in every mode. So in FAN mode an AUTO request leaves the
        // speed unchanged but still turns strong off.
        if (fanSpeed == FanSpeed.AUTO || fanSpeed == FanSpeed.LOW || fanSpeed == FanSpeed.MID) {
            airConditionerInfraredDevice.setStrong(Strong.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    /**
     * Enabling strong applies a preset for the current mode. COOL uses 16 whole degrees, HEAT uses
     * 31, and both take HIGH fan. DRY uses AUTO fan. All four turn on both swings and turn off
     * saving. Other modes change nothing, but a frame is still sent. Disabling clears only the
     * strong flag and leaves the preset values in place.
     */
    public void cAcStrong(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {
        if (value) {
            switch (airConditionerInfraredDevice.getMode()) {
            case COOL:
                airConditionerInfraredDevice.setStrong(Strong.ON);
                airConditionerInfraredDevice.setSetCoolTemp(16);
                airConditionerInfraredDevice.setCoolAddHalf(AddHalf.OFF);
                airConditionerInfraredDevice.setFanSpeed(FanSpeed.HIGH);
                airConditionerInfraredDevice.setLeft2Right(Left2Right.ON);
                airConditionerInfraredDevice.setUpDown(UpDown.ON);
                airConditionerInfraredDevice.setSaving(Saving.OFF);
                break;
            case HEAT:
                airConditionerInfraredDevice.setStrong(Strong.ON);
                airConditionerInfraredDevice.setSetHeatTemp(31);
                airConditionerInfraredDevice.setHeatAddHalf(AddHalf.OFF);
                airConditionerInfraredDevice.setFanSpeed(FanSpeed.HIGH);
                airConditionerInfraredDevice.setLeft2Right(Left2Right.ON);
                airConditionerInfraredDevice.setUpDown(UpDown.ON);
                airConditionerInfraredDevice.setSaving(Saving.OFF);
                break;
            case DRY:
                airConditionerInfraredDevice.setStrong(Strong.ON);
                airConditionerInfraredDevice.setFanSpeed(FanSpeed.AUTO);
                airConditionerInfraredDevice.setLeft2Right(Left2Right.ON);
                airConditionerInfraredDevice.setUpDown(UpDown.ON);
                airConditionerInfraredDevice.setSaving(Saving.OFF);
                break;
            case FAN:
                airConditionerInfraredDevice.setStrong(Strong.ON);
                airConditionerInfraredDevice.setFanSpeed(FanSpeed.LOW);
                airConditionerInfraredDevice.setLeft2Right(Left2Right.ON);
                // This later setting replaces the LOW set above, so FAN mode ends at HIGH.
                airConditionerInfraredDevice.setFanSpeed(FanSpeed.HIGH);
                airConditionerInfraredDevice.setUpDown(UpDown.ON);
                airConditionerInfraredDevice.setSaving(Saving.OFF);
                break;

            default:
                break;
            }
        } else {
            airConditionerInfraredDevice.setStrong(Strong.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    /**
     * Only the health flag changes; the frame then carries the rest of the current state
     * unchanged.
     */
    public void cAcHealth(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {
        if (value) {
            airConditionerInfraredDevice.setHealth(Health.ON);
        } else {
            airConditionerInfraredDevice.setHealth(Health.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcElHeat(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {
        // Electric heat can only be changed in HEAT mode. In any other mode the flag stays as it
        // was, but a frame is still sent.
        if (airConditionerInfraredDevice.getMode() == Mode.HEAT) {
            if (value) {
                airConditionerInfraredDevice.setElheat(ELHeat.ON);
            } else {
                airConditionerInfraredDevice.setElheat(ELHeat.OFF);
            }
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));

    }

    public void cAcSetUpDown(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {

        // Enabling the vertical swing cancels human follow and the 3D fan. Disabling it changes
        // only the vertical swing.
        if (value) {
            airConditionerInfraredDevice.setHumanFollow(HumanFollow.OFF);
            if (airConditionerInfraredDevice.getFan3d() == Fan3D.ON) {
                airConditionerInfraredDevice.setFan3d(Fan3D.OFF);
            }
            airConditionerInfraredDevice.setUpDown(UpDown.ON);
        } else {
            airConditionerInfraredDevice.setUpDown(UpDown.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcSetLeftRight(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {

        if (value) {
            // Enabling the horizontal swing while human follow is on clears follow and the
            // vertical swing together. It also turns off the 3D fan.
            if (airConditionerInfraredDevice.getHumanFollow() == HumanFollow.ON) {
                airConditionerInfraredDevice.setHumanFollow(HumanFollow.OFF);
                airConditionerInfraredDevice.setUpDown(UpDown.OFF);
            }
            if (airConditionerInfraredDevice.getFan3d() == Fan3D.ON) {
                airConditionerInfraredDevice.setFan3d(Fan3D.OFF);
            }
            airConditionerInfraredDevice.setLeft2Right(Left2Right.ON);
        } else {
            airConditionerInfraredDevice.setLeft2Right(Left2Right.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));

    }

    public void cAcHumanFollow(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value,
        boolean mode) {
        // Enabling follow always clears the 3D fan and the horizontal swing. With mode true, the
        // vertical swing is also off; with mode false, it is on. Disabling clears follow and the
        // vertical swing but leaves the horizontal swing as it is.
        if (value) {
            airConditionerInfraredDevice.setFan3d(Fan3D.OFF);
            airConditionerInfraredDevice.setLeft2Right(Left2Right.OFF);
            if (mode) {
                airConditionerInfraredDevice.setFan3d(Fan3D.OFF);
                airConditionerInfraredDevice.setLeft2Right(Left2Right.OFF);
                airConditionerInfraredDevice.setUpDown(UpDown.OFF);
                airConditionerInfraredDevice.setHumanFollow(HumanFollow.ON);
            } else {
                airConditionerInfraredDevice.setUpDown(UpDown.ON);
                airConditionerInfraredDevice.setHumanFollow(HumanFollow.ON);
            }
        } else {
            airConditionerInfraredDevice.setHumanFollow(HumanFollow.OFF);
            airConditionerInfraredDevice.setUpDown(UpDown.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcFan3d(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {
        // The 3D fan turns on both swings and turns off human follow. Disabling it clears both
        // swings and the 3D flag without touching human follow.
        if (value) {
            airConditionerInfraredDevice.setFan3d(Fan3D.ON);
            airConditionerInfraredDevice.setUpDown(UpDown.ON);
            airConditionerInfraredDevice.setLeft2Right(Left2Right.ON);
            airConditionerInfraredDevice.setHumanFollow(HumanFollow.OFF);
        } else {
            airConditionerInfraredDevice.setLeft2Right(Left2Right.OFF);
            airConditionerInfraredDevice.setUpDown(UpDown.OFF);
            airConditionerInfraredDevice.setFan3d(Fan3D.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcSaving(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice, boolean value) {
        // Saving can only be enabled in COOL or HEAT. There it clears strong and forces LOW fan;
        // in other modes the request is ignored. Disabling clears saving in any mode.
        if (value) {
            if (airConditionerInfraredDevice.getMode() == Mode.COOL || airConditionerInfraredDevice.getMode() == Mode.HEAT) {
                if (airConditionerInfraredDevice.getStrong() == Strong.ON) {
                    airConditionerInfraredDevice.setStrong(Strong.OFF);
                }
                airConditionerInfraredDevice.setSaving(Saving.ON);
                airConditionerInfraredDevice.setFanSpeed(FanSpeed.LOW);
            }
        } else {
            airConditionerInfraredDevice.setSaving(Saving.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcDigitalDisplay(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice,
        boolean value) {
        if (value) {
            airConditionerInfraredDevice.setDigitalDisplay(DigitalDisplay.ON);
        } else {
            airConditionerInfraredDevice.setDigitalDisplay(DigitalDisplay.OFF);
        }
        cWriteHex(device, JsonKeys.INFRARED, getCMD(airConditionerInfraredDevice));
    }

    public void cAcTest(XPGWifiDevice device, AirConditionerInfraredDevice airConditionerInfraredDevice) {
        // Sends the frame built from getTestArray rather than getArray, and leaves the state
        // object unchanged.
        cWriteHex(device, JsonKeys.INFRARED, getTestCMD(airConditionerInfraredDevice));
    }

    /**
     * Encodes the state bytes from getArray with the device's own lead code, level count and bit
     * symbols into the string sent by cWriteHex.
     */
    public String getCMD(AirConditionerInfraredDevice airConditionerInfraredDevice) {
        return airConditionerInfraredDevice.getCMD(airConditionerInfraredDevice.getArray());
    }

    /**
     * Same encoding as getCMD, but the bytes come from getTestArray.
     */
    public String getTestCMD(AirConditionerInfraredDevice airConditionerInfraredDevice) {
        return airConditionerInfraredDevice.getCMD(airConditionerInfraredDevice.getTestArray());
    }
}
