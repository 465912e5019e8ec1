package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the CSJ ads SDK's loader. There is no ad server: a load before the SDK is ready,
 * or with an empty code id, reports an error; any other load delivers one ad at once, made from
 * the request. A video ad is reported loaded, then cached, as its file is at hand at once.
 */
public class TTAdNative {

    public static final int ERROR_NOT_READY = 4000;
    public static final int ERROR_NO_CODE_ID = 4001;
    public static final int ERROR_NO_ROOM = 4002;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /** Why the request can't be served, or null when it can. */
    private static CSJAdError refusal(AdSlot slot) {
        if (!TTAdSdk.ready) return new CSJAdError(ERROR_NOT_READY, "SDK is not initialized");
        if (TextUtils.isEmpty(slot.getCodeId())) return new CSJAdError(ERROR_NO_CODE_ID, "code id is empty");
        return null;
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        CSJAdError error = refusal(slot);
        if (error != null) {
            listener.onError(error.getCode(), error.getMsg());
        } else {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        CSJAdError error = refusal(slot);
        if (error != null) {
            listener.onError(error.getCode(), error.getMsg());
        } else {
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        }
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        CSJAdError error = refusal(slot);
        if (error != null) {
            listener.onError(error.getCode(), error.getMsg());
        } else {
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot)));
        }
    }

    /** The timeout bounds the wait for the ad server, which the stand-in never waits for. */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        CSJAdError error = refusal(slot);
        if (error != null) {
            listener.onSplashLoadFail(error);
            return;
        }
        CSJSplashAd ad = new CSJSplashAd(context, slot);
        listener.onSplashLoadSuccess(ad);
        if (slot.getExpressViewAcceptedWidth() <= 0 || slot.getExpressViewAcceptedHeight() <= 0) {
            listener.onSplashRenderFail(ad, new CSJAdError(ERROR_NO_ROOM, "no room to render"));
        } else {
            listener.onSplashRenderSuccess(ad);
        }
    }
}
