/*
 * Stand-in for the ad SDK's AdNetwork (the SDK is not fetched): the networks the bridge names.
 */
package com.taltator.addapptr;

public enum AdNetwork {
    ADCOLONY,
    ADMOB,
    ADX,
    AMAZON,
    APPLOVIN,
    APPRUPT,
    DFP,
    EMPTY,
    FACEBOOK,
    FLURRY,
    HOUSE,
    INMOBI,
    LOOPME,
    MDOTM,
    MILLENNIAL,
    MOPUB,
    NEXAGE,
    OPENX,
    PUBMATIC,
    SMAATO,
    SMARTAD,
    SMARTSTREAMTV,
    UNITYADS,
    REVMOB,
    PERMODO
}
