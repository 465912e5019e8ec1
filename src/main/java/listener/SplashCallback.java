/*
 * A splash that ends with its card calls onFinish twice in the tests.
 */
package listener;

/**
 * Told when the splash is over, whichever way it ended, so the app can move on.
 */
public interface SplashCallback {

    void onFinish();
}
