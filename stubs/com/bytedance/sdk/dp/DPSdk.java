/*
 * Stand-in for the short-video SDK (not the real SDK): no player. start reads the settings file
 * that init names from the app's assets; its "videos" (titles) make the feed.
 */
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.SettingsFile;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public final class DPSdk {
    private static Context context;
    private static String settingFile;
    private static final List<String> FEED = new ArrayList<>();

    private DPSdk() {
    }

    public static void init(Context appContext, String file, DPSdkConfig config) {
        context = appContext;
        settingFile = file;
    }

    /** Reports the outcome later, on the main thread, after init has returned. */
    public static void start(StartListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FEED.clear();
            try {
                JSONArray videos = SettingsFile.read(context, settingFile).optJSONArray("videos");
                for (int i = 0; videos != null && i < videos.length(); i++) {
                    FEED.add(videos.optString(i));
                }
                listener.onStartComplete(true, null);
            } catch (Exception e) {
                listener.onStartComplete(false, "cannot read " + settingFile + ": " + e.getMessage());
            }
        });
    }

    /** The video feed's titles; empty until a start succeeds. */
    public static List<String> feed() {
        return new ArrayList<>(FEED);
    }

    public interface StartListener {
        void onStartComplete(boolean success, String error);
    }
}
