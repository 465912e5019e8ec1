/*
 * Reacts to a splash ad's click-eye events. When the click-eye is ready, it only logs the support
 * flag. On close, it detaches the splash view from the container given at construction and drops
 * what SplashClickEyeManager holds.
 */
package listener;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.CSJSplashAd;

import app.ads.AdManager;
import splash.SplashClickEyeManager;

/**
 * Takes a skipped splash ad over for the click-eye. The small window would start only where
 * SplashClickEyeManager supports it; when the click-eye closes, the splash view leaves the
 * container and the manager lets the ad go.
 */
public class SplashClickEyeHandler implements CSJSplashAd.SplashClickEyeListener {

    private final FrameLayout container;
    private final View splashView;

    public SplashClickEyeHandler(Activity activity, CSJSplashAd splashAd, FrameLayout container, View splashView, boolean isFromSplashClickEye) {
        this.container = container;
        this.splashView = splashView;
    }

    @Override
    public void onSplashClickEyeReadyToShow(CSJSplashAd splashAd) {
        // SplashClickEyeManager.getInstance gives null until SplashClickEyeManager.init has run,
        // so both callbacks need that init first.
        LogUtils.dTag(AdManager.TAG + "Splash", "是否支持点睛:" + SplashClickEyeManager.getInstance().isSupported());
    }

    @Override
    public void onSplashClickEyeClose() {
        // removeView does nothing when splashView is no longer a child of container, so a view
        // already taken away is no problem here.
        container.removeView(splashView);
        SplashClickEyeManager.getInstance().clear();
    }
}
