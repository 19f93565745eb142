/*
 * Drives GameController's ad calls under Robolectric and checks two things: the GameManager lines
 * that come back through sent(), and the placeholder views that the ads put in the activity
 * window. Each test first clears AdController's static instance, so ad state from an earlier test
 * doesn't carry over. It then calls InitUmeng. Most tests call GetAdData before any ad call,
 * because without it the slot ids are empty. Views are found by their "AD <kind>" label, searching
 * the decor view depth-first. A label that is found but not shown counts as no ad, and a tap on a
 * placeholder is the player closing or watching it.
 */
package com.ralnovia.ctr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnovia.adb.MSL;
import com.ralnovia.mbad.MBCenter;
import com.ralnovia.mbad.MBS;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * The ad jobs, as Unity calls them after Init, InitUmeng and GetAdData.
 */
public class AdsTest extends UnityTest {

    /** Each test is a new start of the game, so it gets a new AdController. */
    @Before
    public void newAdController() throws Exception {
        // The instance field is static, so it outlives a test; writing null through reflection
        // drops the AdController built in an earlier test, along with any ads it had loaded.
        Field instance = AdController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // UnityTest.launchGame has already done Init. GetAdData is left to each test, so some can
        // check what happens without slot ids.
        game.InitUmeng();
    }

    /** The shown placeholder of that ad kind in the activity, or null. */
    private View ad(String word) {
        // Each placeholder is labelled "AD " plus its kind, so ad("video") looks for a TextView
        // whose text is exactly "AD video".
        return find(activity.getWindow().getDecorView(), "AD " + word);
    }

    /**
     * Depth-first, and the first TextView with matching text settles the answer. If that match is
     * hidden the result is null, even when a later view with the same text is shown.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.isShown() ? v : null;
        }
        // The ViewGroup check is part of the loop condition, so a leaf that doesn't match ends the
        // loop at once and returns null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void adDataComesFromTheOnlineParameters() {
        game.GetAdData();
        // The online parameters arrive as one JSON object in onGetAdData; only its opening keys
        // are compared. Whatever RetryAdData returns must also be among the lines sent.
        assertTrue(sent().contains("GameManager.onGetAdData({\"ad_appid\":\"5123456\",\"ad_splash\":\"887100001\""));
        assertTrue(sent().contains(game.RetryAdData()));
    }

    @Test
    public void splashShowsOverTheGameAndCloses() {
        game.GetAdData();
        game.ShowSplash();
        assertTrue(sent().contains("GameManager.onShowSplash(MBSplash:OnShow)"));
        // A tap on the splash skips it. The skip comes back through the same onShowSplash
        // callback, and afterwards no shown splash label is left.
        ad("splash").performClick();
        assertTrue(sent().contains("GameManager.onShowSplash(MBSplash:onAdSkip)"));
        assertNull(ad("splash"));

        // InitReSplash only loads, so onShowReSplash stays silent until ShowReSplash. That splash
        // then shows in a popup window, not among the activity's views.
        game.InitReSplash();
        assertFalse(sent().contains("onShowReSplash"));
        game.ShowReSplash();
        assertTrue(sent().contains("GameManager.onShowReSplash(MBSplashRe:OnShow)"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aSecondSplashLoadReplacesTheFirst() {
        game.GetAdData();
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Two Loads on one MBS must leave a single view behind. After the click closes the splash,
        // the content view has as many children as it had before either load.
        MBS splash = new MBS();
        splash.SetID("5123456", "887100001");
        // A dynamic proxy answers every MSL callback with null, so the listener ignores all events
        // without a hand-written class.
        splash.SetListener((MSL) Proxy.newProxyInstance(MSL.class.getClassLoader(), new Class<?>[] {MSL.class}, (p, m, a) -> null));
        splash.Load(null);
        splash.Load(null);
        // Running the looper lets both queued loads finish before the tap.
        sent();
        ad("splash").performClick();
        assertEquals(views, content.getChildCount());
    }

    @Test
    public void emptySlotFailsAndSaysSo() {
        game.ShowSplash(); // before GetAdData: no slot ids yet
        // Without slot ids the splash fails, and the error text reaches Unity inside the OnFailed
        // reply; no placeholder is shown.
        assertTrue(sent().contains("GameManager.onShowSplash(MBSplash:OnFailed :AdError 2: the slot id is empty)"));
        assertNull(ad("splash"));
    }

    @Test
    public void bannerAtTheBottomHidesAndGoes() {
        game.GetAdData();
        game.ShowBanner("0");
        assertTrue(sent().contains("GameManager.onShowBanner(MBBanner:OnShow)"));
        // The label's parent is the banner strip, and argument "0" puts that strip at the bottom
        // gravity of its FrameLayout.
        View strip = (View) ad("banner").getParent();
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) strip.getLayoutParams()).gravity);
        game.HideBanner(true);
        sent();
        assertNull(ad("banner"));

        // After HideBanner, ShowBanner("1") leaves no banner shown, while ShowBanner("0") shows
        // one again.
        game.ShowBanner("1");
        sent();
        assertNull(ad("banner"));
        game.ShowBanner("0");
        sent();
        assertNotNull(ad("banner"));
        game.DestroyBanner();
        sent();
        assertNull(ad("banner"));
    }

    @Test
    public void interstitialShowsAndCloses() {
        game.GetAdData();
        // InitInter loads ahead, and sent() lets the load end before ShowInter. The tap on the
        // placeholder is the close.
        game.InitInter();
        sent();
        game.ShowInter();
        assertTrue(sent().contains("GameManager.onShowInter(MBInter:OnShow)"));
        ad("interstitial").performClick();
        assertTrue(sent().contains("GameManager.onShowInter(MBInter:OnClose)"));
    }

    @Test
    public void nativeShowsClosesAndMutes() {
        game.GetAdData();
        // InitNative shows the ad at once. CloseNative and MuteNative(true) hide it, and
        // ShowNative brings it back; MuteNative(false) only runs through the looper, with no check
        // after it.
        game.InitNative();
        assertTrue(sent().contains("GameManager.onShowNative(MBTNativeView:OnShow)"));
        game.CloseNative();
        sent();
        assertNull(ad("native"));
        game.ShowNative();
        sent();
        assertNotNull(ad("native"));
        game.MuteNative(true);
        sent();
        assertNull(ad("native"));
        game.MuteNative(false);
        sent();
    }

    @Test
    public void nativeImageAfterAFailedLoadKeepsTheClose() {
        // The flag is static, so the finally block sets "0" back; otherwise later tests would run
        // in image mode.
        MBCenter.isImageNative = "1"; // ad_image_native
        try {
            game.InitNative(); // before GetAdData: the slot id is empty, so the load fails
            game.CloseNative();
            assertTrue(sent().contains("GameManager.onShowNative(MBTNativeView:OnShow)"));
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The last child of the content view is the one added last, which here is the native
            // image. It exists even though the load failed.
            View image = content.getChildAt(content.getChildCount() - 1);
            assertTrue(image instanceof ImageView);
            assertFalse(image.isShown());
            game.ShowNative();
            sent();
            assertTrue(image.isShown());
        } finally {
            MBCenter.isImageNative = "0";
        }
    }

    @Test
    public void videoRewardsOnlyWhenWatched() {
        game.GetAdData();
        game.InitVideo();
        sent();
        assertTrue(game.IsVideoReady());
        game.ShowVideo();
        assertFalse(sent().contains("onShowVideo"));
        // The first ShowVideo sends nothing before the ad ends. After 3 s of main-looper time has
        // passed, a tap counts as watched: "1" is sent and "0" is not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ad("video").performClick();
        assertTrue(sent().contains("GameManager.onShowVideo(1)"));
        assertFalse(sent().contains("GameManager.onShowVideo(0)"));

        // MBV's close sets its state to 0 and calls Load, so the video is ready again. ShowVideo
        // resets rewarded, and a tap with no time passed closes without the reward, so MBV's
        // onAdClosed sends OnClose "0".
        assertTrue(game.IsVideoReady());
        game.ShowVideo();
        sent();
        ad("video").performClick();
        assertTrue(sent().contains("GameManager.onShowVideo(0)"));
    }

    @Test
    public void fullVideoLoadsAhead() {
        game.GetAdData();
        game.InitFullVideo();
        // The load runs on the UI thread, so right after InitFullVideo the ad isn't ready. Once
        // sent() idles the looper, it is.
        assertFalse(game.IsFullVideoReady());
        sent();
        assertTrue(game.IsFullVideoReady());
    }

    @Test
    public void clearHidesAdsAndRecoverBringsBackTheShownOnes() {
        game.GetAdData();
        game.ShowBanner("0");
        game.InitNative();
        sent();
        game.CloseNative();
        // ClearADS hides every ad. RecoverADS brings back only those that were showing: the banner
        // returns, but the native, closed before ClearADS, stays hidden.
        game.ClearADS();
        sent();
        assertNull(ad("banner"));
        game.RecoverADS();
        sent();
        assertNotNull(ad("banner"));
        assertNull(ad("native"));
    }

    @Test
    public void permissionIsAskedThroughTheActivity() {
        game.GetPermission();
        // The request goes through the activity, so it is read from the activity's shadow.
        // READ_PHONE_STATE must be among the permissions asked for.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));
    }
}
