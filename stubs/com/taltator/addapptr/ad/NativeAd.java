/*
 * Stand-in for the ad SDK's NativeAd (the SDK is not fetched): only its ad types.
 */
package com.taltator.addapptr.ad;

public interface NativeAd {
    enum Type {
        APP_INSTALL,
        CONTENT,
        OTHER,
        UNKNOWN,
        VIDEO
    }
}
