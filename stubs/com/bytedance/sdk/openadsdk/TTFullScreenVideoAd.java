package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the CSJ ads SDK's full-screen video ad. Showing plays the video through at once:
 * shown, complete, closed. It is a download-type ad (interaction type 4).
 */
public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return 4;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // The download listener is only stored in this stub and never called, while the real SDK
        // reports the download's progress and install to it.
        this.downloadListener = downloadListener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        if (listener == null) return;
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onAdClose();
    }
}
