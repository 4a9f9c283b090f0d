/*
 * Drives the forgotten-password screen under Robolectric against the in-memory cloud. Setup
 * registers a phone with an old password and opens the screen through the log-in screen's forgot
 * link. The helpers fill fields, click and then drain the main looper, because the cloud answers
 * by posting to it. One test walks both steps and then logs in with each password. The other feeds
 * each bad input and checks the toast it gets.
 */
package com.ralsadex.framework.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.StandIns;
import com.ralsadex.airbox.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewForgetPswActivityTest {
    private static final String PHONE = "13900000001";
    private StandIns standIns;
    private NewForgetPswActivity screen;

    @Before
    public void setUp() throws Exception {
        standIns = new StandIns();
        standIns.cloud.registerUser(PHONE, "oldpass123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgot).performClick();
        screen = Robolectric.buildActivity(NewForgetPswActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // Runs what was posted while the screen started. captchaShown later reads the page wvImage
        // loaded, so a captcha must already be shown by now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String captchaShown() {
        String url = shadowOf((WebView) screen.findViewById(R.id.wvImage)).getLastLoadedUrl();
        // The cloud's captcha URL carries the code between h1 tags. For
        // data:text/html,<h1>4821</h1> the whole string is replaced by 4821. A URL without h1 tags
        // comes back unchanged.
        return url.replaceAll(".*<h1>(.*)</h1>.*", "$1");
    }

    private void press(int id) {
        screen.findViewById(id).performClick();
        // Idling after each click lets the callbacks the cloud posted run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * btnVerification serves both steps: here it asks for the SMS code, and later it submits the
     * code and password.
     */
    private void sendCode() {
        type(R.id.etPhone, PHONE);
        type(R.id.etImageCode, captchaShown());
        press(R.id.btnVerification);
    }

    @Test
    public void resetsThePasswordInTwoSteps() {
        assertEquals("获取短信验证码", ((TextView) screen.findViewById(R.id.btnVerification)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.rlEnterPassword).getVisibility());
        sendCode();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlEnterPassword).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlShowPassword).getVisibility());
        assertFalse(screen.findViewById(R.id.btnTryAgain).isEnabled());

        // The code comes straight from the cloud's record for this phone, which the cloud drops
        // once the password changes.
        type(R.id.etVerifyCode, standIns.cloud.sentSmsCode(PHONE));
        type(R.id.etPassword, "newpass123");
        press(R.id.btnVerification);
        assertEquals("密码修改成功", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlResult).getVisibility());
        // Moves the looper clock on a second, so the move back to the log-in screen can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A finishing log-in screen counts as a successful log-in, so the old password must no
        // longer get through.
        assertTrue(StandIns.logIn(PHONE, "newpass123").isFinishing());
        assertFalse(StandIns.logIn(PHONE, "oldpass123").isFinishing());
    }

    @Test
    public void eachRuleShowsItsOwnMessage() throws Exception {
        // Ten digits starting with 2 break the phone format rule.
        type(R.id.etPhone, "2390000000");
        press(R.id.btnVerification);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.etPhone, PHONE);
        press(R.id.btnVerification);
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());

        // a wrong captcha: the cloud says 表单无效 and the resend button comes back at once
        type(R.id.etImageCode, "wrong");
        press(R.id.btnVerification);
        assertEquals("表单无效", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.btnTryAgain).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.rlEnterPassword).getVisibility());

        // a captcha is used once, so a fresh one is asked for; an unknown phone leaves the
        // countdown running, and sending again restarts it at one second a tick
        press(R.id.btnImage);
        // 13900000002 was never registered, so even a correct captcha ends in the unknown-user
        // answer.
        type(R.id.etPhone, "13900000002");
        type(R.id.etImageCode, captchaShown());
        press(R.id.btnVerification);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        press(R.id.btnImage);
        long start = System.nanoTime();
        sendCode();
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // Whole seconds are truncated, so 2.6 seconds gives 2 and the countdown must then show at
        // least 57.
        long seconds = (System.nanoTime() - start) / 1000000000L;
        String countdown = ((TextView) screen.findViewById(R.id.btnTryAgain)).getText().toString();
        // a tick a second, give or take one the old countdown had already posted
        assertTrue(countdown, Integer.parseInt(countdown.replaceAll("\\D", "")) >= 59 - seconds);
        // Each row holds an SMS code, a password and the expected toast. short12 has 7 characters
        // and muchtoolong12345 has 16, which tests both ends of 8..15. The last row picks a code
        // sure to differ from the one sent: 111111 when 000000 was sent, else 000000.
        String[][] refused = {
                { "", "newpass123", "请输入短信验证码" },
                { "123456", "new pass123", "密码不能包含空格" },
                { "123456", "short12", "密码长度须为8到15位" },
                { "123456", "muchtoolong12345", "密码长度须为8到15位" },
                { "000000".equals(standIns.cloud.sentSmsCode(PHONE)) ? "111111" : "000000", "newpass123", "短信验证码错误" } };
        for (String[] r : refused) {
            type(R.id.etVerifyCode, r[0]);
            type(R.id.etPassword, r[1]);
            press(R.id.btnVerification);
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(StandIns.logIn(PHONE, "newpass123").isFinishing());

        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check fails, so the press gets the network
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        press(R.id.btnVerification);
        assertEquals("网络不可用，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
