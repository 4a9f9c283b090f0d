/*
 * Checks the air box screen against two bound devices with different readings and a city on the
 * loopback weather server. One test opens each device in turn and compares every reading, the
 * weather panel, and what pressing back does. One test sets a city the server does not hold and
 * checks that the weather panel stays empty. One test marks the open device offline and follows
 * the dialog back to the device list.
 */
package com.ralsadex.airbox.activity.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsadex.StandIns;
import com.ralsadex.airbox.R;
import com.ralsadex.framework.activity.BaseActivity;
import com.ralsadex.framework.activity.device.DeviceListActivity;
import com.ralsadex.framework.config.Configs;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AirPurifierActivityTest {
    private StandIns standIns;
    private XPGWifiDevice clean;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        String uid = standIns.cloud.registerUser("13600000001", "secret123");
        clean = standIns.device("d1", "书房", true, uid,
                "temperature", "23.7", "humidity", "50", "PM25", "30", "CO2", "400", "VOC", "2");
        standIns.device("d2", "厨房", true, uid,
                "temperature", "28", "humidity", "70", "PM25", "120", "CO2", "900", "VOC", "5");
        standIns.server.putCity("北京", 12, 60, 80);
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private static String text(AirPurifierActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Joins the name, centre temperature and humidity, the three reading texts, the level and both
     * progress values with spaces, so a single assertEquals covers the whole screen.
     */
    private static String readings(AirPurifierActivity screen) {
        return text(screen, R.id.tvDeviceName) + " " + text(screen, R.id.tvTempCenter) + " " + text(screen, R.id.tvHumCenter)
                + " " + text(screen, R.id.tvFirst) + " " + text(screen, R.id.tvSecond) + " " + text(screen, R.id.tvThird)
                + " " + text(screen, R.id.tvLevel) + " " + ((ProgressBar) screen.findViewById(R.id.pbFirst)).getProgress()
                + " " + ((ProgressBar) screen.findViewById(R.id.pbSecond)).getProgress();
    }

    private static String weather(AirPurifierActivity screen) {
        return text(screen, R.id.tvLocation) + " " + text(screen, R.id.tvPm) + text(screen, R.id.tvPmLevel) + " "
                + text(screen, R.id.tvTemp) + " " + text(screen, R.id.tvHumidity);
    }

    @Test
    public void twoDevicesShowTheirOwnReadingsBesideTheWeather() throws Exception {
        AirPurifierActivity first = StandIns.openAirBox("13600000001", "secret123", "d1").get();
        // 23.7 is shown as 23.
        assertEquals("书房 23 50 30 LV.2 50 优 6 22", readings(first));
        // The weather is fetched off the main thread, so this polls up to 500 times with a 10 ms
        // sleep between polls until it is stored.
        StandIns.idleUntil(() -> BaseActivity.WeatherData != null);
        first.onBackPressed();
        // Back disconnects the device and finishes the screen.
        assertFalse(clean.isConnected());
        assertTrue(first.isFinishing());

        AirPurifierActivity second = StandIns.openAirBox("13600000001", "secret123", "d2").get();
        assertEquals("厨房 28 70 120 LV.5 70 差 24 55", readings(second));
        // The weather loaded during the first visit is shown here: city, PM value with its level,
        // then two more values.
        assertEquals("北京 80差 12 60", weather(second));
    }

    @Test
    public void anUnknownCityLeavesThePanel() throws Exception {
        // Set before login, because login starts the weather fetch.
        Configs.city = "火星";
        AirPurifierActivity screen = StandIns.openAirBox("13600000001", "secret123", "d1").get();
        // the weather fetch, started at login, fails for a city the service does not hold
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(BaseActivity.WeatherData);
        // The city stays while the other three fields are empty, which leaves only the separating
        // spaces.
        assertEquals("火星   ", weather(screen));
    }

    @Test
    public void aDroppedDeviceSendsTheUserBackToTheList() throws Exception {
        AirPurifierActivity screen = StandIns.openAirBox("13600000001", "secret123", "d1").get();
        screen.findViewById(R.id.ivDeviceList).performClick();
        // ivDeviceList starts the air-conditioner remote.
        assertEquals(AirConditionActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        clean.setOnline(false);
        // Idling lets the screen react to the device going offline by showing a dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOK).performClick();
        // OK leads to the device list and finishes the air box screen.
        assertEquals(DeviceListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
