package com.taltator.addapptr;

/**
 * A native ad as the Unity side reads it, field by field. The id is the one that attach, detach,
 * update and expiry calls take. adType and adNetwork are the codes set by
 * AATKitActivity.aatkitGetNativeAd.
 */
public class UnityNativeAd {
    public static class AdRating {
        public double value;
        public double scale;
    }

    public String   id;
    public String   title;
    public String   description;
    public String   imageURL;
    public String   iconURL;
    public String   callToAction;
    public String   advertiser;
    /**
     * Created with the object, so the Unity side can read value and scale without a null check;
     * both stay 0 until set.
     */
    public AdRating adRating = new AdRating();
    public int      adType;
    public int      adNetwork;

    public UnityNativeAd(String id) {
        this.id = id;
    }
}
