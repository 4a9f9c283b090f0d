/*
 * Opens the air-conditioner remote from the air box's ivDeviceList button and checks its behaviour
 * through the infrared frames it writes to d1. setUp registers the user, gives d1 a temperature of
 * 21.8, opens the air box and builds the remote from the intent that the air box started. Every
 * tap settles the looper before a frame or text is read. The tests cover mode, temperature, timers
 * and power. They check that state lasts into a new activity and through recreation, and that the
 * screen refuses timers and options that do not fit.
 */
package com.ralsadex.airbox.activity.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.StandIns;
import com.ralsadex.airbox.R;
import com.ralsadex.airbox.widget.WheelView;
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
public class AirConditionActivityTest {
    private StandIns standIns;
    private XPGWifiDevice box;
    private ActivityController<AirConditionActivity> controller;
    private AirConditionActivity remote;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        String uid = standIns.cloud.registerUser("13500000001", "secret123");
        box = standIns.device("d1", "客厅", true, uid, "temperature", "21.8");
        AirPurifierActivity airBox = StandIns.openAirBox("13500000001", "secret123", "d1").get();
        airBox.findViewById(R.id.ivDeviceList).performClick();
        // Building from the started intent hands the remote whatever extras the air box put in it.
        controller = Robolectric.buildActivity(AirConditionActivity.class, shadowOf(airBox).getNextStartedActivity()).setup();
        remote = controller.get();
        settle();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private static void settle() {
        // idleFor moves the clock forward 100 ms, so delayed posts run as well as ready ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        remote.findViewById(id).performClick();
        settle();
    }

    private int[] frame() throws Exception {
        return StandIns.frame(box);
    }

    /**
     * One ACTION_MOVE with 10 ms steps, so the view sees a single jump from start to end.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void drivesTheAirConditionerAndKeepsItsState() throws Exception {
        // The remote starts powered off, with its power-off panel shown.
        assertEquals(View.VISIBLE, remote.findViewById(R.id.rlPowerOff).getVisibility());
        tap(R.id.ivPowerOff);
        assertEquals(36, frame()[5]); // power on, beeper on

        tap(R.id.btnHot);
        GridView modes = (GridView) remote.findViewById(R.id.gvHot);
        shadowOf(modes).performItemClick(0);
        assertEquals(1, frame()[6]); // heat
        assertEquals(5, frame()[8]); // high fan
        tap(R.id.btnHot);

        // drag the thumb round the ring to 26.5 degrees: 72% of the way along the 270° arc
        View seekBar = remote.findViewById(R.id.circularSeekbar);
        // 135 + 270 × 0.72 = 329.4°; with y pointing down, the angle turns clockwise from the +x
        // axis.
        double angle = Math.toRadians(135 + 270 * 0.72);
        float cx = seekBar.getWidth() / 2f;
        float cy = seekBar.getHeight() / 2f;
        // The press starts at (-50, +50) from the centre, which is 135° in these coordinates, the
        // start of the arc; it ends on a radius of 100 at 329.4°.
        drag(seekBar, cx - 50, cy + 50, cx + 100 * (float) Math.cos(angle), cy + 100 * (float) Math.sin(angle));
        assertEquals("26.5", text(remote.findViewById(R.id.rlMiddle), R.id.tvTemp));
        assertEquals(5, frame()[7]); // 31 - 26
        assertEquals(32, frame()[12]); // half a degree

        // an off timer of 1:30 through the wheels
        tap(R.id.btnOther);
        ListView others = (ListView) remote.findViewById(R.id.lvOther);
        others.getChildAt(1).findViewById(R.id.tvTime).performClick();
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView hours = (WheelView) picker.findViewById(R.id.wheelHour);
        WheelView minutes = (WheelView) picker.findViewById(R.id.wheelMin);
        // Row height is a fifth of the wheel; the hour wheel moves up one row and the minute wheel
        // three, which the checks below read as 1 hour 30 minutes.
        float item = hours.getHeight() / 5f;
        drag(hours, 10, 3 * item, 10, 2 * item);
        drag(minutes, 10, 4 * item, 10, item);
        picker.findViewById(R.id.btnConfirm).performClick();
        settle();
        assertEquals("1小时30分钟后", text(others.getChildAt(1), R.id.tvTime));
        // 90 / 10 = 9.
        assertEquals(9, frame()[9]); // 90 minutes in tens
        // 44 = 36 + 8, the off-timer value added to power-on.
        assertEquals(44, frame()[5]); // power on, off timer, beeper on

        tap(R.id.btnOther);
        tap(R.id.ivPower);
        // Powering off asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        settle();
        // 32 is what remains of 44 without power-on's 4 and the timer's 8.
        assertEquals(32, frame()[5]); // power off, no timer
        assertEquals(View.VISIBLE, remote.findViewById(R.id.rlPowerOff).getVisibility());

        remote.onBackPressed();
        // Built with no intent, yet it shows the earlier setpoint and the off panel, so this state
        // outlives the first activity.
        AirConditionActivity again = Robolectric.buildActivity(AirConditionActivity.class).setup().get();
        settle();
        assertEquals("26.5", text(again.findViewById(R.id.rlMiddle), R.id.tvTemp));
        assertEquals("设定温度", text(again.findViewById(R.id.rlMiddle), R.id.tvTempText));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rlPowerOff).getVisibility());
    }

    @Test
    public void refusesTimersAndOptionsThatDoNotFit() throws Exception {
        tap(R.id.btnOther);
        ListView others = (ListView) remote.findViewById(R.id.lvOther);
        others.getChildAt(1).findViewById(R.id.ivToggle).performClick();
        // Row 1's toggle is refused while the remote is off.
        assertEquals("你已关机", ShadowToast.getTextOfLatestToast());

        tap(R.id.btnOther);
        tap(R.id.ivPowerOff);
        tap(R.id.btnOther);
        // Row 0's toggle is refused once the remote is on.
        others.getChildAt(0).findViewById(R.id.ivToggle).performClick();
        assertEquals("你已开机", ShadowToast.getTextOfLatestToast());
        // The list lays out only visible rows, so row 5 is scrolled into view and its child index
        // is 5 minus the first visible position.
        others.setSelection(5);
        settle();
        others.getChildAt(5 - others.getFirstVisiblePosition()).findViewById(R.id.ivToggle).performClick();
        assertEquals("当前模式下不能使用此功能", ShadowToast.getTextOfLatestToast());
        others.setSelection(0);
        settle();

        // an off timer now, then an on timer that is not later than it
        for (int row = 1; row >= 0; row--) {
            others.getChildAt(row).findViewById(R.id.tvTime).performClick();
            settle();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
            settle();
        }
        assertEquals("请设置开机时间在关机时间之后", ShadowToast.getTextOfLatestToast());
        assertEquals(4 + 8 + 32, frame()[5]); // the off timer alone was sent

        // in auto mode the seek bar is hidden and takes no drag
        tap(R.id.btnHot);
        // Item 1 of the mode grid; the frame it writes is kept for the check below.
        shadowOf((GridView) remote.findViewById(R.id.gvHot)).performItemClick(1);
        int[] auto = frame();
        tap(R.id.btnHot);
        View seekBar = remote.findViewById(R.id.circularSeekbar);
        // A drag across the full width, which would move the thumb if the seek bar took input.
        drag(seekBar, 0, seekBar.getHeight() / 2f, seekBar.getWidth(), seekBar.getHeight() / 2f);
        // the air box's 21.8, truncated
        assertEquals("21.0", text(remote.findViewById(R.id.rlMiddle), R.id.tvTemp));
        // No new frame was written by the drag.
        assertArrayEquals(auto, frame());
        assertEquals("室内温度", text(remote.findViewById(R.id.rlMiddle), R.id.tvTempText));
    }

    @Test
    public void survivesTurningTheScreenAfterEveryTab() throws Exception {
        // Each tab is tapped in turn, with the last one tapped twice.
        for (int tab : new int[] { R.id.btnHot, R.id.btnUpsidedown, R.id.btnLowSpeed, R.id.btnLowSpeed }) {
            tap(tab);
        }
        // the restored tabs come back with no device given yet
        remote = controller.recreate().get();
        // recreate runs the destroy and create cycle with saved state, after which powering on
        // must still give the usual frame.
        settle();
        tap(R.id.ivPowerOff);
        assertEquals(36, frame()[5]); // power on, beeper on
    }
}
