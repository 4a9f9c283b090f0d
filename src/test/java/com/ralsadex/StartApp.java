/*
 * Sets up an in-memory cloud account with two bound devices and a city on the loopback weather
 * server, then starts the login screen under Robolectric. After the main looper is idled, it walks
 * the view tree to print visible texts. It then draws the window into a bitmap and writes it as a
 * PNG.
 */
package com.ralsadex;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsadex.framework.activity.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app: the login screen, with the stand-ins holding the demo account 13800138000 /
 * demo12345 and its two air boxes (one online, one offline). Prints the screen's texts and saves
 * its picture as target/login.png. Not a test: run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns standIns = new StandIns();
        // The returned uid binds both devices; this run does not log in, it only shows the screen.
        String uid = standIns.cloud.registerUser("13800138000", "demo12345");
        standIns.device("demo-1", "客厅空气盒子", true, uid,
                "temperature", "24.5", "humidity", "48", "PM25", "28", "CO2", "450", "VOC", "1");
        standIns.device("demo-2", "卧室空气盒子", false, uid);
        standIns.server.putCity("北京", 8, 35, 62);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs work posted to the main thread during setup so the screen is complete before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = login.getWindow().getDecorView();
        print(screen);

        // The size comes from the decor view after layout; in NATIVE graphics mode, draw produces
        // real pixels for the picture.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist for the
        // stream to open.
        File png = new File("target/login.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
        standIns.stop();
    }

    /**
     * Walks the tree depth first in child order and skips a view that is not VISIBLE together with
     * all its children. An EditText prints its hint in brackets. Other TextViews, buttons
     * included, print only when they have text.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("[" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
