/* Stand-in for the drama SDK's drama (not the real SDK): one entry of the settings file's "dramas". */
package com.bytedance.sdk.djx.model;

import org.json.JSONObject;

public class DJXDrama {
    public long id;
    public String title;
    public String type;
    public String desc;
    public String coverImage;
    public int total;
    public int freeSet;
    /** The episode last played, 0 before any. */
    public int index;
    public boolean isFavor;

    public DJXDrama(JSONObject json) {
        id = json.optLong("id");
        title = json.optString("title");
        type = json.optString("category");
        desc = json.optString("desc");
        coverImage = json.optString("coverImage");
        total = json.optInt("total");
        freeSet = json.optInt("freeSet");
    }

    @Override
    public String toString() {
        return "DJXDrama{id=" + id + ", title=" + title + "}";
    }
}
