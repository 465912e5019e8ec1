/*
 * showCard only registers a listener on the ad; the card appears later, when the ad reports it
 * ready. So showCard must run before the splash ends. The singleton keeps no state of its own, so
 * one instance serves every activity and ad.
 */
package splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Shows the card a splash ad offers when it ends, on the activity's window, and tells the caller
 * when the card starts and when it is closed.
 */
public class SplashCardManager {

    /**
     * volatile lets the double-checked creation in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SplashCardManager instance;

    public interface Callback {
        void onStart();

        void onClose();
    }

    private SplashCardManager() {
    }

    public static SplashCardManager getInstance() {
        if (instance == null) {
            synchronized (SplashCardManager.class) {
                if (instance == null) {
                    instance = new SplashCardManager();
                }
            }
        }
        return instance;
    }

    public void showCard(Activity activity, CSJSplashAd splashAd, View splashView, Callback callback) {
        splashAd.setSplashCardListener(new CSJSplashAd.SplashCardListener() {
            @Override
            public void onSplashCardReadyToShow(CSJSplashAd ad) {
                // onStart runs before the card is attached to the decor view, which lies over all
                // of the activity's content, the splash container included.
                callback.onStart();
                ad.showSplashCardView((ViewGroup) activity.getWindow().getDecorView(), activity);
            }

            @Override
            public void onSplashCardClose() {
                callback.onClose();
            }
        });
    }
}
