/* Stand-in for the drama SDK's episode status (not the real SDK). */
package com.bytedance.sdk.djx.model;

public class DJXEpisodeStatus {
    public final int index;
    public final boolean isLocked;

    public DJXEpisodeStatus(int index, boolean isLocked) {
        this.index = index;
        this.isLocked = isLocked;
    }
}
