/*
 * Drives the Unity bridge through its public aatkit* methods the way the game would, then checks
 * the effects in three places: the SDK's debug-info text (read line by line by placementInfo), the
 * popup windows that hold banner views, and the messages logged under UnityPlayer.TAG, which are
 * the calls the bridge makes into the Unity object. Much of the bridge's work and the SDK's
 * callbacks run on the main looper, so tests call idle() before reading results that arrive that
 * way. setUp builds an activity, makes it UnityPlayer.currentActivity and clears the bridge
 * singleton. tearDown destroys an initialized SDK, so each test starts without one.
 */
package com.taltator.addapptr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.taltator.addapptr.ad.NativeAd;
import com.taltator.addapptr.ad.NativeAdData;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The bridge as Unity reaches it: UnityPlayer.currentActivity set to a Robolectric activity, then
 * AATKitActivity.instance(), with the AATKit stand-in behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class AATKitActivityTest {
    private Activity activity;
    private AATKitActivity bridge;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so it has a window and a
        // decor view whose size the popup positions are measured against.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        // Each test starts with the bridge that a newly loaded plug-in would have.
        Field instance = AATKitActivity.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        bridge = AATKitActivity.instance();
    }

    @After
    public void tearDown() {
        // AATKit is reached through static methods, so its state outlives a single test;
        // destroying it here lets the next test's checks on guarded calls see an uninitialized
        // SDK. Tests that already destroyed it skip this, because isInitialized is then false.
        if (AATKit.isInitialized()) {
            AATKit.destroy();
        }
    }

    private static void idle() {
        // Runs every task queued on the paused main looper without advancing the clock, which
        // delivers posted bridge work and SDK callbacks such as OnHaveAd; delayed tasks stay
        // queued, so tests that need them use idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> messages(String tag) {
        // Keeps only the message text of each log entry for the tag, in logging order, so
        // assertions can compare plain strings.
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> unity() {
        // Each message to Unity appears here as "<object>.<method>(<argument>)", for example
        // "Ads.OnNoAd(banner)" after init with "Ads".
        return messages(UnityPlayer.TAG);
    }

    private static String placementInfo(int id) {
        // The trailing space in the prefix keeps id 1 from matching the line for placement 10 or
        // 12. Returns null when no placement has that id.
        for (String line : AATKit.getDebugInfo().split("\n")) {
            if (line.startsWith("placement " + id + " ")) {
                return line;
            }
        }
        return null;
    }

    /** "x,y" of the popup that shows the view, or "hidden". */
    private static String popup(View view) {
        // A dismissed popup detaches its content, so an unattached view reads as hidden before the
        // root's layout params are cast.
        if (!view.isAttachedToWindow()) {
            return "hidden";
        }
        // The root of a view inside a PopupWindow carries WindowManager.LayoutParams whose x and y
        // are the offsets the popup was shown or updated at, for example "15,40" after
        // aatkitSetPlacementPosition(name, 15, 40).
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
        return params.x + "," + params.y;
    }

    private int decorWidth() {
        // The alignment codes are measured against the decor view's size: for a 300x250 rectangle,
        // right alignment gives x = width - 300 and bottom alignment gives y = height - 250.
        return activity.getWindow().getDecorView().getWidth();
    }

    private int decorHeight() {
        return activity.getWindow().getDecorView().getHeight();
    }

    private static NativeAdData nativeAd(AdNetwork network, NativeAd.Type type, String imageUrl, String iconUrl) {
        // Every helper ad shares the same texts, the "Install" call to action and a rating of 4.5
        // out of 5. Only the network, the type and the two URLs vary, and those are what the
        // bridge maps or rewrites.
        return new NativeAdData(network, type, "Title", "Description", imageUrl, iconUrl, "Install", "Advertiser",
                new NativeAdData.Rating(4.5, 5));
    }

    /** Creates a native placement, serves it the ads and loads them. */
    private void loadNativeAds(String placementName, NativeAdData... ads) {
        // Placement type 5 is the native type, which createPlacement answers with "0x0".
        bridge.aatkitCreatePlacement(placementName, 5);
        for (NativeAdData ad : ads) {
            // One served ad per forced reload: serveNativeAd decides what the next load returns,
            // and the forced reload goes ahead even when an ad is already loaded. So n served ads
            // give n loaded ads, which aatkitGetNativeAd hands out in serving order.
            AATKit.serveNativeAd(placementName, ad);
            bridge.aatkitReloadPlacementForced(placementName, true);
        }
        // The loads complete only when the looper runs, so this must come after the loop and
        // before any aatkitGetNativeAd.
        idle();
    }

    /* J1 init */

    @Test
    public void initHandsTheBridgeToTheSdkAsItsDelegate() {
        // init starts the SDK and registers "Ads" as the Unity object; the later OnHaveAd message
        // shows that SDK callbacks reach the bridge and are forwarded under that name.
        bridge.aatkitInit("Ads");

        assertTrue(AATKit.isInitialized());
        // The bridge registers itself with the SDK as plugin Unity 2.8.6, the same number
        // aatkitGetVersion puts first.
        assertTrue(AATKit.getDebugInfo().contains("plugins: [Unity 2.8.6]"));
        bridge.aatkitCreatePlacement("banner", 0);
        bridge.aatkitReloadPlacement("banner");
        idle();
        assertEquals(Collections.singletonList("Ads.OnHaveAd(banner)"), unity());
    }

    @Test
    public void initFormsPassTheirOptionsAndASecondInitOnlyRenamesTheUnityObject() {
        // 42 is handed to the SDK as its test-mode value and shows up unchanged in the debug info.
        bridge.aatkitInitWithTestMode("Ads", 42);
        assertTrue(AATKit.getDebugInfo().contains("initialized: true (test mode 42)"));

        // A second init on a live SDK leaves the SDK as it was (test mode 42 stays), but it makes
        // "Other" the target of later Unity messages.
        bridge.aatkitInit("Other");
        assertTrue(AATKit.getDebugInfo().contains("(test mode 42)"));
        bridge.aatkitObtainedAdRules(true);
        assertEquals(Collections.singletonList("Other.ObtainedAdRules(true)"), unity());

        // Destroying through AATKit directly lets the rules-caching form start a fresh SDK.
        AATKit.destroy();
        bridge.aatkitInitWithRulesCaching("Ads", true, "{}");
        idle();
        assertTrue(AATKit.getDebugInfo().contains("initialized: true (rules caching true)"));
        // Index 0 holds "Other.ObtainedAdRules(true)" from above; the rules-caching init reports
        // ObtainedAdRules(false) to "Ads" once the looper runs.
        assertEquals("Ads.ObtainedAdRules(false)", unity().get(1));
    }

    @Test
    public void guardedCallsBeforeInitReturnEmptyAndDoNothing() {
        // Before init, every call that returns a value gives its empty answer: null for strings
        // and ads, false for booleans and 0 for counts.
        assertNull(bridge.aatkitCreatePlacement("banner", 0));
        assertFalse(bridge.aatkitReloadPlacement("banner"));
        assertFalse(bridge.aatkitReloadPlacementForced("banner", true));
        assertFalse(bridge.aatkitHasAdForPlacement("banner"));
        assertFalse(bridge.aatkitShowPlacement("banner"));
        assertFalse(bridge.aatkitShowPromo(true));
        assertFalse(bridge.aatkitIsNetworkEnabled(1));
        assertNull(bridge.aatkitGetNativeAd("native"));
        assertFalse(bridge.aatkitIsNativeAdExpired("native_1"));
        assertEquals(0, bridge.aatkitCurrentlyLoadingNativeAdsOnPlacement("native"));
        assertFalse(bridge.aatkitIsFrequencyCapReachedForNativePlacement("native"));
        // The void calls, the lifecycle ones included, must neither throw nor start the SDK, as
        // the final assertion checks.
        bridge.aatkitSetDebugShakeEnabled(true);
        bridge.aatkitSetNetworkEnabled(1, false);
        bridge.aatkitStartPlacementAutoReload("banner");
        bridge.aatkitOnPause();
        bridge.aatkitOnResume();
        bridge.aatkitOnDestroy();
        idle();

        assertFalse(AATKit.isInitialized());
    }

    @Test
    public void withoutAnActivityNothingStartsAndGuardedCallsReturnEmpty() {
        // With no current activity, init does nothing and the SDK stays uninitialized.
        UnityPlayer.currentActivity = null;
        bridge.aatkitInit("Ads");
        assertFalse(AATKit.isInitialized());

        UnityPlayer.currentActivity = activity;
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);
        // Dropping the activity after init makes guarded calls return empty again, even for the
        // existing "banner" placement. aatkitOnPause no longer reaches the SDK either, which still
        // reports the activity as resumed.
        UnityPlayer.currentActivity = null;
        assertNull(bridge.aatkitCreatePlacement("other", 0));
        assertFalse(bridge.aatkitReloadPlacement("banner"));
        assertFalse(bridge.aatkitIsNetworkEnabled(1));
        bridge.aatkitOnPause();
        assertTrue(AATKit.getDebugInfo().contains("activity resumed: true"));
    }

    /* J2 pause and resume */

    @Test
    public void pauseHidesBannersAndStopsAutoReloadAndResumeRestoresOnlyWhatWasOn() {
        bridge.aatkitInit("Ads");
        // Placements get ids in creation order ("on" 0, "off" 1, "seconds" 2), and placementInfo
        // and getPlacementView use those ids.
        bridge.aatkitCreatePlacement("on", 0);
        bridge.aatkitCreatePlacement("off", 0);
        bridge.aatkitCreatePlacement("seconds", 0);
        bridge.aatkitStartPlacementAutoReload("on");
        // The seconds form sets a 10 s interval, where the plain form gives 30 s, as the later
        // debug lines show.
        bridge.aatkitStartPlacementAutoReloadWithSeconds("seconds", 10);
        idle();
        View banner = AATKit.getPlacementView(0);

        // Pause dismisses the banner popups, tells the SDK the activity is paused and turns off
        // auto reload that the plain start call switched on.
        bridge.aatkitOnPause();
        assertEquals("hidden", popup(banner));
        assertTrue(AATKit.getDebugInfo().contains("activity resumed: false"));
        assertTrue(placementInfo(0).contains("auto reload off"));
        // Started with seconds, it is not one of the bridge's auto-reload placements.
        assertTrue(placementInfo(2).contains("auto reload 10s"));

        // Resume turns auto reload back on only for "on", at the plain 30 s interval; "off" stays
        // off.
        bridge.aatkitOnResume();
        assertTrue(AATKit.getDebugInfo().contains("activity resumed: true"));
        assertTrue(placementInfo(0).contains("auto reload 30s"));
        assertTrue(placementInfo(1).contains("auto reload off"));
        // Right after resume the banner is still hidden. The popups come back by the time the
        // looper has advanced 500 ms, which idleFor does next.
        assertEquals("hidden", popup(banner));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(banner.isAttachedToWindow());
        // Placement 1 never had auto reload, yet its popup comes back too.
        assertTrue(AATKit.getPlacementView(1).isAttachedToWindow());
    }

    /* J3 destroy */

    @Test
    public void destroyTearsTheSdkDownAndInitWorksAgain() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);
        bridge.aatkitStartPlacementAutoReload("banner");
        idle();
        View banner = AATKit.getPlacementView(0);

        // Destroy tears down the SDK, dismisses the banner's popup and drops the bridge's
        // placement names, so "banner" no longer answers.
        bridge.aatkitOnDestroy();
        assertFalse(AATKit.isInitialized());
        assertEquals("hidden", popup(banner));
        assertFalse(bridge.aatkitHasAdForPlacement("banner"));

        bridge.aatkitInit("Ads");
        assertTrue(AATKit.isInitialized());
        // The 320x53 size comes back unscaled here, and "other" becomes placement 0 of the new
        // SDK.
        assertEquals("320x53", bridge.aatkitCreatePlacement("other", 0));
        // "banner" had id 0 in the old SDK; forgotten, it does not reach the new placement 0.
        assertFalse(bridge.aatkitReloadPlacement("banner"));
        assertTrue(bridge.aatkitReloadPlacement("other"));
    }

    /* J4 debug */

    @Test
    public void debugSwitchesOwnLogsAndTheDebugScreenAndReportsVersions() {
        bridge.aatkitInit("Ads");
        // Before debug is enabled, the bridge does not log its calls under the "AATKitUnity" tag.
        bridge.aatkitGetVersion();
        assertFalse(messages("AATKitUnity").contains("getVersion"));

        // Once debug is enabled, bridged calls such as getVersion are logged under "AATKitUnity".
        bridge.aatkitSetDebugEnabled();
        // The version string puts the bridge's own 2.8.6 first and the SDK's version in
        // parentheses.
        assertEquals("2.8.6 (internal " + AATKit.getVersion() + ")", bridge.aatkitGetVersion());
        assertTrue(messages("AATKitUnity").contains("getVersion"));

        // The shake flag switches the SDK's debug screen, which is read back through the debug
        // info.
        bridge.aatkitSetDebugShakeEnabled(true);
        assertTrue(bridge.aatkitGetDebugInfo().contains("debug screen: true"));
        bridge.aatkitSetDebugShakeEnabled(false);
        assertTrue(bridge.aatkitGetDebugInfo().contains("debug screen: false"));
        // aatkitGetDebugInfo passes the SDK's text through unchanged.
        assertEquals(AATKit.getDebugInfo(), bridge.aatkitGetDebugInfo());
    }

    /* J5 networks */

    @Test
    public void aNetworkIsSwitchedAndReadBack() {
        bridge.aatkitInit("Ads");

        // Network codes are indexes into the bridge's network order; 1 is ADMOB, as the direct
        // AATKit check confirms.
        bridge.aatkitSetNetworkEnabled(1, false);
        assertFalse(bridge.aatkitIsNetworkEnabled(1));
        assertFalse(AATKit.isNetworkEnabled(AdNetwork.ADMOB));
        bridge.aatkitSetNetworkEnabled(1, true);
        assertTrue(bridge.aatkitIsNetworkEnabled(1));
    }

    @Test
    public void networkIndexesFollowTheBridgeOrderAndSkipUnsupportedOnes() {
        bridge.aatkitInit("Ads");
        // The order in which the bridge maps a code to a network: the position is the code Unity
        // passes, so FACEBOOK is 8 and PERMODO is 26.
        String[] order = {"ADCOLONY", "ADMOB", "ADX", "AMAZON", "APPLOVIN", "APPRUPT", "DFP", "EMPTY", "FACEBOOK",
                "FLURRY", "HOUSE", "IAD", "INMOBI", "LOOPME", "MADVERTISE", "MDOTM", "MILLENNIAL", "MOPUB", "NEXAGE",
                "OPENX", "PUBMATIC", "SMAATO", "SMARTAD", "SMARTSTREAMTV", "UNITYADS", "REVMOB", "PERMODO"};

        for (int index = 0; index < order.length; index++) {
            bridge.aatkitSetNetworkEnabled(index, false);
            // IAD (11) and MADVERTISE (14) are not passed to the SDK: disabling them leaves the
            // disabled list empty, and they read as disabled.
            if (index == 11 || index == 14) {
                assertTrue(AATKit.getDebugInfo().contains("disabled networks: []"));
                assertFalse(bridge.aatkitIsNetworkEnabled(index));
            } else {
                assertFalse(AATKit.isNetworkEnabled(AdNetwork.valueOf(order[index])));
                // Re-enabling straight away keeps at most one network disabled at a time, so the
                // "disabled networks: []" check holds when the loop reaches 11 and 14.
                bridge.aatkitSetNetworkEnabled(index, true);
                assertTrue(bridge.aatkitIsNetworkEnabled(index));
            }
        }
        // A code past the end (27) or a negative code reads as disabled instead of failing.
        assertFalse(bridge.aatkitIsNetworkEnabled(order.length));
        assertFalse(bridge.aatkitIsNetworkEnabled(-1));
    }

    /* J6 create placement */

    @Test
    @Config(qualifiers = "xhdpi")
    public void createPlacementReturnsPixelSizesAndShowsBanners() {
        bridge.aatkitInit("Ads");
        // At xhdpi the density is 2, so each banner's dp size doubles: 320x53 gives 640x106,
        // 768x90 gives 1536x180 and 300x250 gives 600x500.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        assertEquals("640x106", bridge.aatkitCreatePlacement("small", 0));
        assertEquals("1536x180", bridge.aatkitCreatePlacement("leaderboard", 1));
        assertEquals("600x500", bridge.aatkitCreatePlacement("rectangle", 2));
        // Fullscreen answers with the display's full pixel size instead of a banner size.
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, bridge.aatkitCreatePlacement("fullscreen", 3));
        // Native and multi-size placements have no fixed size and answer "0x0".
        assertEquals("0x0", bridge.aatkitCreatePlacement("native", 5));
        assertEquals("0x0", bridge.aatkitCreatePlacement("multi", 6));
        // Type 10 picks a banner size from the screen; on this screen it picks 320x53, which
        // doubles to 640x106.
        assertEquals("640x106", bridge.aatkitCreatePlacement("auto", 10));
        // An unknown type code yields null.
        assertNull(bridge.aatkitCreatePlacement("unknown", 99));
        idle();
        // Ids follow creation order (0 small, 1 leaderboard, 2 rectangle, 6 auto), and each of
        // these views is in an attached popup once the looper has run.
        for (int id : new int[] {0, 1, 2, 6}) {
            assertTrue(AATKit.getPlacementView(id).isAttachedToWindow());
        }
        // The debug line names the banner size the auto placement resolved to.
        assertTrue(placementInfo(6).contains("auto Banner320x53"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
    public void bannerAutoPicksTheLeaderboardFromSixAndAHalfInches() {
        bridge.aatkitInit("Ads");

        // On a 1024x768 dp mdpi screen the auto type resolves to the 768x90 leaderboard, returned
        // unscaled because the mdpi density is 1.
        assertEquals("768x90", bridge.aatkitCreatePlacement("auto", 10));
        assertTrue(placementInfo(0).contains("auto Banner768x90"));
        idle();
        assertTrue(AATKit.getPlacementView(0).isAttachedToWindow());
    }

    /* J7 load */

    @Test
    public void loadsFollowHasAdAndAutoReloadStartsAndStops() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);

        // The first reload starts a load and returns true. Once that load completes, a plain
        // reload is refused while the ad is there, but the forced form with true loads anyway.
        assertFalse(bridge.aatkitHasAdForPlacement("banner"));
        assertTrue(bridge.aatkitReloadPlacement("banner"));
        idle();
        assertTrue(bridge.aatkitHasAdForPlacement("banner"));
        assertFalse(bridge.aatkitReloadPlacement("banner"));
        assertTrue(bridge.aatkitReloadPlacementForced("banner", true));

        // The plain start uses a 30 s interval, stop turns auto reload off, and the seconds form
        // sets the interval it is given.
        bridge.aatkitStartPlacementAutoReload("banner");
        assertTrue(placementInfo(0).contains("auto reload 30s"));
        bridge.aatkitStopPlacementAutoReload("banner");
        assertTrue(placementInfo(0).contains("auto reload off"));
        bridge.aatkitStartPlacementAutoReloadWithSeconds("banner", 12);
        assertTrue(placementInfo(0).contains("auto reload 12s"));
    }

    /* J8 fullscreen */

    @Test
    public void aLoadedFullscreenAdIsShown() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("fullscreen", 3);
        // Showing fails until a fullscreen ad has been loaded.
        assertFalse(bridge.aatkitShowPlacement("fullscreen"));

        bridge.aatkitReloadPlacement("fullscreen");
        idle();
        assertTrue(bridge.aatkitShowPlacement("fullscreen"));
        idle();
        // After the earlier OnHaveAd, showing brings Unity OnPauseForAd and then OnResumeAfterAd
        // for the placement.
        assertEquals(Arrays.asList("Ads.OnHaveAd(fullscreen)", "Ads.OnPauseForAd(fullscreen)",
                "Ads.OnResumeAfterAd(fullscreen)"), unity());
    }

    /* J9 banner on screen */

    @Test
    public void bannerPopupIsHiddenShownAndMoved() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("rectangle", 2);
        idle();
        View rectangle = AATKit.getPlacementView(0);
        // A new banner starts at bottom center: for the 300x250 rectangle, x = decorWidth/2 - 150
        // and y = decorHeight - 250.
        assertEquals((decorWidth() / 2 - 150) + "," + (decorHeight() - 250), popup(rectangle));

        // Code 2 is top right.
        bridge.aatkitSetPlacementAlignment("rectangle", 2);
        assertEquals((decorWidth() - 300) + ",0", popup(rectangle));
        // Remove dismisses the popup; add shows it again, at the last alignment, once the looper
        // runs.
        bridge.aatkitRemovePlacementFromView("rectangle");
        assertEquals("hidden", popup(rectangle));
        bridge.aatkitAddPlacementToView("rectangle");
        idle();
        assertEquals((decorWidth() - 300) + ",0", popup(rectangle));
        // An explicit position replaces the aligned one with the given pixels.
        bridge.aatkitSetPlacementPosition("rectangle", 15, 40);
        assertEquals("15,40", popup(rectangle));

        // The multi-size placement is loaded and the looper is run before its view, placement 1,
        // is read.
        bridge.aatkitCreatePlacement("multi", 6);
        bridge.aatkitReloadPlacement("multi");
        idle();
        View multi = AATKit.getPlacementView(1);
        // Multi-size banners have their own alignment and position calls; code 5 is bottom right,
        // measured with the 320x53 size of the loaded view.
        bridge.aatkitSetMultiSizeAlignment("multi", 5);
        assertEquals((decorWidth() - 320) + "," + (decorHeight() - 53), popup(multi));
        bridge.aatkitSetMultiSizePosition("multi", 5, 100);
        assertEquals("5,100", popup(multi));
    }

    @Test
    public void alignmentCodesPutThePopupInTheirCorners() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("rectangle", 2);
        idle();
        View rectangle = AATKit.getPlacementView(0);
        // Offsets for a 300x250 popup: the right edge at decorWidth - 300, centered at
        // decorWidth/2 - 150, and the bottom at decorHeight - 250.
        int right = decorWidth() - 300;
        int center = decorWidth() / 2 - 150;
        int bottom = decorHeight() - 250;
        // Codes 0 to 2 are the top row from left to right, and codes 3 to 5 the bottom row.
        String[] expected = {"0,0", center + ",0", right + ",0", "0," + bottom, center + "," + bottom,
                right + "," + bottom};

        for (int code = 0; code < expected.length; code++) {
            bridge.aatkitSetPlacementAlignment("rectangle", code);
            assertEquals(expected[code], popup(rectangle));
        }
        // An unknown code such as 9 falls back to top left, 0,0.
        bridge.aatkitSetPlacementAlignment("rectangle", 9);
        assertEquals("0,0", popup(rectangle));
        // A placement without a popup is not aligned.
        bridge.aatkitCreatePlacement("native", 5);
        // No assertion follows, so the test passes as long as this call does not throw.
        bridge.aatkitSetPlacementAlignment("native", 5);
    }

    /* J10 promo */

    @Test
    public void promoIsSwitchedPreparedAndShown() {
        bridge.aatkitInit("Ads");

        // With promo enabled and prepared, show returns true even with false as its argument;
        // after disable it returns false even with true.
        bridge.aatkitEnablePromo();
        bridge.aatkitPreparePromo();
        assertTrue(AATKit.getDebugInfo().contains("promo: enabled true, prepared true"));
        assertTrue(bridge.aatkitShowPromo(false));
        bridge.aatkitDisablePromo();
        assertFalse(bridge.aatkitShowPromo(true));
    }

    /* J11 native ad data */

    @Test
    public void aLoadedNativeAdComesBackWithItsData() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("native", 5);
        // The checks below expect FACEBOOK to come back as code 8 and CONTENT as type 1.
        NativeAdData served = nativeAd(AdNetwork.FACEBOOK, NativeAd.Type.CONTENT, "https://img", "https://icon");
        AATKit.serveNativeAd("native", served);
        // With a cap of 1, the cap reads as reached after the first aatkitGetNativeAd, as checked
        // once the ad is taken.
        AATKit.setFrequencyCap("native", 1);
        bridge.aatkitReloadPlacement("native");
        // One load counts as running right after the reload, and none once the looper has run.
        assertEquals(1, bridge.aatkitCurrentlyLoadingNativeAdsOnPlacement("native"));
        idle();
        assertEquals(0, bridge.aatkitCurrentlyLoadingNativeAdsOnPlacement("native"));
        assertFalse(bridge.aatkitIsFrequencyCapReachedForNativePlacement("native"));

        UnityNativeAd ad = bridge.aatkitGetNativeAd("native");
        // Ids take the form "native_<number>", and the expiry, attach, update and detach calls
        // take that id.
        assertTrue(ad.id.matches("native_\\d+"));
        assertEquals(Arrays.asList("Title", "Description", "https://img", "https://icon", "Install", "Advertiser"),
                Arrays.asList(ad.title, ad.description, ad.imageURL, ad.iconURL, ad.callToAction, ad.advertiser));
        assertEquals(4.5, ad.adRating.value, 0);
        assertEquals(5, ad.adRating.scale, 0);
        assertEquals(1, ad.adType);
        // adType 1 is CONTENT, and adNetwork 8 is FACEBOOK's index in the network order.
        assertEquals(8, ad.adNetwork);
        assertTrue(bridge.aatkitIsFrequencyCapReachedForNativePlacement("native"));
        // Expiry is read from the SDK's ad each time it is asked, so the same id turns expired
        // after expireNativeAd.
        assertFalse(bridge.aatkitIsNativeAdExpired(ad.id));
        AATKit.expireNativeAd(served);
        assertTrue(bridge.aatkitIsNativeAdExpired(ad.id));
        // Each ad space reported for a native placement is counted in that placement's debug line.
        bridge.aatkitReportAdSpaceForNativePlacement("native");
        assertTrue(placementInfo(0).contains("ad spaces 1"));
    }

    @Test
    public void nativeTypeAndNetworkCodesFollowUnitysTables() {
        bridge.aatkitInit("Ads");
        // The NativeAd.Type values, in declaration order, are the adType codes. The loop indexes
        // networks by the same position, so it needs NativeAd.Type to have at most five values.
        NativeAd.Type[] types = NativeAd.Type.values();
        AdNetwork[] networks = {AdNetwork.ADCOLONY, AdNetwork.INMOBI, AdNetwork.HOUSE, AdNetwork.SMAATO, AdNetwork.PERMODO};
        // Each network's expected code is its position in the bridge's order: ADCOLONY 0, HOUSE
        // 10, INMOBI 12, SMAATO 21, PERMODO 26.
        int[] networkCodes = {0, 12, 10, 21, 26};
        List<NativeAdData> ads = new ArrayList<NativeAdData>();
        for (int i = 0; i < types.length; i++) {
            ads.add(nativeAd(networks[i], types[i], "https://img", "https://icon"));
        }
        loadNativeAds("native", ads.toArray(new NativeAdData[0]));

        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < types.length; i++) {
            // Ads come back in the order they were served, and each one gets a new id.
            UnityNativeAd ad = bridge.aatkitGetNativeAd("native");
            assertEquals(i, ad.adType);
            assertEquals(networkCodes[i], ad.adNetwork);
            assertFalse(ids.contains(ad.id));
            ids.add(ad.id);
        }
    }

    @Test
    public void adMobUrlsLoseARwMarkerOnlyInTheirLastEightCharacters() {
        bridge.aatkitInit("Ads");
        // The image URL ends in "img/a-rw", so the marker lies within its last eight characters.
        // In the icon URL, "-rw" sits further from the end, because the last eight characters are
        // "icon.png".
        loadNativeAds("native", nativeAd(AdNetwork.ADMOB, NativeAd.Type.CONTENT, "https://img/a-rw", "https://x-rw/icon.png"));

        UnityNativeAd ad = bridge.aatkitGetNativeAd("native");
        assertEquals(1, ad.adNetwork);
        assertEquals("https://img/a-r", ad.imageURL);
        assertEquals("https://x-rw/icon.png", ad.iconURL);
    }

    @Test
    public void getNativeAdIsNullWithoutAReadyAd() {
        bridge.aatkitInit("Ads");
        NativeAdData expired = nativeAd(AdNetwork.HOUSE, NativeAd.Type.OTHER, "https://img", "https://icon");
        loadNativeAds("native", expired);
        // Expiring the only loaded ad leaves no ad ready, and asking again still gives null.
        AATKit.expireNativeAd(expired);

        assertNull(bridge.aatkitGetNativeAd("native"));
        assertNull(bridge.aatkitGetNativeAd("native"));
    }

    /* J12 native ad view */

    @Test
    public void aNativeAdViewIsAttachedFramedAndDetached() {
        bridge.aatkitInit("Ads");
        loadNativeAds("native", nativeAd(AdNetwork.FACEBOOK, NativeAd.Type.CONTENT, "https://img", "https://icon"));
        UnityNativeAd ad = bridge.aatkitGetNativeAd("native");
        // android.R.id.content is the activity's content frame; attach adds the host view as its
        // last child.
        ViewGroup content = activity.findViewById(android.R.id.content);

        bridge.aatkitAttachNativeAd(ad.id);
        assertTrue(AATKit.getDebugInfo().contains("native ads attached: 1"));
        RelativeLayout host = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
        // The host's first child is pinned to the host's top right by its RelativeLayout rules.
        RelativeLayout.LayoutParams logo = (RelativeLayout.LayoutParams) host.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, logo.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, logo.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);

        // The arguments are x, y, width and height, with x and y the center measured from the
        // bottom: left = 160 - 200/2 = 60 and top = content height - (300 + 100/2).
        bridge.aatkitUpdateNativeView(ad.id, 160, 300, 200, 100);
        ViewGroup.MarginLayoutParams frame = (ViewGroup.MarginLayoutParams) host.getLayoutParams();
        assertEquals(Arrays.asList(60, content.getHeight() - 350, 200, 100),
                Arrays.asList(frame.leftMargin, frame.topMargin, frame.width, frame.height));

        // Detach removes the host from the content view and the SDK's attached count drops to 0;
        // attaching again builds a new host.
        bridge.aatkitDetachNativeAd(ad.id);
        assertNull(host.getParent());
        assertTrue(AATKit.getDebugInfo().contains("native ads attached: 0"));
        bridge.aatkitAttachNativeAd(ad.id);
        assertTrue(content.getChildAt(content.getChildCount() - 1) != host);
    }

    @Test
    public void adMobNativeAdsGetAdMobViewsByType() {
        bridge.aatkitInit("Ads");
        // Two AdMob ads are loaded in order, APP_INSTALL then VIDEO, and each is taken by one
        // aatkitGetNativeAd.
        loadNativeAds("native", nativeAd(AdNetwork.ADMOB, NativeAd.Type.APP_INSTALL, "https://img", "https://icon"),
                nativeAd(AdNetwork.ADMOB, NativeAd.Type.VIDEO, "https://img", "https://icon"));
        ViewGroup content = activity.findViewById(android.R.id.content);

        bridge.aatkitAttachNativeAd(bridge.aatkitGetNativeAd("native").id);
        // An APP_INSTALL ad gets the AdMob app-install view as its host, and a VIDEO ad gets the
        // content-ad view.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof NativeAppInstallAdView);
        bridge.aatkitAttachNativeAd(bridge.aatkitGetNativeAd("native").id);
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof NativeContentAdView);
    }

    /* J13 targeting */

    @Test
    public void targetingReachesTheSdk() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);
        HashMap<String, List<String>> info = new HashMap<String, List<String>>();
        info.put("genre", Arrays.asList("puzzle"));

        // 19 is OPENX in the bridge's network order. 11 (IAD) is not passed on, so the list stays
        // empty once OPENX is removed.
        bridge.aatkitAddAdNetworkForKeywordTargeting(19);
        assertTrue(AATKit.getDebugInfo().contains("keyword targeting networks: [OPENX]"));
        bridge.aatkitRemoveAdNetworkForKeywordTargeting(19);
        bridge.aatkitAddAdNetworkForKeywordTargeting(11);
        assertTrue(AATKit.getDebugInfo().contains("keyword targeting networks: []"));
        // The map reaches the SDK as given, once globally and once for the placement.
        bridge.aatkitSetTargetingInfo(info);
        assertTrue(AATKit.getDebugInfo().contains("targeting info: {genre=[puzzle]}"));
        bridge.aatkitSetTargetingInfo("banner", info);
        assertTrue(placementInfo(0).contains("targeting info {genre=[puzzle]}"));
        // Gravity code 1 maps to 80, the value of android.view.Gravity.BOTTOM.
        bridge.aatkitSetPlacementContentGravity("banner", 1);
        assertTrue(placementInfo(0).contains("content gravity 80"));
    }

    @Test
    public void contentGravityCodesMapToGravityAndOthersAreDropped() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);
        // Codes 0, 1 and 2 map to Gravity.TOP (48), BOTTOM (80) and CENTER (17). The comma in the
        // check stops, for example, 17 from matching a longer number.
        int[] gravities = {48, 80, 17};

        for (int code = 0; code < gravities.length; code++) {
            bridge.aatkitSetPlacementContentGravity("banner", code);
            assertTrue(placementInfo(0).contains("content gravity " + gravities[code] + ","));
        }
        // Code 3 has no mapping, so the call is dropped and the gravity set by code 2 remains.
        bridge.aatkitSetPlacementContentGravity("banner", 3);
        assertTrue(placementInfo(0).contains("content gravity 17,"));
    }

    /* J14 events to Unity */

    @Test
    public void sdkEventsReachUnityWithThePlacementName() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);

        // Each call with placement id 0 turns into a Unity message that carries the placement name
        // "banner".
        bridge.aatkitNoAd(0);
        bridge.aatkitPauseForAd(0);
        bridge.aatkitResumeAfterAd(0);
        bridge.aatkitShowingEmpty(0);
        bridge.aatkitUserEarnedIncentive(0);
        bridge.aatkitObtainedAdRules(false);
        // aatkitUnknownBundleId sends nothing to Unity, so the list ends with ObtainedAdRules.
        bridge.aatkitUnknownBundleId();
        assertEquals(Arrays.asList("Ads.OnNoAd(banner)", "Ads.OnPauseForAd(banner)", "Ads.OnResumeAfterAd(banner)",
                "Ads.OnShowingEmpty(banner)", "Ads.OnUserEarnedIncentive(banner)", "Ads.ObtainedAdRules(false)"), unity());
    }

    @Test
    public void haveAdPutsAMovedBannerBackByItsAlignment() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("rectangle", 2);
        idle();
        View rectangle = AATKit.getPlacementView(0);
        // After the rectangle is moved to 15,40, a have-ad event puts it back at its bottom-center
        // alignment.
        bridge.aatkitSetPlacementPosition("rectangle", 15, 40);

        bridge.aatkitHaveAd(0);
        idle();
        assertEquals((decorWidth() / 2 - 150) + "," + (decorHeight() - 250), popup(rectangle));
        assertEquals(Collections.singletonList("Ads.OnHaveAd(rectangle)"), unity());
    }

    @Test
    public void aMultiSizeBannersNewViewReplacesTheOldOne() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("multi", 6);
        bridge.aatkitReloadPlacement("multi");
        idle();
        View first = AATKit.getPlacementView(0);
        assertTrue(first.isAttachedToWindow());

        // The forced reload gives the multi-size banner a new view. The bridge shows it and takes
        // down the old one, and Unity gets OnHaveAdOnMultiSizeBanner once per load.
        bridge.aatkitReloadPlacementForced("multi", true);
        idle();
        View second = AATKit.getPlacementView(0);
        assertTrue(second.isAttachedToWindow());
        assertFalse(first.isAttachedToWindow());
        // The old view reports in its toString that it was destroyed.
        assertTrue(first.toString().endsWith("destroyed"));
        assertEquals(Collections.nCopies(2, "Ads.OnHaveAdOnMultiSizeBanner(multi)"), unity());
    }

    /* Unknown names and ids */

    @Test
    public void unknownPlacementNamesAndNativeAdIdsAreCaught() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);

        // A name that was never created makes each call return its empty value instead of
        // throwing, and so does a native ad id that was never issued, such as "native_0".
        assertFalse(bridge.aatkitReloadPlacement("nope"));
        assertFalse(bridge.aatkitReloadPlacementForced("nope", true));
        assertFalse(bridge.aatkitHasAdForPlacement("nope"));
        assertFalse(bridge.aatkitShowPlacement("nope"));
        assertEquals(0, bridge.aatkitCurrentlyLoadingNativeAdsOnPlacement("nope"));
        assertFalse(bridge.aatkitIsFrequencyCapReachedForNativePlacement("nope"));
        assertFalse(bridge.aatkitIsNativeAdExpired("native_0"));
        bridge.aatkitDetachNativeAd("native_0");
        bridge.aatkitSetTargetingInfo("nope", new HashMap<String, List<String>>());
        bridge.aatkitSetPlacementContentGravity("nope", 1);
        // The existing "banner" placement 0 must not pick up any of the settings aimed at "nope".
        assertTrue(placementInfo(0).endsWith("content gravity null, targeting info null, ad spaces 0"));
    }
}
