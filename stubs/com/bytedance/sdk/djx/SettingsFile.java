/*
 * Part of the stand-ins for the three content SDKs (not the real SDKs): reads the settings file
 * that init names from the app's assets, and cuts a page out of a list.
 */
package com.bytedance.sdk.djx;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class SettingsFile {
    private SettingsFile() {
    }

    /** The settings file as JSON; fails when init was not called or the file is missing or bad. */
    public static JSONObject read(Context context, String name) throws IOException, JSONException {
        if (context == null) {
            throw new IOException("init was not called");
        }
        try (InputStream in = context.getAssets().open(name)) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Page 1 holds the first count items; a page past the end is empty. */
    public static <T> List<T> page(List<T> items, int page, int count) {
        if (page < 1 || count < 1) {
            throw new IllegalArgumentException("page and count start from 1");
        }
        long from = (long) (page - 1) * count;
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList((int) from, (int) Math.min(items.size(), from + count)));
    }
}
