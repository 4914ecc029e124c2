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
        if (AATKit.isInitialized()) {
            AATKit.destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> messages(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> unity() {
        return messages(UnityPlayer.TAG);
    }

    private static String placementInfo(int id) {
        for (String line : AATKit.getDebugInfo().split("\n")) {
            if (line.startsWith("placement " + id + " ")) {
                return line;
            }
        }
        return null;
    }

    /** "x,y" of the popup that shows the view, or "hidden". */
    private static String popup(View view) {
        if (!view.isAttachedToWindow()) {
            return "hidden";
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
        return params.x + "," + params.y;
    }

    private int decorWidth() {
        return activity.getWindow().getDecorView().getWidth();
    }

    private int decorHeight() {
        return activity.getWindow().getDecorView().getHeight();
    }

    private static NativeAdData nativeAd(AdNetwork network, NativeAd.Type type, String imageUrl, String iconUrl) {
        return new NativeAdData(network, type, "Title", "Description", imageUrl, iconUrl, "Install", "Advertiser",
                new NativeAdData.Rating(4.5, 5));
    }

    /** Creates a native placement, serves it the ads and loads them. */
    private void loadNativeAds(String placementName, NativeAdData... ads) {
        bridge.aatkitCreatePlacement(placementName, 5);
        for (NativeAdData ad : ads) {
            AATKit.serveNativeAd(placementName, ad);
            bridge.aatkitReloadPlacementForced(placementName, true);
        }
        idle();
    }

    /* J1 init */

    @Test
    public void initHandsTheBridgeToTheSdkAsItsDelegate() {
        bridge.aatkitInit("Ads");

        assertTrue(AATKit.isInitialized());
        assertTrue(AATKit.getDebugInfo().contains("plugins: [Unity 2.8.6]"));
        bridge.aatkitCreatePlacement("banner", 0);
        bridge.aatkitReloadPlacement("banner");
        idle();
        assertEquals(Collections.singletonList("Ads.OnHaveAd(banner)"), unity());
    }

    @Test
    public void initFormsPassTheirOptionsAndASecondInitOnlyRenamesTheUnityObject() {
        bridge.aatkitInitWithTestMode("Ads", 42);
        assertTrue(AATKit.getDebugInfo().contains("initialized: true (test mode 42)"));

        bridge.aatkitInit("Other");
        assertTrue(AATKit.getDebugInfo().contains("(test mode 42)"));
        bridge.aatkitObtainedAdRules(true);
        assertEquals(Collections.singletonList("Other.ObtainedAdRules(true)"), unity());

        AATKit.destroy();
        bridge.aatkitInitWithRulesCaching("Ads", true, "{}");
        idle();
        assertTrue(AATKit.getDebugInfo().contains("initialized: true (rules caching true)"));
        assertEquals("Ads.ObtainedAdRules(false)", unity().get(1));
    }

    @Test
    public void guardedCallsBeforeInitReturnEmptyAndDoNothing() {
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
        UnityPlayer.currentActivity = null;
        bridge.aatkitInit("Ads");
        assertFalse(AATKit.isInitialized());

        UnityPlayer.currentActivity = activity;
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);
        UnityPlayer.currentActivity = null;
        assertNull(bridge.aatkitCreatePlacement("other", 0));
        assertFalse(bridge.aatkitReloadPlacement("banner"));
        assertFalse(bridge.aatkitIsNetworkEnabled(1));
        bridge.aatkitOnPause();
        assertTrue(AATKit.getDebugInfo().contains("activity resumed: true"));
    }

    /* J3 destroy */

    @Test
    public void destroyTearsTheSdkDownAndInitWorksAgain() {
        bridge.aatkitInit("Ads");
        bridge.aatkitCreatePlacement("banner", 0);
        bridge.aatkitStartPlacementAutoReload("banner");
        idle();
        View banner = AATKit.getPlacementView(0);

        bridge.aatkitOnDestroy();
        assertFalse(AATKit.isInitialized());
        assertEquals("hidden", popup(banner));
        assertFalse(bridge.aatkitHasAdForPlacement("banner"));

        bridge.aatkitInit("Ads");
        assertTrue(AATKit.isInitialized());
        assertEquals("320x53", bridge.aatkitCreatePlacement("other", 0));
        // "banner" had id 0 in the old SDK; forgotten, it does not reach the new placement 0.
        assertFalse(bridge.aatkitReloadPlacement("banner"));
        assertTrue(bridge.aatkitReloadPlacement("other"));
    }

    /* J6 create placement */

    @Test
    @Config(qualifiers = "xhdpi")
    public void createPlacementReturnsPixelSizesAndShowsBanners() {
        bridge.aatkitInit("Ads");
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        assertEquals("640x106", bridge.aatkitCreatePlacement("small", 0));
        assertEquals("1536x180", bridge.aatkitCreatePlacement("leaderboard", 1));
        assertEquals("600x500", bridge.aatkitCreatePlacement("rectangle", 2));
        assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, bridge.aatkitCreatePlacement("fullscreen", 3));
        assertEquals("0x0", bridge.aatkitCreatePlacement("native", 5));
        assertEquals("0x0", bridge.aatkitCreatePlacement("multi", 6));
        assertEquals("640x106", bridge.aatkitCreatePlacement("auto", 10));
        assertNull(bridge.aatkitCreatePlacement("unknown", 99));
        idle();
        for (int id : new int[] {0, 1, 2, 6}) {
            assertTrue(AATKit.getPlacementView(id).isAttachedToWindow());
        }
        assertTrue(placementInfo(6).contains("auto Banner320x53"));
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-xlarge-land-mdpi")
    public void bannerAutoPicksTheLeaderboardFromSixAndAHalfInches() {
        bridge.aatkitInit("Ads");

        assertEquals("768x90", bridge.aatkitCreatePlacement("auto", 10));
        assertTrue(placementInfo(0).contains("auto Banner768x90"));
        idle();
        assertTrue(AATKit.getPlacementView(0).isAttachedToWindow());
    }
}
