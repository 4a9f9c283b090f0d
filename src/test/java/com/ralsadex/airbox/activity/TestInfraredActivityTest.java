/*
 * Drives the infrared test screen after d1 has been chosen through login and the device list.
 * After each click it reads back the frame the screen wrote to d1's infrared data point and checks
 * one byte of it. It also checks that the temperature text wraps in both directions. At the end it
 * checks that one button sends a fixed whole frame.
 */
package com.ralsadex.airbox.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ralsadex.StandIns;
import com.ralsadex.airbox.R;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestInfraredActivityTest {
    private StandIns standIns;

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void eachButtonSendsItsFrameAndTheTemperatureWraps() throws Exception {
        standIns = new StandIns();
        XPGWifiDevice box = standIns.device("d1", "客厅", true, standIns.cloud.registerUser("13400000001", "secret123"));
        // Opening the air box makes d1 the current device that the infrared screen writes to.
        StandIns.openAirBox("13400000001", "secret123", "d1");
        TestInfraredActivity screen = Robolectric.buildActivity(TestInfraredActivity.class).setup().get();

        screen.findViewById(R.id.btn_on).performClick();
        assertEquals(36, StandIns.frame(box)[5]);
        screen.findViewById(R.id.btn_mode_cool).performClick();
        assertEquals(3, StandIns.frame(box)[6]);
        // Eight presses reach 31, so the screen starts at 23; the ninth press wraps to 16, and
        // byte 7 becomes 31 - 16 = 15.
        for (int i = 0; i < 8; i++) {
            screen.findViewById(R.id.btn_temp_up).performClick();
        }
        assertEquals("31", ((TextView) screen.findViewById(R.id.tv_temp)).getText().toString());
        screen.findViewById(R.id.btn_temp_up).performClick();
        assertEquals("16", ((TextView) screen.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(15, StandIns.frame(box)[7]);
        // Going down from 16 wraps to 31, which gives byte 7 the value 31 - 31 = 0.
        screen.findViewById(R.id.btn_temp_low).performClick();
        assertEquals("31", ((TextView) screen.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals(0, StandIns.frame(box)[7]);

        screen.findViewById(R.id.tb_timgoff).performClick();
        // The off timer adds 8 to the 4 + 32 that power-on set.
        assertEquals(4 + 8 + 32, StandIns.frame(box)[5]);
        screen.findViewById(R.id.tb_health).performClick();
        // tb_health adds 16 while cool mode's 3 stays in the byte.
        assertEquals(3 + 16, StandIns.frame(box)[6]);

        screen.findViewById(R.id.btn_test).performClick();
        // btn_test sends this fixed frame, compared byte for byte.
        assertArrayEquals(new int[] { 0x23, 0xcb, 0x26, 0x01, 0x00, 0x24, 0x08, 0x08, 0x00, 0x00, 0x00, 0x00, 0x80, 0xc9 },
                StandIns.frame(box));
    }
}
