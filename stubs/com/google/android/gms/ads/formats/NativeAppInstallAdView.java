/*
 * Stand-in for the Google Mobile Ads view class of the same name, which no reachable registry
 * serves: a plain FrameLayout that hosts an app-install native ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the real view, no setNativeAd or asset setters.
 */
public class NativeAppInstallAdView extends FrameLayout {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }
}
