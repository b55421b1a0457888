/* Stand-in for the drama SDK's error (not the real SDK). */
package com.bytedance.sdk.djx.model;

public class DJXError {
    public static final int START_FAILED = 1;
    public static final int NOT_STARTED = 2;
    public static final int NOT_FOUND = 3;
    public static final int BAD_PARAMS = 4;

    public final int code;
    public final String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "DJXError{code=" + code + ", msg=" + msg + "}";
    }
}
