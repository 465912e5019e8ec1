/*
 * A process-wide holder. init must be called before getInstance, which never creates the instance
 * and gives null until then. setSplashInfo keeps the ad and its views until clear, which
 * SplashClickEyeHandler calls when the click-eye closes. Nothing here is synchronized beyond the
 * creation.
 */
package splash;

import android.app.Application;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Keeps the splash ad and its views for the click-eye (small window) that may follow a skipped
 * splash, and whether the small window is supported.
 */
public class SplashClickEyeManager {

    private static volatile SplashClickEyeManager instance;

    /**
     * Starts true, so isSupported reports support until setSupported(false) is called.
     */
    private boolean supported = true;
    private CSJSplashAd splashAd;
    private View splashView;
    private View decorView;

    private SplashClickEyeManager() {
    }

    public static void init(Application application) {
        if (instance == null) {
            synchronized (SplashClickEyeManager.class) {
                if (instance == null) {
                    instance = new SplashClickEyeManager();
                }
            }
        }
    }

    public static SplashClickEyeManager getInstance() {
        return instance;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSplashInfo(CSJSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    /**
     * Dropping these references lets the ad and its views, which belong to an activity's window,
     * be collected.
     */
    public void clear() {
        splashAd = null;
        splashView = null;
        decorView = null;
    }
}
