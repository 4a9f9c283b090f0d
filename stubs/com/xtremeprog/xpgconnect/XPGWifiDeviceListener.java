/*
 * Stand-in, not the real SDK: the callbacks of a device of the in-memory cloud.
 */
package com.xtremeprog.xpgconnect;

import java.util.concurrent.ConcurrentHashMap;

public interface XPGWifiDeviceListener {

    void didLogin(XPGWifiDevice device, int result);

    void didReceiveData(XPGWifiDevice device, ConcurrentHashMap<String, Object> dataMap, int result);

    void didDisconnected(XPGWifiDevice device);
}
