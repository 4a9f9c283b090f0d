package com.ralsadex.framework.sdk;

import com.ralsadex.framework.config.JsonKeys;
import com.xtremeprog.xpgconnect.XPGWifiDevice;
import com.xtremeprog.xpgconnect.XPGWifiSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every command to the cloud and to the devices. The cloud answers through the listener that the
 * calling activity set (BaseActivity), a device through the listener set on it.
 */
public class CmdCenter {
    private static CmdCenter mCenter;

    public static CmdCenter getInstance() {
        if (mCenter == null) {
            mCenter = new CmdCenter();
        }
        return mCenter;
    }

    private XPGWifiSDK sdk() {
        return XPGWifiSDK.sharedInstance();
    }

    public void cLogin(String phone, String password) {
        sdk().userLoginWithUserName(phone, password);
    }

    public void cRequestCaptchaCode() {
        sdk().getCaptchaCode();
    }

    public void cRequestSendVerifyCode(String token, String captchaId, String captchaCode, String phone) {
        sdk().requestSendPhoneSMSCode(token, captchaId, captchaCode, phone);
    }

    public void cChangeUserPasswordWithCode(String phone, String code, String newPassword) {
        sdk().changeUserPasswordByCode(phone, code, newPassword);
    }

    public void cGetBoundDevices(String uid, String token) {
        sdk().getBoundDevices(uid, token);
    }

    public void cUnbindDevice(String uid, String token, String did, String passcode) {
        sdk().unbindDevice(uid, token, did, passcode);
    }

    /**
     * Binding again with a remark renames the device; the answer is didBindDevice.
     */
    public void cUpdateRemark(String uid, String token, String did, String passcode, String remark) {
        sdk().bindDevice(uid, token, did, passcode, remark);
    }

    /**
     * Writes one data point: {"cmd":1,"entity0":{key:value}}.
     */
    public void cWrite(XPGWifiDevice device, String key, Object value) {
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", 1);
            json.put(JsonKeys.KEY_ACTION, new JSONObject().put(key, value));
            device.write(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bytes that the hex string spells, two digits a byte, to one data point.
     */
    public void cWriteHex(XPGWifiDevice device, String key, String hex) {
        JSONArray bytes = new JSONArray();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            bytes.put(Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        cWrite(device, key, bytes);
    }

    /**
     * Asks the device for its data points; it answers through didReceiveData.
     */
    public void cGetStatus(XPGWifiDevice device) {
        device.write("{\"cmd\":2}");
    }

    // The air conditioner's data points are written by AirConditionerCmdCenter, which overrides
    // these; a plain CmdCenter drives no air conditioner.
    public void cAcSwitchOnOff(XPGWifiDevice device, boolean onOff) {
    }

    public void cAcSetMode(XPGWifiDevice device, int mode) {
    }

    public void cAcSetTemp(XPGWifiDevice device, int temp) {
    }

    public void cAcSetSpeed(XPGWifiDevice device, int speed) {
    }

    public void cAcSetDirection(XPGWifiDevice device, int direction) {
    }
}
