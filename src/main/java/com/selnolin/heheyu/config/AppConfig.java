/*
 * Wraps the SharedPreferences file "heheyu" for string and boolean settings such as the login
 * flag, uid and balance. Each getInstance call builds a new wrapper over the same file through the
 * application context. Writes use apply, so reads see the new value at once while the disk write
 * happens in the background.
 */
package com.selnolin.heheyu.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnolin.heheyu.application.MyApplication;

public class AppConfig {

    private SharedPreferences sp;

    private AppConfig(Context context) {
        sp = context.getSharedPreferences("heheyu", Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance() {
        return new AppConfig(MyApplication.getInstance());
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
