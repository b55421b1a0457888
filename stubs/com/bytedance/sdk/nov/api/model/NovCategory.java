/* Stand-in for the story SDK's category (not the real SDK). */
package com.bytedance.sdk.nov.api.model;

public class NovCategory {
    public final long id;
    public final String name;

    public NovCategory(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
