/*
 * Gets a device's passcode with an HTTP GET to the cloud's API and gives the parsed JSON object to
 * the subclass's onSucceed, or calls onFailed. GetPassCode runs the request on a new thread and
 * posts the outcome to the main looper, so both callbacks run on the UI thread. BaseActivity also
 * uses the static httpGet for the weather.
 */
package com.ralsadex.framework.webservice;

import android.os.Handler;
import android.os.Looper;

import com.ralsadex.framework.config.Configs;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a device's passcode from the cloud's HTTP API, off the main thread, and reports on the
 * main thread.
 */
public abstract class GetPasscodeService {

    public abstract void onSucceed(JSONObject data);

    public abstract void onFailed();

    public void GetPassCode(final String did, final String token) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject data = null;
                try {
                    // The did is URL-encoded into the path, as in /app/devices/abc/passcode, and
                    // the token goes in the header.
                    String body = httpGet(Configs.CLOUD_URL + "/app/devices/" + URLEncoder.encode(did, "UTF-8") + "/passcode", token);
                    // A non-200 answer, a network error or a body that is not a JSON object all
                    // leave data null, which leads to onFailed.
                    data = body == null ? null : new JSONObject(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final JSONObject result = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            onSucceed(result);
                        } else {
                            onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The body of a GET that is answered 200, as UTF-8 text; null for any other answer or none.
     * The user's token, when given, goes in the X-User-Token header.
     */
    public static String httpGet(String url, String token) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten seconds each for connecting and for reading; a timeout is an IOException, so it
            // returns null.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (token != null) {
                connection.setRequestProperty("X-User-Token", token);
            }
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read returns -1 at the end of the body.
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                // Runs on every path, including the early null return for an answer other than
                // 200.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
