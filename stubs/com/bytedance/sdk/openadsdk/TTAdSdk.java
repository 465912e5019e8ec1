package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Stand-in for the CSJ ads SDK's entry point (an ad service, not rebuilt here). The SDK is ready
 * once init is given a config with an app id; loads made before that are refused.
 */
public final class TTAdSdk {

    static boolean ready = false;

    private TTAdSdk() {
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean init(Context context, TTAdConfig config) {
        ready = !TextUtils.isEmpty(config.getAppId());
        return ready;
    }

    public static void start(Callback callback) {
        if (ready) {
            callback.success();
        } else {
            callback.fail(TTAdNative.ERROR_NOT_READY, "init has no app id");
        }
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
