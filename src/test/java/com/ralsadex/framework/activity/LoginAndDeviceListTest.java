/*
 * Sets up one user with three devices, one of them offline and with a blank remark, and a second
 * user's device that must not appear. It then checks what login and the device list do with them.
 * The first test logs in and checks which devices are listed and in what order, then taps one. The
 * second test checks the toasts for a bad phone number, an empty password and a wrong password.
 */
package com.ralsadex.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.StandIns;
import com.ralsadex.airbox.R;
import com.ralsadex.airbox.activity.control.AirPurifierActivity;
import com.ralsadex.framework.activity.account.LoginActivity;
import com.ralsadex.framework.activity.device.DeviceListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginAndDeviceListTest {
    private StandIns standIns;
    private String uid;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        uid = standIns.cloud.registerUser("13800000001", "secret123");
        standIns.device("d1", "", false, uid);
        standIns.device("d2", "卧室", true, uid);
        standIns.device("d3", "客厅", true, uid);
        // d4 is bound to another user, so the list below holds three rows.
        standIns.device("d4", "邻居家", true, standIns.cloud.registerUser("13800000002", "other1234"));
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void logInListsTheBoundDevicesOnlineFirstAndOpensOne() throws Exception {
        LoginActivity login = StandIns.logIn("13800000001", "secret123");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) controller.get().findViewById(R.id.lvDevices);
        // Only the first user's three devices are listed.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each row is built fresh through getView so its text can be read without depending on
            // on-screen layout.
            names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvRemark)).getText().toString();
        }
        // The online d2 and d3 come first and the offline d1 comes last; d1's blank remark falls
        // back to the name 空气盒子 that device() gives every device.
        assertEquals("卧室,客厅,空气盒子", String.join(",", names));

        // Given that order, position 1 is d3.
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("d3", BaseActivity.mXpgWifiDevice.getDid());
        assertEquals(AirPurifierActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesBadInputAndWrongPassword() {
        // A ten-digit number fails the phone format check.
        StandIns.logIn("1380000000", "secret123");
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // An empty password is refused before any request is made.
        StandIns.logIn("13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity login = StandIns.logIn("13800000001", "wrong-pass");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the user on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
