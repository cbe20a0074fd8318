package com.prirotec.winscore;

import android.content.Context;

import com.prirotec.winscore.base.BaseApplication;
import com.prirotec.winscore.base.C;
import com.prirotec.winscore.model.BaseRetrofit;

/**
 * The app's own Application, with the settings a user of this machine has stored before the start:
 * the servers are the stand-ins of stubs/server on 127.0.0.1 (ports from WINSCORE_STUB_HTTP_PORT and
 * WINSCORE_STUB_TCP_PORT, else 18080 and 16660).
 */
public class StubSettingsApplication extends BaseApplication {

    public static final String HOST = "127.0.0.1";
    public static final String HTTP_URL = "http://" + HOST + ":" + env("WINSCORE_STUB_HTTP_PORT", "18080") + "/";
    public static final String TCP_PORT = env("WINSCORE_STUB_TCP_PORT", "16660");

    @Override
    public void onCreate() {
        getSharedPreferences("WinScore", Context.MODE_PRIVATE).edit()
                .putString("BASE_URL_KEY", HTTP_URL)
                .putString(C.GAME_IP, HOST)
                .putString(C.GAME_PORT, TCP_PORT)
                .commit();
        super.onCreate();
        BaseRetrofit.setVersionBaseUrl(HTTP_URL);
    }

    private static String env(String name, String defValue) {
        String value = System.getenv(name);
        return value == null ? defValue : value;
    }
}
