/* Stand-in for the drama SDK's user (not the real SDK). */
package com.bytedance.sdk.djx.model;

public class DJXUser {
    public final String userId;

    public DJXUser(String userId) {
        this.userId = userId;
    }
}
