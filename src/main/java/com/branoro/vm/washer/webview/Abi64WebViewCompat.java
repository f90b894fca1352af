package com.branoro.vm.washer.webview;

import android.app.Application;
import android.content.SharedPreferences;

import java.io.File;

/**
 * The WebView keeps a GPU cache in the app data directory that is built for the process ABI.
 * When an update moves the app between 32-bit and 64-bit, that cache no longer fits, so it is
 * deleted once whenever the ABI differs from the one recorded at the previous start.
 */
public class Abi64WebViewCompat {
    private static final String PREFS_NAME = "abi64_webview_compat";
    private static final String KEY_ABI = "abi";

    public static void obliterate(Application application) {
        String abi = System.getProperty("os.arch", "");
        SharedPreferences preferences = application.getSharedPreferences(PREFS_NAME, 0);
        String lastAbi = preferences.getString(KEY_ABI, null);
        if (abi.equals(lastAbi)) {
            return;
        }
        if (lastAbi != null) {
            File webViewDir = new File(application.getApplicationInfo().dataDir, "app_webview");
            delete(new File(webViewDir, "GPUCache"));
            delete(new File(webViewDir, "Default" + File.separator + "GPUCache"));
        }
        preferences.edit().putString(KEY_ABI, abi).apply();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
