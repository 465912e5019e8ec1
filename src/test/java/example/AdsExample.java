/*
 * Runs as one Robolectric test that calls each AdManager entry point once, in an app's order, and
 * prints what happens instead of asserting. Because the log is streamed, AdManager's own lines
 * appear between the printed outcomes. The order matters: init first, then splash with the looper
 * advanced, banner destroyed before the info flow takes the container, and the reward video last,
 * with every queued task run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.ads.AdManager;
import config.AdConfig;
import listener.RewardVideoCallback;

/**
 * An app's part, and no more: an Activity fills an AdConfig, starts AdManager and asks for each
 * kind of ad. Run it with `mvn -B -q test -Dtest=AdsExample`; it prints the log and the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

    @Test
    public void run() {
        // Sends Robolectric's captured Log output to standard out beside the printlns.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        AdConfig config = new AdConfig();
        config.setAppId("5001121");
        config.setAdEnabled(true);
        config.setBackAdEnabled(true);
        config.setInterstitialId("interstitial-1");
        config.setRewardId("reward-1");
        config.setSplashId("splash-1");
        config.setBannerId("banner-1");
        config.setInfoFlowId("infoflow-1");
        config.setClickInterval("2");
        config.setAdInterval("60");
        config.setSplashTimeout(3500);
        config.setBannerWidth(320);
        config.setBannerHeight(50);
        AdManager ads = AdManager.getInstance();
        // Every later call depends on this; without it each request refuses or finishes at once,
        // as AdManagerTest shows.
        ads.init(activity.getApplicationContext(), true, config);
        System.out.println("init: initialized=" + ads.initialized);

        // A one-element array because the lambda may only capture an effectively final variable,
        // yet must record that onFinish ran.
        boolean[] finished = {false};
        ads.showSplash(activity, container, () -> finished[0] = true);
        System.out.println("splash: shown in container=" + (container.getChildCount() == 1));
        // Advances the looper past the splash countdown so onFinish runs; without it finished
        // would print false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        System.out.println("splash: onFinish ran=" + finished[0]);

        // loadBanner empties the container first, so child 0 is the banner, 320 dp wide in pixels.
        ads.loadBanner(activity, container);
        System.out.println("banner: container holds " + container.getChildAt(0).getLayoutParams().width + "px wide view");
        // Untagged banners are keyed by the activity's canonical name; destroying it empties the
        // container for the info flow.
        ads.destroyBannerAd(Activity.class.getCanonicalName());
        ads.loadInfoFlow(activity, container);
        System.out.println("info flow: container holds " + container.getChildAt(0).getLayoutParams().width + "px wide view");

        System.out.println("tagged interstitial \"home\", twice within the interval");
        // With the 60 s interval the second call for "home" is refused, so only one show is
        // logged.
        ads.onTriggerAd(activity, "home");
        ads.onTriggerAd(activity, "home");
        for (int click = 1; click <= 4; click++) {
            System.out.println("click " + click);
            ads.onClickAd(activity);
        }
        System.out.println("back");
        ads.onBackAd(activity);

        ads.loadRewardVideoWithConfig(activity, new RewardVideoCallback() {
            @Override
            public void onError(String message) {
                System.out.println("reward: onError " + message);
            }

            @Override
            public void onAdShow() {
                System.out.println("reward: onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                System.out.println("reward: onAdVideoBarClick");
            }

            @Override
            public void onAdClose(boolean rewardCompleted) {
                System.out.println("reward: onAdClose rewardCompleted=" + rewardCompleted);
            }

            @Override
            public void onVideoComplete() {
                System.out.println("reward: onVideoComplete");
            }

            @Override
            public void onVideoError() {
                System.out.println("reward: onVideoError");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                System.out.println("reward: onRewardVerify " + rewardVerify + " " + rewardName);
            }

            @Override
            public void onSkippedVideo() {
                System.out.println("reward: onSkippedVideo");
            }
        });
        // Runs every queued task however far ahead, so the reward video reaches its close; idleFor
        // would need a long enough span instead.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }
}
