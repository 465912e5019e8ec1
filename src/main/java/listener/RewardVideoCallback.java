/*
 * The tests see a played-through video report show, complete, verify, then close true. A skipped
 * one reports show, skipped, close false, and nothing after.
 */
package listener;

/**
 * What the app hears of a reward video it asked AdManager for. onError carries the reason of any
 * refusal or load failure; onAdClose carries whether the video was watched to the end.
 */
public interface RewardVideoCallback {

    void onError(String message);

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose(boolean rewardCompleted);

    void onVideoComplete();

    void onVideoError();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onSkippedVideo();
}
