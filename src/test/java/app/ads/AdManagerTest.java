/*
 * Tests AdManager under Robolectric. Each test resets its static singleton and preferences, builds
 * a live activity whose content is one container, and calls the public entry points. Interstitial
 * shows are counted from log lines, banners and info flows from container children, and reward and
 * splash outcomes from the events list. Pacing is driven by writing last-show times straight into
 * the preferences, and timed callbacks are reached by advancing the main looper.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import config.AdConfig;
import listener.RewardVideoCallback;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /**
     * Untagged banner and info-flow calls store their last-show time under this name, as in
     * "LOAD_BANNER" + TAG.
     */
    private static final String TAG = Activity.class.getCanonicalName();

    private Activity activity;
    private FrameLayout container;
    private AdConfig config;
    private AdManager ads;
    /**
     * Every callback appends one line, so tests compare whole ordered lists.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Both are statics, so without this reset one test's init and stored times would carry
        // into the next.
        AdManager.instance = null;
        AdManager.prefs = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        config = new AdConfig();
        config.setAppId("app");
        config.setAdEnabled(true);
        config.setBackAdEnabled(true);
        config.setInterstitialId("inter");
        config.setRewardId("reward");
        config.setSplashId("splash");
        config.setBannerId("banner");
        config.setInfoFlowId("flow");
        config.setBannerWidth(300);
        config.setBannerHeight(60);
        ads = AdManager.getInstance();
    }

    private void init() {
        ads.init(activity.getApplicationContext(), false, config);
    }

    /**
     * Counts "FullVideoAd show" lines under AdManager.TAG + "InterstitialFull". Logs build up
     * within a test, so callers compare counts before and after a call.
     */
    private int interstitialsShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdManager.TAG + "InterstitialFull")) {
            if (item.msg.contains("FullVideoAd show")) shown++;
        }
        return shown;
    }

    /**
     * commit writes at once, so the next AdManager call sees the time. AdManager.prefs is null
     * until an init with the switch on.
     */
    private void setTime(String key, long millis) {
        AdManager.prefs.edit().putLong(key, millis).commit();
    }

    /**
     * For example, 150 gives the current time minus 150 000 ms.
     */
    private long secondsAgo(long seconds) {
        return System.currentTimeMillis() - seconds * 1000L;
    }

    /**
     * Runs every main-looper task due within millis; this is how countdowns and video timers reach
     * their callbacks.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private final RewardVideoCallback reward = new RewardVideoCallback() {
        @Override
        public void onError(String message) {
            events.add("error " + message);
        }

        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdVideoBarClick() {
            events.add("bar click");
        }

        @Override
        public void onAdClose(boolean rewardCompleted) {
            events.add("close " + rewardCompleted);
        }

        @Override
        public void onVideoComplete() {
            events.add("complete");
        }

        @Override
        public void onVideoError() {
            events.add("video error");
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            events.add("verify " + rewardVerify + " " + rewardName);
        }

        @Override
        public void onSkippedVideo() {
            events.add("skipped");
        }
    };

    /**
     * init must set both first-show flags back to true even when they were false. A second init,
     * with another config and app id, leaves the first config in place.
     */
    @Test
    public void initStartsSdkOpensPrefsAndResetsFirstShowFlagsOnce() {
        ads.firstInterstitial = false;
        ads.firstBanner = false;
        init();

        assertTrue(ads.initialized);
        assertSame(config, ads.adConfig);
        assertEquals("app", ads.ttAdConfig.getAppId());
        assertNotNull(AdManager.prefs);
        assertTrue(ads.firstInterstitial);
        assertTrue(ads.firstBanner);

        AdConfig other = new AdConfig();
        other.setAdEnabled(true);
        other.setAppId("other");
        ads.init(activity, true, other);
        assertSame(config, ads.adConfig);
    }

    /**
     * Switch off: nothing is kept. Switch on with an empty app id: the config is kept but the SDK
     * is not started.
     */
    @Test
    public void initLeavesEverythingOffWhenDisabledOrWithoutAppId() {
        config.setAdEnabled(false);
        init();
        assertNull(ads.adConfig);
        assertNull(AdManager.prefs);
        assertFalse(ads.initialized);

        config.setAdEnabled(true);
        config.setAppId("");
        init();
        assertSame(config, ads.adConfig);
        assertFalse(ads.initialized);
    }

    /**
     * The first show of a tag is free; after it the 150 s default applies. The 149 s and 150 s
     * cases show the boundary is inclusive.
     */
    @Test
    public void taggedInterstitialShowsFirstThenWaitsForIntervalOfItsTag() {
        init();
        ads.onTriggerAd(activity, "a");
        assertEquals(1, interstitialsShown());
        // The time is stored under "LOAD_CHAPIN" plus the tag.
        assertTrue(AdManager.prefs.getLong("LOAD_CHAPINa", 0) > 0);

        ads.onTriggerAd(activity, "a");
        assertEquals(1, interstitialsShown());

        setTime("LOAD_CHAPINa", secondsAgo(149));
        ads.onTriggerAd(activity, "a");
        assertEquals(1, interstitialsShown());

        setTime("LOAD_CHAPINa", secondsAgo(150));
        ads.onTriggerAd(activity, "a");
        assertEquals(2, interstitialsShown());
    }

    /**
     * With a 60 s interval, "first" uses up the first-show pass, and "x" and "y" show because
     * nothing is stored for them yet. A second "x" is refused. Once "x" is 60 s old it shows again
     * although its info-flow time is only 10 s old; the banner for "x" loads right after. So each
     * format keeps its own key per tag.
     */
    @Test
    public void pacingIsKeptPerTagAndPerFormat() {
        config.setAdInterval("60");
        init();
        ads.onTriggerAd(activity, "first");
        ads.loadBannerForTag(activity, container, "first");
        ads.onTriggerAd(activity, "x");
        assertEquals(2, interstitialsShown());

        ads.onTriggerAd(activity, "y");
        assertEquals(3, interstitialsShown());
        ads.onTriggerAd(activity, "x");
        assertEquals(3, interstitialsShown());

        setTime("LOAD_CHAPINx", secondsAgo(60));
        setTime("INFORMATION_FLOWx", secondsAgo(10));
        ads.onTriggerAd(activity, "x");
        assertEquals(4, interstitialsShown());

        container.removeAllViews();
        ads.loadBannerForTag(activity, container, "x");
        assertEquals(1, container.getChildCount());
    }

    /**
     * With an interval of 3 the tests expect the second and fifth clicks to show, and
     * getClickInterval returns the parsed 3.
     */
    @Test
    public void clickInterstitialShowsWhenCountIsMultipleOfInterval() {
        config.setClickInterval("3");
        init();
        List<Integer> shownOn = new ArrayList<>();
        for (int click = 1; click <= 6; click++) {
            int before = interstitialsShown();
            ads.onClickAd(activity);
            if (interstitialsShown() > before) shownOn.add(click);
        }
        assertEquals(List.of(2, 5), shownOn);
        assertEquals(3, ads.getClickInterval());
    }

    /**
     * All three clicks show although the first stores a time under "LOAD_CHAPINclick".
     */
    @Test
    public void emptyClickIntervalShowsOnEveryClick() {
        init();
        for (int click = 1; click <= 3; click++) ads.onClickAd(activity);
        assertEquals(3, interstitialsShown());
        assertTrue(AdManager.prefs.getLong("LOAD_CHAPINclick", 0) > 0);
    }

    /**
     * The switch is read on each call, so turning it off after init stops the next back
     * interstitial.
     */
    @Test
    public void backInterstitialShowsOnlyWhenBackAdEnabled() {
        init();
        ads.onBackAd(activity);
        assertEquals(1, interstitialsShown());

        config.setBackAdEnabled(false);
        ads.onBackAd(activity);
        assertEquals(1, interstitialsShown());
    }

    /**
     * The video plays out on looper time. A second request sets rewardCompleted back to false at
     * once. Tapping the "skip" mark on the decor view ends the video with close false, and later
     * idling adds nothing, so no timed callback follows a skip.
     */
    @Test
    public void rewardVideoPlaysThroughToCallerAndSkipClearsCompletion() {
        init();
        ads.loadRewardVideoWithConfig(activity, reward);
        assertEquals(List.of("show"), events);
        idle(60000);
        assertEquals(List.of("show", "complete", "verify true scenes_test", "close true"), events);
        assertTrue(ads.rewardCompleted);

        events.clear();
        ads.loadRewardVideoWithConfig(activity, reward);
        assertFalse(ads.rewardCompleted);
        activity.getWindow().getDecorView().findViewWithTag("skip").performClick();
        assertEquals(List.of("show", "skipped", "close false"), events);
        assertFalse(ads.rewardCompleted);
        idle(60000);
        assertEquals(3, events.size());
    }

    /**
     * Each of the nine calls adds exactly one onError line, in call order. In order of precedence:
     * a missing config, then a bad activity or id, then the uninitialized SDK, then the switch,
     * and last the SDK's own load error.
     */
    @Test
    public void rewardRefusalsReachOnErrorInGuardOrder() {
        ads.loadRewardVideoWithConfig(activity, reward);
        ads.loadRewardVideoFull(true, activity, "reward", 1, "", "", "", 0, reward);

        config.setAppId("");
        init();
        ads.loadRewardVideo(null, true, "reward", 1, reward);
        ads.loadRewardVideo(activity, false, "", 1, reward);
        ads.loadRewardVideo(activity, false, "reward", 1, reward);

        AdManager.instance = null;
        ads = AdManager.getInstance();
        config.setAppId("app");
        init();
        // The boolean argument acts as the ad switch: false gets the switch-off refusal although
        // the config's switch is on.
        ads.loadRewardVideo(activity, false, "reward", 1, reward);
        config.setRewardId("");
        ads.loadRewardVideoWithConfig(activity, reward);
        // The config is read live, so these changes after init decide the next two refusals.
        config.setAdEnabled(false);
        config.setRewardId("reward");
        ads.loadRewardVideoWithConfig(activity, reward);
        config.setAdEnabled(true);
        // Restarting the SDK with an empty app id lets every AdManager check pass, so the refusal
        // comes from the load itself.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("").build());
        ads.loadRewardVideoWithConfig(activity, reward);

        assertEquals(List.of("error mAdParametric==null", "error adConfig参数未初始化",
                "error rewardAdId=null", "error rewardAdId=null", "error sInit =false",
                "error 广告开关没有打开", "error rewardAdId=null", "error 广告开关没有打开",
                "error SDK is not initialized"), events);
    }

    /**
     * The ad is placed in the container at once; onFinish waits for the countdown, which ends
     * within the 10 s of idling.
     */
    @Test
    public void splashShowsInContainerAndFinishesWhenCountdownEnds() {
        init();
        ads.showSplash(activity, container, () -> events.add("finish"));
        assertEquals(1, container.getChildCount());
        assertTrue(events.isEmpty());

        idle(10000);
        assertEquals(List.of("finish"), events);
    }

    /**
     * Without config, splash id or switch, onFinish runs at once. A failed load clears the
     * container too; the placeholder added before it is gone.
     */
    @Test
    public void splashFinishesAtOnceWithoutIdOrSwitchOrLoad() {
        ads.showSplash(activity, container, () -> events.add("no config"));
        config.setSplashId("");
        init();
        ads.showSplash(activity, container, () -> events.add("no id"));
        config.setSplashId("splash");
        ads.showSplashAd(activity, container, false, () -> events.add("switch off"));

        AdManager.instance = null;
        ads = AdManager.getInstance();
        config.setAppId("");
        init();
        container.addView(new View(activity));
        ads.showSplash(activity, container, () -> events.add("load failed"));

        assertEquals(List.of("no config", "no id", "switch off", "load failed"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void splashFinishesOnRenderFailure() {
        init();
        // The metrics object is shared, so AdManager reads this zero width; the test expects it to
        // end in a render failure.
        activity.getResources().getDisplayMetrics().widthPixels = 0;
        ads.showSplash(activity, container, () -> events.add("finish"));
        assertEquals(List.of("finish"), events);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Skip finishes and empties the container. A tap on the ad finishes too, and the later idling
     * adds no second finish, so the countdown no longer fires once the ad is clicked.
     */
    @Test
    public void splashSkipHandsOverToClickEyeAndClickFinishes() {
        init();
        ads.showSplash(activity, container, () -> events.add("skip finish"));
        container.findViewWithTag("skip").performClick();
        assertEquals(List.of("skip finish"), events);
        assertEquals(0, container.getChildCount());

        ads.showSplash(activity, container, () -> events.add("click finish"));
        container.getChildAt(0).performClick();
        assertEquals(List.of("skip finish", "click finish"), events);
        idle(10000);
        assertEquals(2, events.size());
    }

    /**
     * At the countdown's end the first finish runs and a card tagged "card" goes onto the decor
     * view. Closing it by a tap gives the second finish and leaves the container empty.
     */
    @Test
    public void splashCardShownAtCountdownEndClearsContainerAndFinishesOnClose() {
        init();
        ads.showSplash(activity, container, () -> events.add("finish"));
        idle(10000);
        View card = activity.getWindow().getDecorView().findViewWithTag("card");
        assertNotNull(card);

        card.performClick();
        assertEquals(List.of("finish", "finish"), events);
        assertEquals(0, container.getChildCount());
    }

    /**
     * Loading replaces the placeholder, so the container is cleared before the banner goes in.
     * destroyBannerAd removes the banner and starts the interval under "LOAD_BANNER" + TAG, which
     * blocks reloading until 150 s have passed.
     */
    @Test
    public void bannerFillsContainerThenWaitsForIntervalAfterDestroy() {
        init();
        container.addView(new View(activity));
        ads.loadBanner(activity, container);
        assertEquals(1, container.getChildCount());
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(300 * density), container.getChildAt(0).getLayoutParams().width);

        ads.destroyBannerAd(TAG);
        assertEquals(0, container.getChildCount());
        assertTrue(AdManager.prefs.getLong("LOAD_BANNER" + TAG, 0) > 0);
        ads.loadBanner(activity, container);
        assertEquals(0, container.getChildCount());

        setTime("LOAD_BANNER" + TAG, secondsAgo(150));
        ads.loadBanner(activity, container);
        assertEquals(1, container.getChildCount());
    }

    /**
     * The dislike "close" mark removes the banner, empties bannerAds and stores a time, just as
     * destroyBannerAd does.
     */
    @Test
    public void bannerDislikeRemovesItAndStartsInterval() {
        init();
        ads.loadBannerForTag(activity, container, "home");
        container.findViewWithTag("close").performClick();
        assertEquals(0, container.getChildCount());
        assertTrue(ads.bannerAds.isEmpty());
        assertTrue(AdManager.prefs.getLong("LOAD_BANNERhome", 0) > 0);

        // The false flag refuses "other", and "home" is within its interval, so neither call adds
        // a view.
        ads.loadBannerWithFlag(activity, container, false, "other");
        ads.loadBannerForTag(activity, container, "home");
        assertEquals(0, container.getChildCount());
    }

    /**
     * Times stored 1 s ago, before init, block nothing for the first interstitial and banner. The
     * info flow stays blocked, keeping the placeholder. The second interstitial is refused, so the
     * pass is used up by one show.
     */
    @Test
    public void firstShowBypassesIntervalForInterstitialAndBannerButNotInfoFlow() {
        Context app = activity.getApplicationContext();
        long recent = secondsAgo(1);
        // "AD_CONFIG_INFO" is the preferences file that init opens.
        app.getSharedPreferences("AD_CONFIG_INFO", Context.MODE_PRIVATE).edit()
                .putLong("LOAD_CHAPINhome", recent).putLong("LOAD_BANNERhome", recent)
                .putLong("INFORMATION_FLOWhome", recent).commit();
        init();

        ads.onTriggerAd(activity, "home");
        assertEquals(1, interstitialsShown());
        ads.loadBannerForTag(activity, container, "home");
        assertEquals(1, container.getChildCount());

        FrameLayout flow = new FrameLayout(activity);
        View placeholder = new View(activity);
        flow.addView(placeholder);
        ads.loadInfoFlowForTag(activity, flow, "home");
        assertSame(placeholder, flow.getChildAt(0));

        ads.onTriggerAd(activity, "home");
        assertEquals(1, interstitialsShown());
    }

    /**
     * The info flow takes the full screen width in pixels. Its dislike shows a thank-you toast,
     * removes it, empties infoFlowAds and starts its interval. A switched-off call adds nothing,
     * while a switched-on one for a tag with no stored time loads.
     */
    @Test
    public void infoFlowFillsScreenWidthAndDislikeThanksRemovesAndPaces() {
        init();
        ads.loadInfoFlow(activity, container);
        assertEquals(1, container.getChildCount());
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels,
                container.getChildAt(0).getLayoutParams().width);

        container.findViewWithTag("close").performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("感谢您的反馈!"));
        assertEquals(0, container.getChildCount());
        assertTrue(ads.infoFlowAds.isEmpty());
        assertTrue(AdManager.prefs.getLong("INFORMATION_FLOW" + TAG, 0) > 0);

        ads.loadInfoFlow(activity, container);
        assertEquals(0, container.getChildCount());
        ads.loadInfoFlowWithSwitch(activity, container, false, "other");
        assertEquals(0, container.getChildCount());
        ads.loadInfoFlowWithSwitch(activity, container, true, "other");
        assertEquals(1, container.getChildCount());
    }
}
