/*
 * Common base for the screens: it passes the Wi-Fi SDK's account and device-list callbacks, and a
 * device's callbacks, to hook methods that subclasses can override. It also starts a weather
 * fetch. The onCreate and onResume of each screen set sdkListener on the SDK's shared instance, so
 * the screen created or resumed last receives those answers. The static fields hold state that
 * every screen reads: the chosen device, the bound-device list, the weather and the last raw data
 * map. The hooks are empty here, so a screen overrides only the ones it needs.
 */
package com.ralsadex.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralsadex.framework.config.Configs;
import com.ralsadex.framework.config.JsonKeys;
import com.ralsadex.framework.sdk.CmdCenter;
import com.ralsadex.framework.utils.SettingManager;
import com.ralsadex.framework.utils.StringUtils;
import com.ralsadex.framework.webservice.GetPasscodeService;
import com.xtremeprog.xpgconnect.XPGWifiDevice;
import com.xtremeprog.xpgconnect.XPGWifiDeviceListener;
import com.xtremeprog.xpgconnect.XPGWifiSDK;
import com.xtremeprog.xpgconnect.XPGWifiSDKListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every screen. It takes the cloud's answers while it is the screen that asks, and hands
 * them and the device callbacks to the hooks below, which the screens override.
 */
public class BaseActivity extends Activity {
    /** The device chosen on the device list. */
    public static XPGWifiDevice mXpgWifiDevice;
    /** The devices bound to the user, as the cloud last listed them. */
    public static List<XPGWifiDevice> deviceslist = new ArrayList<XPGWifiDevice>();
    /** The outdoor weather, fetched once. */
    public static JSONArray WeatherData;

    protected CmdCenter mCenter;
    protected SettingManager setmanager;
    /** The last map given to didReceiveData, shared by every screen. */
    protected static ConcurrentHashMap<String, Object> deviceDataMap;
    /** The device's data points, parsed from deviceDataMap. */
    protected ConcurrentHashMap<String, Object> statuMap = new ConcurrentHashMap<String, Object>();

    /**
     * Not attached to any device here: a screen passes it to XPGWifiDevice.setListener, as
     * DeviceListActivity does, and from then on that screen's hooks receive the device's events.
     */
    protected XPGWifiDeviceListener deviceListener = new XPGWifiDeviceListener() {
        @Override
        public void didLogin(XPGWifiDevice device, int result) {
            BaseActivity.this.didLogin(device, result);
        }

        @Override
        public void didReceiveData(XPGWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
            // Stored in the static field before the hook runs, so the hook and other screens read
            // the newest map.
            deviceDataMap = dataMap;
            BaseActivity.this.didReceiveData(device, dataMap, result);
        }

        @Override
        public void didDisconnected(XPGWifiDevice device) {
            BaseActivity.this.didDisconnected(device);
        }
    };

    private final XPGWifiSDKListener sdkListener = new XPGWifiSDKListener() {
        @Override
        public void didUserLogin(int error, String errorMessage, String uid, String token) {
            BaseActivity.this.didUserLogin(error, errorMessage, uid, token);
        }

        @Override
        public void didGetCaptchaCode(int error, String errorMessage, String token, String captchaId, String captchaURL) {
            BaseActivity.this.didGetCaptchaCode(error, errorMessage, token, captchaId, captchaURL);
        }

        @Override
        public void didRequestSendPhoneSMSCode(int error, String errorMessage) {
            BaseActivity.this.didRequestSendPhoneSMSCode(error, errorMessage);
        }

        @Override
        public void didChangeUserPassword(int error, String errorMessage) {
            BaseActivity.this.didChangeUserPassword(error, errorMessage);
        }

        @Override
        public void didDiscovered(int error, List<XPGWifiDevice> devices) {
            BaseActivity.this.didDiscovered(error, devices);
        }

        @Override
        public void didBindDevice(int error, String errorMessage, String did) {
            BaseActivity.this.didBindDevice(error, errorMessage, did);
        }

        @Override
        public void didUnbindDevice(int error, String errorMessage, String did) {
            BaseActivity.this.didUnbindDevice(error, errorMessage, did);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCenter = CmdCenter.getInstance();
        setmanager = new SettingManager(this);
        // Set before the subclass's onCreate, so calls made there are answered here too.
        XPGWifiSDK.sharedInstance().setListener(sdkListener);
        // A failed fetch leaves WeatherData null, so the next screen to be created tries again;
        // after a success, later screens skip the fetch.
        if (WeatherData == null) {
            getWeather();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, because another screen may have taken the SDK's listener
        // while this one was behind it.
        XPGWifiSDK.sharedInstance().setListener(sdkListener);
    }

    /**
     * Puts each value of the json's KEY_ACTION object into the map as a String.
     */
    protected void inputDataToMaps(ConcurrentHashMap<String, Object> map, String json) throws JSONException {
        // Throws JSONException, before the map is touched, when the text is not a JSON object or
        // has no such key.
        JSONObject entity = new JSONObject(json).getJSONObject(JsonKeys.KEY_ACTION);
        for (Iterator<String> keys = entity.keys(); keys.hasNext();) {
            String key = keys.next();
            // Existing keys are overwritten and other keys are kept; a nested array is stored as
            // its JSON text, for example "[1,2]".
            map.put(key, entity.get(key).toString());
        }
    }

    /**
     * Fetches the weather of Configs.city (北京 when empty) off the main thread and reports on it.
     */
    private void getWeather() {
        final String city = StringUtils.isEmpty(Configs.city) ? "北京" : Configs.city;
        // Bound to the main looper, so the weather hooks run on the UI thread even though the
        // fetch runs on its own thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray data = null;
                try {
                    // No token is passed, so no X-User-Token header goes out; httpGet returns null
                    // for any answer other than 200.
                    String body = GetPasscodeService.httpGet(Configs.WEATHER_URL + "?city=" + URLEncoder.encode(city, "UTF-8"), null);
                    data = body == null ? null : new JSONArray(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONArray result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            WeatherData = result;
                            didGetWeatherSucceed();
                        } else {
                            didGetWeatherFailed();
                        }
                    }
                });
            }
        }).start();
    }

    protected void didUserLogin(int error, String errorMessage, String uid, String token) {
    }

    protected void didGetCaptchaCode(int error, String errorMessage, String token, String imageCaptchaId, String imageCaptchaURL) {
    }

    protected void didRequestSendPhoneSMSCode(int error, String errorMessage) {
    }

    protected void didChangeUserPassword(int error, String errorMessage) {
    }

    protected void didDiscovered(int error, List<XPGWifiDevice> deviceList) {
    }

    protected void didBindDevice(int error, String errorMessage, String did) {
    }

    protected void didUnbindDevice(int error, String errorMessage, String did) {
    }

    protected void didLogin(XPGWifiDevice device, int result) {
    }

    protected void didReceiveData(XPGWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result) {
    }

    protected void didDisconnected(XPGWifiDevice device) {
    }

    protected void didGetWeatherSucceed() {
    }

    protected void didGetWeatherFailed() {
    }
}
