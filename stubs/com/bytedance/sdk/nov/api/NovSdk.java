/*
 * Stand-in for the story SDK (not the real SDK). init names a settings file in the app's assets;
 * start reads its "storyCategories" and "stories", which the service and the reader then serve.
 */
package com.bytedance.sdk.nov.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.SettingsFile;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.nov.api.params.NovWidgetReaderParams;

public final class NovSdk {
    private static final NovService SERVICE = new NovService();
    private static Context context;
    private static String settingFile;
    static NovSdkConfig config;

    private NovSdk() {
    }

    public static void init(Context appContext, String file, NovSdkConfig sdkConfig) {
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

    public static NovService service() {
        return SERVICE;
    }

    public static Factory factory() {
        return Factory.INSTANCE;
    }

    public interface StartListener {
        void onStartComplete(boolean success, String error, DJXError djxError);
    }

    /** Opens the SDK's own screens. */
    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        /** Opens the reader on the story, which goes to the reading history; nothing before a start. */
        public void openReader(NovWidgetReaderParams params) {
            if (SERVICE.read(params.story)) {
                NovReaderActivity.params = params;
                context.startActivity(new Intent(context, NovReaderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
