/*
 * Stand-in, not the real SDK: the callbacks of the in-memory cloud in XPGWifiSDK.
 */
package com.xtremeprog.xpgconnect;

import java.util.List;

public interface XPGWifiSDKListener {

    void didUserLogin(int error, String errorMessage, String uid, String token);

    void didGetCaptchaCode(int error, String errorMessage, String token, String captchaId, String captchaURL);

    void didRequestSendPhoneSMSCode(int error, String errorMessage);

    void didChangeUserPassword(int error, String errorMessage);

    void didDiscovered(int error, List<XPGWifiDevice> devices);

    void didBindDevice(int error, String errorMessage, String did);

    void didUnbindDevice(int error, String errorMessage, String did);
}
