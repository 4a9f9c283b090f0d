/*
 * Stand-in, not the real SDK: a device of the in-memory cloud (see XPGWifiSDK). It keeps its
 * remark, passcode, online flag, the users it is bound to and its data points. A status read
 * ({"cmd":2}) answers with the data points through didReceiveData; a write ({"cmd":1,
 * "entity0":{key:value}}) stores each value. Callbacks go to the listener set on it, on the main
 * thread.
 */
package com.xtremeprog.xpgconnect;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class XPGWifiDevice {
    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private final String did;
    private final String productName;
    private final String passcode;
    private String remark = "";
    private boolean online = true;
    private boolean connected;
    private final Set<String> boundUids = new HashSet<String>();
    private final JSONObject dataPoints = new JSONObject();
    private XPGWifiDeviceListener listener;

    public XPGWifiDevice(String did, String productName, String passcode) {
        this.did = did;
        this.productName = productName;
        this.passcode = passcode;
    }

    public String getDid() {
        return did;
    }

    public String getProductName() {
        return productName;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOnline() {
        return online;
    }

    /** Takes the device off line or back; a connected device that drops reports didDisconnected. */
    public void setOnline(boolean online) {
        this.online = online;
        if (!online && connected) {
            connected = false;
            final XPGWifiDeviceListener l = listener;
            main().post(new Runnable() {
                public void run() {
                    if (l != null) l.didDisconnected(XPGWifiDevice.this);
                }
            });
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isBind(String uid) {
        return boundUids.contains(uid);
    }

    void bind(String uid) {
        boundUids.add(uid);
    }

    void unbind(String uid) {
        boundUids.remove(uid);
    }

    public void setListener(XPGWifiDeviceListener listener) {
        this.listener = listener;
    }

    /** The data points as the device holds them. */
    public JSONObject getDataPoints() {
        return dataPoints;
    }

    /** Logs in with the user's token: only an online device bound to that user accepts it. */
    public void login(String uid, String token) {
        final int result = online && isBind(uid) && uid.equals(XPGWifiSDK.sharedInstance().uidOfToken(token)) ? 0 : 1;
        connected = result == 0;
        final XPGWifiDeviceListener l = listener;
        main().post(new Runnable() {
            public void run() {
                if (l != null) l.didLogin(XPGWifiDevice.this, result);
            }
        });
    }

    public void disconnect() {
        connected = false;
    }

    /** Takes one command of the device protocol: 1 writes data points, 2 reads them. */
    public void write(String json) {
        if (!connected) {
            return;
        }
        try {
            JSONObject cmd = new JSONObject(json);
            if (cmd.optInt("cmd") == 1) {
                JSONObject entity = cmd.getJSONObject("entity0");
                for (Iterator<String> keys = entity.keys(); keys.hasNext();) {
                    String key = keys.next();
                    dataPoints.put(key, entity.get(key));
                }
            } else if (cmd.optInt("cmd") == 2) {
                final ConcurrentHashMap<String, Object> map = new ConcurrentHashMap<String, Object>();
                map.put("data", new JSONObject().put("cmd", 4).put("entity0", new JSONObject(dataPoints.toString())).toString());
                final XPGWifiDeviceListener l = listener;
                main().post(new Runnable() {
                    public void run() {
                        if (l != null) l.didReceiveData(XPGWifiDevice.this, map, 0);
                    }
                });
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a device command: " + json, e);
        }
    }
}
