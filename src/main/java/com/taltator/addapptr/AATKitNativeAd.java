package com.taltator.addapptr;

import android.view.ViewGroup;

import com.taltator.addapptr.ad.NativeAdData;

/**
 * A native ad handed to Unity: the SDK's ad data and the host view it is attached to, or null
 * while it is not attached.
 */
public class AATKitNativeAd {
    public NativeAdData data;
    public ViewGroup    view;

    /**
     * The view stays null here; only attaching the ad sets it.
     */
    public AATKitNativeAd(NativeAdData data) {
        this.data = data;
    }
}
