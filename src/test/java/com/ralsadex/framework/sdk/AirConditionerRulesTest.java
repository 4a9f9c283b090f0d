/*
 * Checks the infrared air conditioner's frame and its control rules through the manager singleton,
 * and checks the Wi-Fi air conditioner's data points through the command center. Only the last
 * test creates StandIns, so tearDown stops it only when it is set.
 */
package com.ralsadex.framework.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ralsadex.StandIns;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.AddHalf;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.FanSpeed;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Mode;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.RunMode;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Saving;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.Strong;
import com.ralsadex.framework.entity.AirConditionerInfraredDevice.UpDown;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirConditionerRulesTest {
    private final AirConditionerManager manager = AirConditionerManager.getInstance();
    private final XPGWifiDevice box = new XPGWifiDevice("d0", "空气盒子", "p");
    private StandIns standIns;

    private static AirConditionerInfraredDevice remote() {
        return new AirConditionerInfraredDevice("080C4006", "E300", "F4013804", "F4014001");
    }

    /**
     * Java bytes are signed, so each one is masked to 0..255 before comparing; a byte of -53
     * becomes 203.
     */
    private static int[] unsigned(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xff;
        }
        return values;
    }

    @After
    public void tearDown() {
        if (standIns != null) {
            standIns.stop();
        }
    }

    @Test
    public void theFrameHoldsEachFieldAndAChecksumModulo256() {
        AirConditionerInfraredDevice ac = remote();
        // The first thirteen values add up to 337, and 337 mod 256 gives the last value, 81.
        assertArrayEquals(new int[] { 35, 203, 38, 1, 0, 32, 3, 8, 5, 6, 6, 0, 0, 81 }, unsigned(ac.getArray()));
        assertEquals("01E300080C4006F4013804F4013804F4014001F4014001F4014001F4014001F4014001F4014001",
                ac.getCMD(new byte[] { 0x03 }));

        ac.setMode(Mode.HEAT);
        ac.setSetHeatTemp(20);
        ac.setHeatAddHalf(AddHalf.ON);
        ac.setSetCoolTemp(40);
        // While the mode is HEAT, index 7 and index 12 follow the heat settings, whatever the cool
        // temperature is.
        assertEquals(11, ac.getArray()[7]);
        assertEquals(32, ac.getArray()[12]);
        // Switching to COOL makes index 7 follow the out-of-range cool temperature and drops the
        // heat half degree from index 12.
        ac.setMode(Mode.COOL);
        assertEquals(0, ac.getArray()[7]); // outside 16..31, sent as 31
        assertEquals(0, ac.getArray()[12]);
        assertEquals(0xc9, ac.getTestArray()[13] & 0xff);
    }

    @Test
    public void modeStrongSavingAndSpeedFollowTheirRules() {
        AirConditionerInfraredDevice ac = remote();
        manager.cAcSetMode(box, ac, Mode.COOL);
        manager.cAcSaving(box, ac, true);
        assertEquals(Saving.ON, ac.getSaving());
        assertEquals(FanSpeed.LOW, ac.getFanSpeed());
        // Strong overrides saving: it takes the coolest setting, 16, with full fan and swing, and
        // it turns saving off.
        manager.cAcStrong(box, ac, true);
        assertEquals(16, ac.getSetCoolTemp());
        assertEquals(FanSpeed.HIGH, ac.getFanSpeed());
        assertEquals(UpDown.ON, ac.getUpDown());
        assertEquals(Saving.OFF, ac.getSaving());
        // Choosing a fan speed by hand cancels strong.
        manager.cAcSetSpeed(box, ac, FanSpeed.MID);
        assertEquals(Strong.OFF, ac.getStrong());

        // DRY pins the fan to AUTO and ignores a chosen speed. FAN mode has no AUTO speed and
        // turns it into HIGH.
        manager.cAcSetMode(box, ac, Mode.DRY);
        assertEquals(FanSpeed.AUTO, ac.getFanSpeed());
        manager.cAcSetSpeed(box, ac, FanSpeed.HIGH);
        assertEquals(FanSpeed.AUTO, ac.getFanSpeed());
        manager.cAcSetMode(box, ac, Mode.FAN);
        manager.cAcSetSpeed(box, ac, FanSpeed.AUTO);
        assertEquals(FanSpeed.HIGH, ac.getFanSpeed());
        // FAN mode refuses saving. Asking for 18.5 there leaves the cool temperature at 23, not at
        // the 16 that strong set.
        manager.cAcSaving(box, ac, true);
        assertEquals(Saving.OFF, ac.getSaving());
        manager.cAcSetTemp(box, ac, 18.5f);
        assertEquals(23, ac.getSetCoolTemp());
        manager.cAcSetMode(box, ac, Mode.AUTO);
        // AUTO mode refuses strong.
        manager.cAcStrong(box, ac, true);
        assertEquals(Strong.OFF, ac.getStrong());

        // An off timer followed by an on timer gives DOUBLE, and switching the unit on returns to
        // CONTINU.
        manager.cAcSetOffTime(box, ac, true);
        manager.cAcSetOnTime(box, ac, true);
        assertEquals(RunMode.DOUBLE, ac.getRunMode());
        manager.cAcSwitchOnOff(box, ac, true);
        assertEquals(RunMode.CONTINU, ac.getRunMode());
    }

    @Test
    public void theWifiAirConditionerWritesItsDataPoints() throws Exception {
        standIns = new StandIns();
        XPGWifiDevice ac = standIns.device("d1", "", true, standIns.cloud.registerUser("13300000001", "secret123"));
        StandIns.openAirBox("13300000001", "secret123", "d1");
        AirConditionerCmdCenter center = AirConditionerCmdCenter.getInstance();
        center.cAcSwitchOnOff(ac, true);
        center.cAcSetMode(ac, 3);
        center.cAcSetTemp(ac, 26);
        center.cAcSetSpeed(ac, 2);
        center.cAcSetDirection(ac, 1);
        // Android's JSONObject keeps insertion order, so the expected string lists the points in
        // the order they were written. The device keeps writes only while connected, so this also
        // shows that openAirBox logged d1 in.
        assertEquals("{\"AC_Power\":true,\"AC_Mode\":3,\"AC_Temp\":26,\"AC_Speed\":2,\"AC_Direction\":1}",
                ac.getDataPoints().toString());
    }
}
