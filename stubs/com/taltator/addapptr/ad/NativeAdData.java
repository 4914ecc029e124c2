/*
 * Stand-in for the ad SDK's NativeAdData (the SDK is not fetched): one native ad as an ad server
 * would deliver it. Only the example and the tests create one, and hand it to
 * AATKit.serveNativeAd, because which ad comes is the server's choice.
 */
package com.taltator.addapptr.ad;

import com.taltator.addapptr.AdNetwork;

public class NativeAdData {
    public static class Rating {
        private final double value;
        private final double scale;

        public Rating(double value, double scale) {
            this.value = value;
            this.scale = scale;
        }

        public double getValue() {
            return value;
        }

        public double getScale() {
            return scale;
        }
    }

    public final AdNetwork network;
    public final NativeAd.Type type;
    public final String title;
    public final String description;
    public final String imageUrl;
    public final String iconUrl;
    public final String callToAction;
    public final String advertiser;
    public final Rating rating;

    public NativeAdData(AdNetwork network, NativeAd.Type type, String title, String description, String imageUrl,
                        String iconUrl, String callToAction, String advertiser, Rating rating) {
        this.network = network;
        this.type = type;
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.iconUrl = iconUrl;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.rating = rating;
    }
}
