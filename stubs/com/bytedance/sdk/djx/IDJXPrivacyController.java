/* Stand-in for the drama SDK (not the real SDK): the privacy answers the app gives the SDKs. */
package com.bytedance.sdk.djx;

public interface IDJXPrivacyController {
    boolean isOnlyICPNumber();

    boolean isTeenagerMode();
}
