/*
 * Runs a single scripted session against the bridge, in the order a game might call it, and prints
 * each call with what it returned, so the console output reads as a walkthrough of the J1 to J14
 * topics. ShadowLog is streamed to standard output, so the bridge's debug logs and the messages to
 * Unity appear between the printed calls. The placement ids passed to AATKit.getPlacementView
 * follow creation order, and play() advances the main looper to deliver loads, callbacks and timed
 * work. At the end the session destroys the SDK, inits again and creates a placement.
 */
package com.taltator.addapptr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.taltator.addapptr.ad.NativeAd;
import com.taltator.addapptr.ad.NativeAdData;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Plays Unity's part, and no more: the engine builds the activity and sets
 * UnityPlayer.currentActivity, then the game's C# side calls the bridge by name. Each call is
 * printed with what came back; every message to Unity is printed by UnityPlayer's log. It asserts
 * nothing. Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /**
     * The Unity object name that every message to Unity is addressed to, as in
     * "AATKitController.OnHaveAd(banner)".
     */
    private static final String UNITY_OBJECT = "AATKitController";

    private static void print(String call, Object result) {
        // A null result, as for void calls, prints the call alone; any other result follows " = ".
        System.out.println("> " + call + (result == null ? "" : " = " + result));
    }

    /** Lets the main looper run as the engine's would, for the given game time. */
    private static void play(long millis) {
        // Advancing the looper clock runs the tasks that fall due within that time; play(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String popupState(View view) {
        // Null and unattached views both read as hidden, so a placement without a view can be
        // printed too.
        if (view == null || !view.isAttachedToWindow()) {
            return "hidden";
        }
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
        return "shown at " + window.x + "," + window.y;
    }

    @Test
    public void run() {
        // Sends Robolectric's captured log, UnityPlayer's messages included, to the console as
        // each entry is written.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        AATKitActivity aatkit = AATKitActivity.instance();

        System.out.println("== J4 debug, J1 init");
        // Debug is switched on first, so the bridge's own logs of the calls below are printed.
        aatkit.aatkitSetDebugEnabled();
        print("aatkitSetDebugEnabled()", null);
        // Before init the call returns null, which String.valueOf prints as "null".
        print("aatkitCreatePlacement(\"early\", 0) before init", String.valueOf(aatkit.aatkitCreatePlacement("early", 0)));
        // The third argument is handed over as the cached rules text.
        aatkit.aatkitInitWithRulesCaching(UNITY_OBJECT, true, "{\"rules\":[]}");
        print("aatkitInitWithRulesCaching(\"" + UNITY_OBJECT + "\", true, rules)", "SDK initialised: " + AATKit.isInitialized());
        // Delivers the rules callback from init to Unity.
        play(0);
        aatkit.aatkitSetDebugShakeEnabled(true);
        print("aatkitSetDebugShakeEnabled(true)", null);
        print("aatkitGetVersion()", aatkit.aatkitGetVersion());

        System.out.println("== J5 networks");
        // 8 is FACEBOOK in the bridge's network order; 11, IAD, is not passed to the SDK and reads
        // as disabled.
        aatkit.aatkitSetNetworkEnabled(8, false);
        print("aatkitSetNetworkEnabled(8 FACEBOOK, false)", null);
        print("aatkitIsNetworkEnabled(8 FACEBOOK)", aatkit.aatkitIsNetworkEnabled(8));
        print("aatkitIsNetworkEnabled(1 ADMOB)", aatkit.aatkitIsNetworkEnabled(1));
        print("aatkitIsNetworkEnabled(11 IAD, unsupported)", aatkit.aatkitIsNetworkEnabled(11));

        System.out.println("== J6 create placements");
        // Ids come from creation order (banner 0, rectangle 1, interstitial 2, native 3, multi 4),
        // and the getPlacementView calls below rely on that.
        print("aatkitCreatePlacement(\"banner\", 10 BannerAuto)", aatkit.aatkitCreatePlacement("banner", 10));
        print("aatkitCreatePlacement(\"rectangle\", 2 Banner300x250)", aatkit.aatkitCreatePlacement("rectangle", 2));
        print("aatkitCreatePlacement(\"interstitial\", 3 Fullscreen)", aatkit.aatkitCreatePlacement("interstitial", 3));
        print("aatkitCreatePlacement(\"native\", 5 Native)", aatkit.aatkitCreatePlacement("native", 5));
        print("aatkitCreatePlacement(\"multi\", 6 MultiSizeBanner)", aatkit.aatkitCreatePlacement("multi", 6));
        play(0);

        System.out.println("== J7 load");
        print("aatkitHasAdForPlacement(\"banner\")", aatkit.aatkitHasAdForPlacement("banner"));
        // Auto reload runs every 30 s for banner and every 45 s for multi, so the later
        // play(45000) delivers further loads.
        aatkit.aatkitStartPlacementAutoReload("banner");
        print("aatkitStartPlacementAutoReload(\"banner\")", null);
        aatkit.aatkitStartPlacementAutoReloadWithSeconds("multi", 45);
        print("aatkitStartPlacementAutoReloadWithSeconds(\"multi\", 45)", null);
        print("aatkitReloadPlacement(\"rectangle\")", aatkit.aatkitReloadPlacement("rectangle"));
        print("aatkitReloadPlacement(\"interstitial\")", aatkit.aatkitReloadPlacement("interstitial"));
        play(0);
        print("aatkitHasAdForPlacement(\"banner\")", aatkit.aatkitHasAdForPlacement("banner"));
        // With an ad loaded, the plain reload is refused while the forced one goes ahead.
        print("aatkitReloadPlacement(\"rectangle\") with an ad", aatkit.aatkitReloadPlacement("rectangle"));
        print("aatkitReloadPlacementForced(\"rectangle\", true)", aatkit.aatkitReloadPlacementForced("rectangle", true));
        aatkit.aatkitStopPlacementAutoReload("rectangle");
        print("aatkitStopPlacementAutoReload(\"rectangle\")", null);
        play(0);

        System.out.println("== J8 fullscreen");
        print("aatkitShowPlacement(\"interstitial\")", aatkit.aatkitShowPlacement("interstitial"));
        play(0);
        // Nothing reloads the interstitial between the two shows.
        print("aatkitShowPlacement(\"interstitial\") again, none loaded", aatkit.aatkitShowPlacement("interstitial"));

        System.out.println("== J9 banner on screen");
        View banner = AATKit.getPlacementView(0);
        View rectangle = AATKit.getPlacementView(1);
        print("banner popup", popupState(banner));
        // Code 2 is top right; the explicit position that follows overrides the alignment.
        aatkit.aatkitSetPlacementAlignment("rectangle", 2);
        print("aatkitSetPlacementAlignment(\"rectangle\", 2 TopRight)", popupState(rectangle));
        aatkit.aatkitSetPlacementPosition("rectangle", 15, 40);
        print("aatkitSetPlacementPosition(\"rectangle\", 15, 40)", popupState(rectangle));
        // Removing dismisses the popup; adding shows it again once the looper runs.
        aatkit.aatkitRemovePlacementFromView("rectangle");
        print("aatkitRemovePlacementFromView(\"rectangle\")", popupState(rectangle));
        aatkit.aatkitAddPlacementToView("rectangle");
        play(0);
        print("aatkitAddPlacementToView(\"rectangle\")", popupState(rectangle));
        // Multi-size placement 4 has its own alignment and position calls; code 0 is top left.
        aatkit.aatkitSetMultiSizeAlignment("multi", 0);
        print("aatkitSetMultiSizeAlignment(\"multi\", 0 TopLeft)", popupState(AATKit.getPlacementView(4)));
        aatkit.aatkitSetMultiSizePosition("multi", 5, 100);
        print("aatkitSetMultiSizePosition(\"multi\", 5, 100)", popupState(AATKit.getPlacementView(4)));

        System.out.println("== J10 promo");
        aatkit.aatkitEnablePromo();
        aatkit.aatkitPreparePromo();
        print("aatkitEnablePromo(), aatkitPreparePromo(); aatkitShowPromo(false)", aatkit.aatkitShowPromo(false));
        aatkit.aatkitDisablePromo();
        print("aatkitDisablePromo(); aatkitShowPromo(true)", aatkit.aatkitShowPromo(true));

        System.out.println("== J11 native ad data (the stand-in serves the ad an ad server would choose)");
        // An AdMob APP_INSTALL ad whose two URLs both end in "-rw", so the marker lies within the
        // last eight characters the bridge checks in each.
        NativeAdData served = new NativeAdData(AdNetwork.ADMOB, NativeAd.Type.APP_INSTALL, "Castle Builder",
                "Build your own castle", "https://ads.example/castle-rw", "https://ads.example/icon-rw",
                "Install", "Castle Games", new NativeAdData.Rating(4.5, 5));
        AATKit.serveNativeAd("native", served);
        // With a cap of 1, the cap reads as reached after the single aatkitGetNativeAd below.
        AATKit.setFrequencyCap("native", 1);
        print("aatkitReloadPlacement(\"native\")", aatkit.aatkitReloadPlacement("native"));
        // This is printed before play, so the load still counts as running.
        print("aatkitCurrentlyLoadingNativeAdsOnPlacement(\"native\")", aatkit.aatkitCurrentlyLoadingNativeAdsOnPlacement("native"));
        play(0);
        aatkit.aatkitReportAdSpaceForNativePlacement("native");
        print("aatkitReportAdSpaceForNativePlacement(\"native\")", null);
        // The ad is read after its load has completed in play(0); its id is what the attach,
        // update and detach calls below take.
        UnityNativeAd ad = aatkit.aatkitGetNativeAd("native");
        print("aatkitGetNativeAd(\"native\")", ad.id + " \"" + ad.title + "\" \"" + ad.description + "\" "
                + ad.imageURL + " " + ad.iconURL + " \"" + ad.callToAction + "\" \"" + ad.advertiser + "\" rating "
                + ad.adRating.value + "/" + ad.adRating.scale + " type " + ad.adType + " network " + ad.adNetwork);
        print("aatkitIsNativeAdExpired(\"" + ad.id + "\")", aatkit.aatkitIsNativeAdExpired(ad.id));
        print("aatkitIsFrequencyCapReachedForNativePlacement(\"native\")", aatkit.aatkitIsFrequencyCapReachedForNativePlacement("native"));

        System.out.println("== J12 native ad view");
        ViewGroup content = activity.findViewById(android.R.id.content);
        aatkit.aatkitAttachNativeAd(ad.id);
        View host = content.getChildAt(content.getChildCount() - 1);
        print("aatkitAttachNativeAd(\"" + ad.id + "\")", host.getClass().getSimpleName() + " in the content view");
        // x 160 and y 200 give the view's center, measured from the bottom: left = 160 - 300/2 =
        // 10, top = content height - (200 + 100/2), and the size is 300x100.
        aatkit.aatkitUpdateNativeView(ad.id, 160, 200, 300, 100);
        ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) host.getLayoutParams();
        print("aatkitUpdateNativeView(\"" + ad.id + "\", 160, 200, 300, 100)", "left " + frame.leftMargin + " top "
                + frame.topMargin + " size " + frame.width + "x" + frame.height + " in a content view "
                + content.getHeight() + " high");
        aatkit.aatkitDetachNativeAd(ad.id);
        print("aatkitDetachNativeAd(\"" + ad.id + "\")", "host view in the content view: " + (host.getParent() != null));

        System.out.println("== J13 targeting");
        // 1 is ADMOB and 21 is SMAATO in the bridge's network order.
        aatkit.aatkitAddAdNetworkForKeywordTargeting(1);
        print("aatkitAddAdNetworkForKeywordTargeting(1 ADMOB)", null);
        aatkit.aatkitRemoveAdNetworkForKeywordTargeting(1);
        print("aatkitRemoveAdNetworkForKeywordTargeting(1 ADMOB)", null);
        aatkit.aatkitAddAdNetworkForKeywordTargeting(21);
        print("aatkitAddAdNetworkForKeywordTargeting(21 SMAATO)", null);
        HashMap<String, List<String>> info = new HashMap<String, List<String>>();
        info.put("genre", Arrays.asList("strategy", "puzzle"));
        aatkit.aatkitSetTargetingInfo(info);
        print("aatkitSetTargetingInfo(" + info + ")", null);
        aatkit.aatkitSetTargetingInfo("banner", info);
        print("aatkitSetTargetingInfo(\"banner\", " + info + ")", null);
        // Code 2 maps to Gravity.CENTER, which is 17.
        aatkit.aatkitSetPlacementContentGravity("banner", 2);
        print("aatkitSetPlacementContentGravity(\"banner\", 2 CENTER)", null);
        print("aatkitGetDebugInfo()", "\n" + aatkit.aatkitGetDebugInfo());

        System.out.println("== J14 events (the SDK's own events, as a server would cause them)");
        // These call the bridge the way the SDK would. Each one except the bundle-id call becomes
        // a Unity message, and id 2 is named "interstitial".
        aatkit.aatkitObtainedAdRules(true);
        aatkit.aatkitUserEarnedIncentive(2);
        aatkit.aatkitShowingEmpty(0);
        aatkit.aatkitUnknownBundleId();
        // 45 seconds of game time let the 30 s and 45 s auto reloads fire.
        play(45000);

        System.out.println("== J2 pause and resume");
        // Pause dismisses the banner popup. After resume the popup stays hidden until the looper
        // has advanced 500 ms.
        aatkit.aatkitOnPause();
        print("aatkitOnPause()", "banner " + popupState(banner));
        aatkit.aatkitOnResume();
        print("aatkitOnResume()", "banner " + popupState(banner));
        play(500);
        print("500 ms later", "banner " + popupState(banner) + ", rectangle " + popupState(rectangle));

        System.out.println("== J3 destroy and init again");
        // Destroy clears the SDK and the bridge's placement names, so hasAd for "banner" is false
        // until the placement is created again.
        aatkit.aatkitOnDestroy();
        print("aatkitOnDestroy()", "SDK initialised: " + AATKit.isInitialized() + ", banner " + popupState(banner));
        print("aatkitHasAdForPlacement(\"banner\")", aatkit.aatkitHasAdForPlacement("banner"));
        // Init again with test mode 154; the new "banner" becomes placement 0 of the new SDK.
        aatkit.aatkitInitWithTestMode(UNITY_OBJECT, 154);
        print("aatkitInitWithTestMode(\"" + UNITY_OBJECT + "\", 154)", "SDK initialised: " + AATKit.isInitialized());
        print("aatkitCreatePlacement(\"banner\", 0 Banner320x53)", aatkit.aatkitCreatePlacement("banner", 0));
        print("aatkitReloadPlacement(\"banner\")", aatkit.aatkitReloadPlacement("banner"));
        play(0);
        print("aatkitGetDebugInfo()", "\n" + aatkit.aatkitGetDebugInfo());
    }
}
