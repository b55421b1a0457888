/* Stand-in for the drama SDK's episode lock rule (not the real SDK). */
package com.bytedance.sdk.djx.model;

public class DJXLock {
    public final int total;
    public final int freeSet;
    public final int lockSet;

    public DJXLock(int total, int freeSet, int lockSet) {
        this.total = total;
        this.freeSet = freeSet;
        this.lockSet = lockSet;
    }
}
