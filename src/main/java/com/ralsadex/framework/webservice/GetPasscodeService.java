package com.ralsadex.framework.webservice;

import android.os.Handler;
import android.os.Looper;

import com.ralsadex.framework.config.Configs;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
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
                    URL url = new URL(Configs.CLOUD_URL + "/app/devices/" + URLEncoder.encode(did, "UTF-8") + "/passcode");
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("X-User-Token", token);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        data = new JSONObject(readAll(connection.getInputStream()));
                    }
                    connection.disconnect();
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
     * The whole body of an HTTP answer, as UTF-8 text.
     */
    public static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
