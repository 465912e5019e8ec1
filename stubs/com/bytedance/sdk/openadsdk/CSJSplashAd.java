package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the CSJ ads SDK's splash ad. Shown, it reports itself shown, then counts down
 * COUNTDOWN_MILLIS on the main looper and closes (type 2), reporting its card ready first. A tap
 * on its "skip" mark closes it (type 1); a tap on the view clicks it and closes it (type 3).
 * Events go to the listeners set when they happen. It has no small window: startClickEye reports
 * the click-eye ready, then closed. It is a download-type ad (interaction type 4).
 */
public class CSJSplashAd {

    public static final long COUNTDOWN_MILLIS = 5000;

    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;
    private SplashCardListener cardListener;
    /**
     * The download listener is only stored in this stub and never called, while the real SDK
     * reports the app download's progress, finish and install to it.
     */
    private TTAppDownloadListener downloadListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FrameLayout splashView;
    private final Runnable countdown = () -> {
        if (cardListener != null) cardListener.onSplashCardReadyToShow(this);
        close(2);
    };

    CSJSplashAd(Context context, AdSlot slot) {
        splashView = AdViews.withMark(context, slot.getCodeId(), "skip", v -> {
            if (listener != null) listener.onSplashAdClick(this);
            close(3);
        }, mark -> close(1));
        splashView.setLayoutParams(new FrameLayout.LayoutParams(slot.getImgAcceptedWidth(), slot.getImgAcceptedHeight()));
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClose();
    }

    public interface SplashCardListener {
        void onSplashCardReadyToShow(CSJSplashAd ad);

        void onSplashCardClose();
    }

    public FrameLayout getSplashView() {
        return splashView;
    }

    public void showSplashView(ViewGroup container) {
        container.addView(splashView);
        handler.post(() -> {
            if (listener != null) listener.onSplashAdShow(this);
        });
        handler.postDelayed(countdown, COUNTDOWN_MILLIS);
    }

    private void close(int closeType) {
        handler.removeCallbacks(countdown);
        if (listener != null) listener.onSplashAdClose(this, closeType);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener clickEyeListener) {
        this.clickEyeListener = clickEyeListener;
    }

    public void startClickEye() {
        if (clickEyeListener == null) return;
        clickEyeListener.onSplashClickEyeReadyToShow(this);
        clickEyeListener.onSplashClickEyeClose();
    }

    public void setSplashCardListener(SplashCardListener cardListener) {
        this.cardListener = cardListener;
    }

    /** Adds a plain card (tagged "card") to parent; a tap on it closes the card. */
    public void showSplashCardView(ViewGroup parent, Activity activity) {
        TextView card = new TextView(activity);
        card.setText("card");
        card.setTag("card");
        card.setOnClickListener(v -> {
            parent.removeView(card);
            if (cardListener != null) cardListener.onSplashCardClose();
        });
        parent.addView(card);
    }

    public int getInteractionType() {
        return 4;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
