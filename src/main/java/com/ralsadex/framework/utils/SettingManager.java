/*
 * Reads and writes the user's uid and token in the private preferences file "set". The setters
 * commit before returning, and the getters return "" when nothing is saved.
 */
package com.ralsadex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's uid and token, kept in SharedPreferences.
 */
public class SettingManager {
    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private final SharedPreferences preferences;

    public SettingManager(Context context) {
        preferences = context.getSharedPreferences("set", Context.MODE_PRIVATE);
    }

    public String getUid() {
        return preferences.getString(UID, "");
    }

    public void setUid(String uid) {
        preferences.edit().putString(UID, uid).commit();
    }

    public String getToken() {
        return preferences.getString(TOKEN, "");
    }

    public void setToken(String token) {
        preferences.edit().putString(TOKEN, token).commit();
    }
}
