/*
 * Exercises the device management screen against the in-memory cloud. Setup registers a user,
 * binds two devices to it, logs in and reaches the screen through the device list's button,
 * pausing that list so a test can return to it later. names renders every adapter row and joins
 * the remarks, and each test reads the list this way. One test renames one device and deletes the
 * other, checking both the screen and the cloud. The other checks the refused renames and the back
 * button.
 */
package com.ralsadex.framework.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.StandIns;
import com.ralsadex.airbox.R;
import com.ralsadex.framework.config.Configs;
import com.xtremeprog.xpgconnect.XPGWifiDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewDeviceListManagerActivityTest {
    private StandIns standIns;
    private XPGWifiDevice bedroom;
    private XPGWifiDevice kitchen;
    private ActivityController<DeviceListActivity> list;
    private NewDeviceListManagerActivity manager;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        String uid = standIns.cloud.registerUser("13700000001", "secret123");
        bedroom = standIns.device("d1", "卧室", true, uid);
        // kitchen has an empty remark, and its row shows 空气盒子 instead, as the first assertion
        // expects.
        kitchen = standIns.device("d2", "", false, uid);
        StandIns.logIn("13700000001", "secret123");
        list = Robolectric.buildActivity(DeviceListActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        list.get().findViewById(R.id.btnDeviceList).performClick();
        // Paused here so that list.resume() later stands for coming back from the manager.
        list.pause();
        manager = Robolectric.buildActivity(NewDeviceListManagerActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private String names(ListView listView) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            // Two rows give "卧室;空气盒子;" and an empty adapter gives "", since each remark is
            // followed by a semicolon.
            View row = listView.getAdapter().getView(i, null, listView);
            sb.append(((TextView) row.findViewById(R.id.tvRemark)).getText()).append(';');
        }
        return sb.toString();
    }

    private void open(int row) {
        shadowOf((ListView) manager.findViewById(R.id.listView)).performItemClick(row);
    }

    /**
     * Only clicks and does not idle; each caller waits for the outcome itself.
     */
    private void rename(String name) throws Exception {
        ((EditText) manager.findViewById(R.id.etName)).setText(name);
        manager.findViewById(R.id.ivConfirm).performClick();
    }

    @Test
    public void renamesOneDeviceAndDeletesAnother() throws Exception {
        ListView listView = (ListView) manager.findViewById(R.id.listView);
        assertEquals("卧室;空气盒子;", names(listView));

        open(0);
        assertEquals("卧室", ((EditText) manager.findViewById(R.id.etName)).getText().toString());
        rename("主卧");
        // The test waits until the cloud's device holds the new remark, then lets 1.5 seconds of
        // queued work run before reading the toast and the list.
        StandIns.idleUntil(() -> "主卧".equals(bedroom.getRemark()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("主卧;空气盒子;", names(listView));

        open(1);
        manager.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("主卧;", names(listView));
        // The unbind is checked in the cloud under the uid of the token the app saved in its set
        // preferences.
        assertFalse(kitchen.isBind(standIns.cloud.uidOfToken(manager.getSharedPreferences("set", 0).getString("token", ""))));

        // back on the device list, the list is asked again
        manager.findViewById(R.id.ivBack).performClick();
        assertTrue(manager.isFinishing());
        // Resuming the paused list must fetch the bound devices again, so the deleted device is
        // gone there too.
        list.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("主卧;", names((ListView) list.get().findViewById(R.id.lvDevices)));
    }

    @Test
    public void refusesEmptyAndUnchangedNamesAndAFailedPasscode() throws Exception {
        open(0);
        rename("");
        assertEquals("请输入一个设备名称", ShadowToast.getTextOfLatestToast());
        rename("卧室");
        assertEquals("已经是这个名称了哦~", ShadowToast.getTextOfLatestToast());
        // CLOUD_URL gains an extra path, so the passcode request fails and the rename must be
        // dropped.
        Configs.CLOUD_URL = standIns.server.url() + "/elsewhere";
        rename("主卧");
        StandIns.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("修改失败"));
        assertEquals("修改失败:获取Passcode失败", ShadowToast.getTextOfLatestToast());
        // The failed passcode leaves the cloud's remark as it was.
        assertEquals("卧室", bedroom.getRemark());

        // back closes the details first, then the screen
        manager.findViewById(R.id.ivBack).performClick();
        assertEquals(View.GONE, manager.findViewById(R.id.rlDeviceDetails).getVisibility());
        assertFalse(manager.isFinishing());
        manager.findViewById(R.id.ivBack).performClick();
        assertTrue(manager.isFinishing());
    }
}
