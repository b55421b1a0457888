/* Stand-in for the drama SDK's extra reply data (not the real SDK): whether more pages follow. */
package com.bytedance.sdk.djx.model;

public class DJXOthers {
    public final boolean hasMore;

    public DJXOthers(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
