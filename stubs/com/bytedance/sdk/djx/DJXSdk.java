/*
 * Stand-in for the drama SDK (not the real SDK). init names a settings file in the app's assets;
 * start reads it, and the service then works on its "dramas" and "secret".
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXError;

public final class DJXSdk {
    private static final DJXService SERVICE = new DJXService();
    private static Context context;
    private static String settingFile;
    static DJXSdkConfig config;

    private DJXSdk() {
    }

    public static void init(Context appContext, String file, DJXSdkConfig sdkConfig) {
        context = appContext;
        settingFile = file;
        config = sdkConfig;
    }

    /** Reports the outcome later, on the main thread, after init has returned. */
    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                SERVICE.load(SettingsFile.read(context, settingFile));
                listener.onStartComplete(true, null, null);
            } catch (Exception e) {
                SERVICE.load(null);
                String msg = "cannot read " + settingFile + ": " + e.getMessage();
                listener.onStartComplete(false, msg, new DJXError(DJXError.START_FAILED, msg));
            }
        });
    }

    public static IDJXService service() {
        return SERVICE;
    }

    public interface StartListener {
        void onStartComplete(boolean success, String error, DJXError djxError);
    }
}
