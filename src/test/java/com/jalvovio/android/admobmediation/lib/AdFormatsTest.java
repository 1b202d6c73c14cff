/*
 * Robolectric tests that drive the footer banner, interstitial and rewarded ads through one
 * AdEvents listener standing in for Unity. They check which events arrive, the footer view's
 * gravity, margins and visibility, and how many load requests reach the "MobileAds" log. Events
 * come from other threads, so each test blocks on AdEvents.await for an expected count and
 * compares sets, which makes arrival order irrelevant. Footer and interstitial tests call
 * MLAmazonAPSManager.Initialize first, so its slot shows up in the first logged request.
 */
package com.jalvovio.android.admobmediation.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * JUnit builds a new test instance per test method, so every test starts with an empty queue.
     */
    private final AdEvents events = new AdEvents();
    private Activity unity;

    /**
     * What Unity hears; the ad code reports on threads of its own, so a test waits for it.
     */
    static class AdEvents implements IMLRewardAdCallback, IMLMediationCallbacks {
        /**
         * The queue is unbounded, so a callback's add never blocks, whatever thread it runs on,
         * and a test can wait on poll until events turn up.
         */
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();

        public void onAdLoaded() { heard.add("loaded"); }
        public void onAdFailedToLoad(String error) { heard.add("failed: " + error); }
        public void onAdOpened() { heard.add("opened"); }
        public void onAdClosed() { heard.add("closed"); }
        public void onAdClicked() { heard.add("clicked"); }
        public void onAdImpressionRecorded() { heard.add("impression"); }
        public void onPaidEvent(int precisionType, long valueMicros, String currencyCode) { heard.add("paid"); }
        public void onUserEarnedReward() { heard.add("reward"); }
        /**
         * The event text carries the adapter status string, so a test can check what the mediation
         * reported about its adapters.
         */
        public void OnMediationInitialized() { heard.add("initialized: " + MLAdmobMediation.AdaptersStatus()); }
        public void onAdInspectorFailedToOpen(String error) { heard.add("inspector failed: " + error); }

        /** Waits for count events, in whatever order they come, and gives them back. */
        Set<String> await(int count) throws InterruptedException {
            // A set drops duplicates, so if "loaded" arrived twice during await(2) the result
            // would have one element and fail to equal a two-element set.
            Set<String> got = new HashSet<>();
            for (int i = 0; i < count; i++) {
                // poll returns null after five seconds with nothing queued, and assertNotNull then
                // fails with the events heard so far.
                String event = heard.poll(5, TimeUnit.SECONDS);
                assertNotNull("only heard " + got, event);
                got.add(event);
            }
            return got;
        }
    }

    @Before
    public void startUnity() {
        // setup() takes the activity through create, start and resume, so the content view exists
        // before the footer adds its AdView to it.
        unity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static long requests(String format) {
        // Counts the log lines under the "MobileAds" tag that start with "Loading " plus the
        // format; for example, two Load calls on one interstitial must give 1 for
        // "InterstitialAd".
        return ShadowLog.getLogsForTag("MobileAds").stream().filter(log -> log.msg.startsWith("Loading " + format)).count();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void footerLoadsAtTheBottomMovesHidesAndGoes() throws Exception {
        MLAmazonAPSManager.Initialize(unity, "key", "banner-slot", "", true, "https://example.com", true);
        MLAdmobFooter footer = new MLAdmobFooter();
        footer.Initialize(unity, "banner-unit", events, false);
        ViewGroup content = unity.findViewById(android.R.id.content);
        // The footer's AdView is expected to be the last child added to the activity's content
        // view.
        AdView adView = (AdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);
        // The banner stays hidden until an ad has loaded.
        assertEquals(View.GONE, adView.getVisibility());

        footer.Load();
        assertEquals(Set.of("loaded", "opened"), events.await(2));
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(1080f, footer.GetWidthInPixels(), 0f);
        // The height must equal the anchored adaptive banner size computed for the 360dp screen
        // width.
        assertEquals(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(unity, 360).getHeightInPixels(unity), footer.GetHeightInPixels(), 0f);
        // The slot given to MLAmazonAPSManager must appear in the first request logged.
        assertTrue(ShadowLog.getLogsForTag("MobileAds").get(0).msg.contains("slot_uuid=banner-slot"));

        // An explicit position switches to top-left gravity with x as the left margin and y as the
        // top margin, here 10 and 20.
        footer.SetPosition(10, 20);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        // SetPositionTop replaces the explicit position with top-centre gravity.
        footer.SetPositionTop();
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adView.getLayoutParams()).gravity);

        // Hide reports "closed" and hides the view; Destroy then detaches it from its parent.
        footer.Hide();
        assertEquals(Set.of("closed"), events.await(1));
        assertEquals(View.GONE, adView.getVisibility());
        footer.Destroy();
        assertNull(adView.getParent());
    }

    @Test
    public void footerKeepsAPositionThatUnitySetsBeforeTheViewIsMade() throws Exception {
        MLAdmobFooter footer = new MLAdmobFooter();
        // Runs Initialize and SetPosition off the main thread, as Unity calls them; the position
        // is set before the main thread has had a chance to build the view and must still take
        // effect.
        Thread unityThread = new Thread(() -> {
            footer.Initialize(unity, "banner-unit", events, false);
            footer.SetPosition(10, 20);
        });
        unityThread.start();
        unityThread.join();
        // Runs whatever the Unity thread posted to the main looper, so the view exists before
        // Load.
        shadowOf(Looper.getMainLooper()).idle();

        footer.Load();
        assertEquals(Set.of("loaded", "opened"), events.await(2));
        ViewGroup content = unity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
    }

    @Test
    public void footerWithoutAdUnitFailsToLoad() throws Exception {
        // Leaves every APS slot null, so the request carries no slot.
        MLAmazonAPSManager.Initialize(unity, "key", null, null, true, null, false);
        MLAdmobFooter footer = new MLAdmobFooter();
        // An empty ad unit id must lead to a load failure.
        footer.Initialize(unity, "", events, false);
        footer.Load();

        // The first event is read directly, since it must be a failure with a non-empty message
        // after the "failed: " prefix.
        String heard = events.heard.poll(5, TimeUnit.SECONDS);
        assertTrue(heard, heard.startsWith("failed: ") && heard.length() > "failed: ".length());
        assertFalse(footer.IsLoaded());
    }

    /**
     * Shared check for full-screen formats: Show returns false before any load, a second Load must
     * report "loaded" again without a second request, a successful Show reports the given events,
     * and a further Show returns false with no reload in between.
     */
    private void loadTwiceThenShow(String format, Runnable load, BooleanSupplier show, String... shown) throws Exception {
        assertFalse(show.getAsBoolean());
        load.run();
        assertEquals(Set.of("loaded"), events.await(1));
        load.run();
        assertEquals(Set.of("loaded"), events.await(1));
        assertEquals(1, requests(format));

        assertTrue(show.getAsBoolean());
        assertEquals(Set.of(shown), events.await(shown.length));
        assertFalse(show.getAsBoolean());
    }

    @Test
    public void interstitialLoadsOnceAndShows() throws Exception {
        MLAmazonAPSManager.Initialize(unity, "key", null, "interstitial-slot", true, null, false);
        MLAdmobInterstitial interstitial = new MLAdmobInterstitial(unity, "interstitial-unit", events);

        // Interstitials report opening, an impression and closing.
        loadTwiceThenShow("InterstitialAd", interstitial::Load, interstitial::Show, "opened", "impression", "closed");
        assertTrue(ShadowLog.getLogsForTag("MobileAds").get(0).msg.contains("slot_uuid=interstitial-slot"));
    }

    @Test
    public void rewardedLoadsOnceAndShowsWithTheReward() throws Exception {
        MLAdmobRewarded rewarded = new MLAdmobRewarded(unity, "rewarded-unit", events);

        // Rewarded ads add "reward" to the same events.
        loadTwiceThenShow("RewardedAd", rewarded::Load, rewarded::Show, "opened", "impression", "reward", "closed");
    }

    @Test
    public void positionCodesGiveGravitiesAndAnUnknownOneThrows() {
        // Indexed by position code plus one, for codes -1 to 6; for example code 3 reads index 4,
        // TOP | RIGHT, while codes -1 and 2 both give TOP | LEFT.
        int[] gravities = {Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT,
                Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT, Gravity.CENTER};
        for (int code = -1; code <= 6; code++) {
            assertEquals("code " + code, gravities[code + 1], MLAdmobUtils.GetLayoutGravityForPositionCode(code));
        }
        // Code 7 is past the known range and must throw.
        assertThrows(IllegalArgumentException.class, () -> MLAdmobUtils.GetLayoutGravityForPositionCode(7));
        // MD5 must return its digest as uppercase hex, compared here against a fixed expected
        // value.
        assertEquals("5D41402ABC4B2A76B9719D911017C592", MLAdmobUtils.MD5("hello"));
    }
}
