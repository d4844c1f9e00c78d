/*
 * Launches AppActivity under Robolectric, with ShadowAppActivity recording the native callbacks,
 * and calls its static bridge methods the way the game would. Each test then checks the views the
 * activity adds, the intents it starts, the analytics log and the recorded callbacks. The stubs
 * post ad and video callbacks to the main looper, so a test that triggers them after launch idles
 * the looper before checking. launch must run before view, which reads the activity field.
 */
package org.cocos2dx.cpp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import jp.seec.Kakin.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppActivity.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        // toCpp is static, so without this clear, callbacks from earlier tests would leak into the
        // order checks.
        ShadowAppActivity.toCpp.clear();
    }

    private void launch() {
        // The tests rely on setup() leaving the loads posted during start already answered.
        // startKeepsTheScreenOnAndSetsUpTheAds expects prepared without idling the looper.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Scans only the direct children of the android.R.id.content frame and returns the first
     * instance of the type. It therefore depends on AppActivity adding each ad view and the label
     * straight to that frame, and a missing view fails with the type's name.
     */
    private <T extends View> T view(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void assertVisibility(int visibility, View... views) {
        for (View v : views) {
            assertEquals(visibility, v.getVisibility());
        }
    }

    @Test
    public void startKeepsTheScreenOnAndSetsUpTheAds() {
        launch();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertSame(activity, AppActivity.getContext());
        AdView banner = view(AdView.class);
        assertVisibility(View.INVISIBLE, banner);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("Ad", view(TextView.class).getText().toString());
        assertVisibility(View.GONE, view(NativeExpressAdView.class), view(TextView.class));
        // At start only the rewarded video's load reports to the native side; the banner's
        // successful load adds nothing to the list.
        assertEquals(Arrays.asList("prepared"), ShadowAppActivity.toCpp);
    }

    @Test
    public void eventHitsCarryTheTrackedScreen() {
        launch();
        // Tracker keeps its parameters in a TreeMap, so the expected string lists keys
        // alphabetically. &cd carries over from the earlier trackView, and &tid is the id the
        // tracker was created with.
        AppActivity.trackView("Title");
        AppActivity.trackEvent("stage", "clear", "1");
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        assertEquals("hit {&cd=Title, &ea=clear, &ec=stage, &el=1, &t=event, &tid=YOUR_GA_PROPERTY_ID}",
                hits.get(hits.size() - 1).msg);
    }

    @Test
    public void tweetEscapesHashes() {
        launch();
        // The expected data has the space as %20 and the # as %23. Left raw, the # would start a
        // URI fragment and cut off the text.
        AppActivity.showTweetDialog("hi #game");
        Intent tweet = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("http://twitter.com/intent/tweet?text=hi%20%23game", tweet.getDataString());
    }

    @Test
    public void openUrlViewsIt() {
        launch();
        AppActivity.showOpenUrl("https://example.com/page");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.com/page", open.getDataString());
    }

    @Test
    public void bannerMovesShowsAndHides() {
        launch();
        AdView banner = view(AdView.class);
        // Here bottomMargin comes out as twice the second argument (25 gives 50, and later 30
        // gives 60), while leftMargin stays 0 whatever the first argument is.
        AppActivity.AdMobLoadBanner(10, 25);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(50, params.bottomMargin);
        assertEquals(0, params.leftMargin);
        // Loading only places the banner; it stays INVISIBLE until AdMobShowBanner.
        assertVisibility(View.INVISIBLE, banner);
        AppActivity.AdMobShowBanner(10, 30);
        assertEquals(60, ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);
        assertVisibility(View.VISIBLE, banner);
        AppActivity.AdMobHideBanner();
        // Hiding leaves the banner GONE, not the INVISIBLE it started with.
        assertVisibility(View.GONE, banner);
    }

    @Test
    public void nativeAdShowsHidesAndATapLeavesTheApp() {
        launch();
        View ad = view(NativeExpressAdView.class);
        View label = view(TextView.class);
        AppActivity.AdMobShowNative();
        assertVisibility(View.VISIBLE, ad, label);
        AppActivity.AdMobHideNative();
        assertVisibility(View.GONE, ad, label);
        AppActivity.AdMobShowNative();
        // A click makes the stub view report onAdOpened and then onAdLeftApplication. The activity
        // reacts by hiding the ad and its label and sending the native callback.
        ad.performClick();
        assertVisibility(View.GONE, ad, label);
        assertTrue(ShadowAppActivity.toCpp.contains("native"));
    }

    @Test
    public void rewardedVideoPlaysRewardsAndReloads() {
        launch();
        // isPrepared is already true because launch loaded the video. play's callbacks are posted,
        // so the looper is idled before the list is read; the trailing prepared comes from the
        // reload that follows closing.
        assertTrue(AppActivity.isPrepared());
        AppActivity.play();
        shadowOf(getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "started", "finished", "closed", "prepared"), ShadowAppActivity.toCpp);
        assertTrue(AppActivity.isPrepared());
    }

    @Test
    public void offlineAdsStayHiddenAndNoVideoIsPrepared() {
        // With no active network, the stubs' isOnline returns false, so every ad and video load
        // started at launch fails with the network error.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch();
        assertVisibility(View.GONE, view(NativeExpressAdView.class), view(TextView.class));
        assertFalse(AppActivity.isPrepared());
        shadowOf(getMainLooper()).idle();
        // The failed first load, then the load that isPrepared starts.
        assertEquals(Arrays.asList("failed", "failed"), ShadowAppActivity.toCpp);
    }

    /** Turns System.exit into an exception that names the status. */
    @DoNotInstrument
    static class ExitTrap extends SecurityManager {
        /**
         * Allowing every permission keeps the trap from blocking anything but exit, including the
         * later restore of the previous manager.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void closeAppTaskFinishesAndExitsWithZero() {
        launch();
        // The previous manager is restored in finally, so a failed assertion cannot leave
        // System.exit blocked for later tests.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            AppActivity.closeAppTask();
            fail("closeAppTask returned");
        } catch (SecurityException e) {
            // The exception shows that exit ran with status 0 without ending the test JVM.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Besides exiting, closeAppTask must have finished the activity and killed its own
        // process, which Robolectric records instead of doing.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void activityResultsGoToTheBillingHelper() {
        launch();
        final int[] handled = {0};
        // mHelper is static, so the anonymous subclass replaces the helper for this test and is
        // reset in finally so it cannot leak into other tests.
        AppActivity.mHelper = new IabHelper() {
            @Override
            public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
                handled[0] = requestCode;
                return true;
            }
        };
        try {
            // The test passes only if onActivityResult hands the request code through to mHelper.
            activity.onActivityResult(AppActivity.SHARE_COMMON, Activity.RESULT_OK, null);
        } finally {
            AppActivity.mHelper = null;
        }
        assertEquals(AppActivity.SHARE_COMMON, handled[0]);
    }
}
