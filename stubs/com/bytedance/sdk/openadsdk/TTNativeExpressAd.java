package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the CSJ ads SDK's express ad (banner and info flow). Rendering makes a plain view
 * of the request's express size (dp; a height of 0 wraps the content). A tap on the view is a
 * click; a tap on its "close" mark picks the dislike. It is a download-type ad (interaction type
 * 4).
 */
public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot slot;
    private View view;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback dislikeCallback) {
        // The activity is ignored in this stub and no dislike dialog is shown; a tap on the close
        // mark picks the first option at once.
        this.dislikeCallback = dislikeCallback;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // The download listener is only stored here and never called, unlike the real SDK, which
        // reports download progress to it.
        this.downloadListener = downloadListener;
    }

    public int getInteractionType() {
        return 4;
    }

    /** Milliseconds between two banners of a carousel. */
    public void setSlideIntervalTime(int slideIntervalTime) {
        // The interval is only stored in this stub, which shows one banner and never rotates any.
        this.slideIntervalTime = slideIntervalTime;
    }

    public void render() {
        float density = context.getResources().getDisplayMetrics().density;
        float width = slot.getExpressViewAcceptedWidth();
        float height = slot.getExpressViewAcceptedHeight();
        view = AdViews.withMark(context, slot.getCodeId(), "close",
                v -> listener.onAdClicked(v, getInteractionType()),
                mark -> {
                    if (dislikeCallback != null) dislikeCallback.onSelected(0, "close", false);
                });
        view.setLayoutParams(new FrameLayout.LayoutParams(Math.round(width * density),
                height > 0 ? Math.round(height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(view, width, height);
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        if (view != null) AdViews.remove(view);
    }
}
