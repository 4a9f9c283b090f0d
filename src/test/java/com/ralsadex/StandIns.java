package com.ralsadex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import cloud.LoopbackServer;
import com.ralsadex.airbox.R;
import com.ralsadex.airbox.activity.control.AirPurifierActivity;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.activity.account.LoginActivity;
import com.ralsadex.framework.activity.device.DeviceListActivity;
import com.ralsadex.framework.adapter.NewDeviceListAdapter;
import com.ralsadex.framework.config.Configs;
import com.xtremeprog.xpgconnect.XPGWifiDevice;
import com.xtremeprog.xpgconnect.XPGWifiSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import org.json.JSONArray;

import java.util.concurrent.Callable;

/**
 * The stand-ins, emptied for each test: the in-memory cloud, and the loopback server that the
 * app's URLs point at.
 */
public class StandIns {
    public final LoopbackServer server;
    public final XPGWifiSDK cloud;

    public StandIns() throws Exception {
        XPGWifiSDK.reset();
        cloud = XPGWifiSDK.sharedInstance();
        server = new LoopbackServer();
        Configs.CLOUD_URL = server.url();
        Configs.WEATHER_URL = server.url() + "/weather";
        Configs.city = "";
        BaseActivity.mXpgWifiDevice = null;
        BaseActivity.deviceslist.clear();
        BaseActivity.WeatherData = null;
    }

    /** A device in the cloud bound to the user, with its data points. */
    public XPGWifiDevice device(String did, String remark, boolean online, String uid, String... points) throws Exception {
        XPGWifiDevice device = new XPGWifiDevice(did, "空气盒子", "pass-" + did);
        device.setRemark(remark);
        device.setOnline(online);
        for (int i = 0; i + 1 < points.length; i += 2) {
            device.getDataPoints().put(points[i], points[i + 1]);
        }
        if (uid == null) {
            cloud.addDevice(device);
        } else {
            cloud.addDevice(device, uid);
        }
        return device;
    }

    /** Types the phone and password on a new login screen and presses log in. */
    public static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etName)).setText(phone);
        ((EditText) login.findViewById(R.id.etPsw)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** Logs in on the login screen, opens the device list and taps the row of the device. */
    public static ActivityController<AirPurifierActivity> openAirBox(String phone, String password, String did) {
        logIn(phone, password);
        DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = (ListView) list.findViewById(R.id.lvDevices);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((NewDeviceListAdapter) rows.getAdapter()).getDeviceByPosition(i).getDid().equals(did)) {
                shadowOf(rows).performItemClick(i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<AirPurifierActivity> airBox = Robolectric.buildActivity(AirPurifierActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return airBox;
    }

    /**
     * The 14-byte frame that the device's last infrared write spells: after the 7 header bytes,
     * each 4 bytes are one bit, the lowest first.
     */
    public static int[] frame(XPGWifiDevice device) throws Exception {
        JSONArray written = device.getDataPoints().getJSONArray("infrared");
        if (written.length() != 7 + 14 * 8 * 4) {
            throw new AssertionError("not a whole frame: " + written.length() + " bytes");
        }
        int[] frame = new int[14];
        for (int bit = 0; bit < 14 * 8; bit++) {
            String code = written.getInt(7 + bit * 4) + "," + written.getInt(7 + bit * 4 + 1) + ","
                    + written.getInt(7 + bit * 4 + 2) + "," + written.getInt(7 + bit * 4 + 3);
            if (!code.equals("244,1,56,4") && !code.equals("244,1,64,1")) {
                throw new AssertionError("not a bit code: " + code);
            }
            frame[bit / 8] |= (code.equals("244,1,56,4") ? 1 : 0) << (bit % 8);
        }
        return frame;
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met in time");
    }

    public void stop() {
        server.stop();
    }
}
