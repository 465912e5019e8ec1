package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the CSJ ads SDK's reward video ad. Showing puts a plain video view over the
 * activity; the video ends after VIDEO_MILLIS on the main looper (complete, reward verified,
 * closed), unless its "skip" mark is tapped first (skipped, closed).
 */
public class TTRewardVideoAd {

    public static final long VIDEO_MILLIS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean verify, int type, Bundle extra);
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The reward is named after the scene it is shown in; no amount is configured for it. */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        View[] video = new View[1];
        Runnable end = () -> {
            AdViews.remove(video[0]);
            listener.onVideoComplete();
            // Only onRewardVerify reports the reward in this stub, and onRewardArrived is never
            // called, although the real SDK also reports the reward through onRewardArrived.
            listener.onRewardVerify(true, 0, sceneName, 0, "");
            listener.onAdClose();
        };
        video[0] = AdViews.withMark(activity, scene.name(), "skip", null, mark -> {
            handler.removeCallbacks(end);
            AdViews.remove(video[0]);
            listener.onSkippedVideo();
            listener.onAdClose();
        });
        activity.addContentView(video[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        handler.postDelayed(end, VIDEO_MILLIS);
    }
}
