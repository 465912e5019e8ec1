/*
 * Loads and shows ads through the TTAdSdk singleton: interstitial full-screen videos, reward
 * videos, a splash screen, banners and info-flow cards, each built from an AdConfig handed to
 * init. One shared AdManager holds that config, the SDK config and a private SharedPreferences
 * file, so init must run before any load; until then most entry points return early or report an
 * error. Interstitial, banner and info-flow loads are throttled per string tag by storing the last
 * show or dismissal time in prefs and comparing it with the configured interval. Banner and
 * info-flow ads are kept in per-tag maps so that a reload or dismissal can destroy the previous ad
 * for that tag.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AdConfig;
import listener.RewardVideoCallback;
import listener.SplashCallback;
import listener.SplashClickEyeHandler;
import listener.SplashDownloadListener;

import splash.SplashCardManager;
import splash.SplashClickEyeManager;

import util.DisplayUtil;

/**
 * Public entry points mostly pass through a chain of overloads that fill in the tag, the on/off
 * switch or the ad id from adConfig and re-check adConfig at each step, so any of them can be
 * called directly.
 */
public class AdManager {

    public static final String TAG = "CSJAd--";
    /**
     * Filled lazily by getInstance with double-checked locking; volatile makes the constructed
     * object visible to other threads once the reference is set.
     */
    public static volatile AdManager instance;

    /**
     * Keyed by tag, at most one banner per tag; a reload for the same tag destroys the ad it
     * replaces, and destroyBannerAd removes the entry.
     */
    public final Map<String, TTNativeExpressAd> bannerAds = new HashMap<>();
    /**
     * Same per-tag ownership as bannerAds, but for info-flow ads; entries are removed and
     * destroyed by removeInfoFlowAd.
     */
    public final Map<String, TTNativeExpressAd> infoFlowAds = new HashMap<>();

    /**
     * Holds a loaded interstitial only between the load callback and showInterstitialAd, which
     * clears it right after starting the show.
     */
    public TTFullScreenVideoAd fullScreenAd;
    public Context appContext;
    /**
     * Static, so it is shared by every AdManager; it stays null until initPrefs runs, and every
     * can-show check treats null as "show".
     */
    public static SharedPreferences prefs;
    public TTAdConfig ttAdConfig;
    public AdConfig adConfig;
    /**
     * Set from TTAdSdk.init's result, so a failed init leaves it false and a later init call runs
     * the whole setup again; reward loads refuse to start while it is false.
     */
    public boolean initialized = false;

    /**
     * In-memory only, so the first interstitial after each process start skips the stored-interval
     * check even if prefs holds a recent time.
     */
    public Boolean firstInterstitial = true;
    /**
     * One flag for all tags: only the very first banner load skips canShowBanner, later loads for
     * any tag are throttled.
     */
    public Boolean firstBanner = true;
    /**
     * Starts at 1 and is incremented before the modulo test in onClickAd, so the first click is
     * counted as 2.
     */
    public int clickCount = 1;
    /**
     * One field shared by every reward video; the load callback resets it, the interaction
     * listener sets it, and onAdClose reports it.
     */
    public boolean rewardCompleted = false;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns without touching any state when already initialized or when ads are disabled in
     * config, so in the disabled case adConfig stays null and every later load path bails out.
     */
    public void init(@NonNull Context context, Boolean isDebug, AdConfig config) {
        if (initialized) {
            return;
        }

        if (!config.isAdEnabled()) {
            return;
        }
        // Resets the first-show bypasses so the first interstitial and the first banner after a
        // successful init are shown without checking stored times.
        firstInterstitial = true;
        firstBanner = true;
        appContext = context;
        ttAdConfig = buildConfig(isDebug, config);
        adConfig = config;
        LogUtils.d(adConfig);

        // Must follow the appContext assignment above, since initPrefs reads appContext to open
        // the preferences file.
        initPrefs();
        initialized = TTAdSdk.init(context, ttAdConfig);

        // start's callback only logs; nothing in this class waits for it, so loads may be issued
        // before the SDK reports success.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                LogUtils.dTag(TAG + "init", "初始化成功");
            }

            @Override
            public void fail(int code, String msg) {
                LogUtils.iTag(TAG, "初始化失败-->" + code + "<--->" + msg);
            }
        });
    }

    /**
     * Opens the private "AD_CONFIG_INFO" file that holds every last-shown and last-dismissed
     * timestamp used by the can-show checks.
     */
    public final void initPrefs() {
        prefs = appContext.getSharedPreferences("AD_CONFIG_INFO", Context.MODE_PRIVATE);
    }

    /**
     * Static and side-effect free, so it can build a config before init stores anything; only the
     * app id and debug flag come from the caller.
     */
    public static TTAdConfig buildConfig(Boolean isDebug, AdConfig adParam) {
        // The custom controller answers false to every permission query it overrides, so the SDK
        // is told it may not read Wi-Fi state, phone state, location or alist.
        return new TTAdConfig.Builder()
                .appId(adParam.getAppId())
                .useTextureView(false)
                .allowShowNotify(true)
                .debug(isDebug)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .useMediation(false)
                .data("1")
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }
                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }
                    @Override
                    public boolean alist() {
                        return false;
                    }
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }
                })
                .build();
    }

    /**
     * Called at trigger points named by tag; the tag selects the "LOAD_CHAPIN" timestamp key, so
     * each trigger point has its own interval.
     */
    public void onTriggerAd(@NonNull Activity activity, String tag) {
        // A missing config, an empty interstitial id or ads switched off all end the call
        // silently, with no callback to report the skip.
        if (adConfig == null || adConfig.getInterstitialId().isEmpty() || !adConfig.isAdEnabled()) return;

        // The first interstitial is shown without checking the interval
        boolean canShow = false;
        if (firstInterstitial) {
            firstInterstitial = false;
            canShow = true;
        } else {
            // After the first show, canShowInterstitial decides: with the default 150-second
            // interval a tag shown 100 seconds ago is skipped, one shown 200 seconds ago is shown
            // again.
            if (canShowInterstitial(tag)) canShow = true;
        }
        if (canShow) showInterstitial(activity, tag);
    }

    /**
     * Shows an interstitial on every Nth click, with N from the config's click interval; clicks
     * are counted across all activities because clickCount lives on the manager.
     */
    public void onClickAd(@NonNull Activity activity) {
        if (adConfig == null || adConfig.getInterstitialId().isEmpty() || !adConfig.isAdEnabled()) return;
        clickCount++;

        // An empty click interval parses to 0; this branch shows on every click and also keeps the
        // modulo below from dividing by zero.
        if (getClickInterval() == 0) {
            showInterstitial(activity, "click");
            return;
        }
        // Worked example with an interval of 3: clicks raise clickCount to 2, 3, 4, 5, 6, so the
        // 2nd and 5th clicks show an ad.
        if (clickCount % getClickInterval() == 0) showInterstitial(activity, "click");
    }

    /**
     * Unlike the trigger and click paths, the back path has no interval or counter, so every call
     * with back ads enabled loads and shows an interstitial under the "back" tag.
     */
    public void onBackAd(@NonNull Activity activity) {
        if (adConfig == null || adConfig.getInterstitialId().isEmpty() || !adConfig.isAdEnabled()) return;
        if (!adConfig.isBackAdEnabled()) return;
        showInterstitial(activity, "back");
    }

    /**
     * Reads the config string on each call; a non-numeric value makes Integer.parseInt throw
     * NumberFormatException, and adConfig must be non-null, which the callers check first.
     */
    public final int getClickInterval() {
        return TextUtils.isEmpty(adConfig.getClickInterval()) ? 0 : Integer.parseInt(adConfig.getClickInterval());
    }

    /**
     * Starts an asynchronous load with a fresh TTAdNative on every call; nothing is shown or
     * recorded until a load callback arrives, and a load error only logs, so no time is saved and
     * the next trigger may try again.
     */
    public void showInterstitial(@NonNull Activity activity, String tag) {
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(new AdSlot.Builder()
                .setCodeId(adConfig.getInterstitialId())
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(300, 450)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setOrientation(1)
                .build(), new TTAdNative.FullScreenVideoAdListener() {
            // The SDK reports the same ad as loaded and then as cached; whichever comes first shows it.
            private boolean shown;

            @Override
            public void onError(int code, String message) {
                LogUtils.iTag(TAG + "InterstitialFull", "新模板渲染插屏广告加载失败 --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.iTag(TAG + "InterstitialFull", "Callback --> onFullScreenVideoAdLoad");
                if (shown) return;
                shown = true;
                fullScreenAd = ttFullScreenVideoAd;
                showInterstitialAd(activity, tag);
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                LogUtils.iTag(TAG + "InterstitialFull", "Callback --> onFullScreenVideoCached");
                if (shown) return;
                shown = true;
                fullScreenAd = ttFullScreenVideoAd;
                showInterstitialAd(activity, tag);
            }

            @Override
            public void onFullScreenVideoCached() { }
        });
    }

    /**
     * Requires fullScreenAd to hold the just-loaded ad; the load callbacks set it immediately
     * before calling this method.
     */
    public final void showInterstitialAd(Activity activity, String tag) {
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.dTag(TAG + "InterstitialFull", "Callback --> FullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.dTag(TAG + "InterstitialFull", "Callback --> FullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                LogUtils.dTag(TAG + "InterstitialFull", "Callback --> FullVideoAd close");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.dTag(TAG + "InterstitialFull", "Callback --> FullVideoAd complete");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.dTag(TAG + "InterstitialFull", "Callback --> FullVideoAd skipped");
            }
        });

        // 4: download interaction type
        if (fullScreenAd.getInteractionType() == 4) {
            fullScreenAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.dTag(TAG + "InterstitialFull", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.dTag(TAG + "InterstitialFull", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    LogUtils.dTag(TAG + "InterstitialFull", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    LogUtils.dTag(TAG + "InterstitialFull", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    LogUtils.dTag(TAG + "InterstitialFull", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                }
            });
        }

        fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        // Cleared after the show starts so the field never keeps a shown ad; another call before
        // the next load would find it null.
        fullScreenAd = null;
        // The tag's time is saved when the show is requested, not when the ad closes, so the
        // interval runs from the start of the show.
        saveInterstitialTime(tag);
    }

    public final void showToast(String msg) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shortest reward entry point: fills in empty user id, scene name and extra data and a zero
     * amount before delegating.
     */
    public void loadRewardVideo(Activity activity, boolean isShowAd, String rewardAdId, int orientation, RewardVideoCallback adCallback) {
        loadRewardVideoFull(isShowAd, activity, rewardAdId, orientation, "", "", "", 0, adCallback);
    }

    /**
     * Checks run in this order and each reports its reason through adCallback.onError (when the
     * callback is non-null) and returns: config missing, activity or id missing, SDK not
     * initialized, switch off.
     */
    public void loadRewardVideoFull(boolean isShowAd, final Activity activity, String rewardAdId, int orientation, String userId, String scenesName, String extraData, int rewardAmount, final RewardVideoCallback adCallback) {

        if (adConfig == null) {
            Log.e("RewardVideoAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            if (adCallback != null) {
                adCallback.onError("adConfig参数未初始化");
            }
            return;
        }

        if (activity == null || TextUtils.isEmpty(rewardAdId)) {
            if (adCallback != null) {
                adCallback.onError("rewardAdId=null");
            }
            return;
        }

        if (!initialized) {
            if (adCallback != null) {
                adCallback.onError("sInit =false");
            }
            return;
        }

        // Checked after initialization, so with the switch off the caller still gets onError
        // rather than silence.
        if (!isShowAd) {
            Log.d("RewardVideoAd", "广告开关没有打开------------>不加载激励视频广告");
            if (adCallback != null) {
                adCallback.onError("广告开关没有打开");
            }
            return;
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        // An empty userId is sent as "default", and scenesName is passed as the slot's media
        // extra.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardAdId)
                .setUserID(TextUtils.isEmpty(userId) ? "default" : userId)
                .setMediaExtra(scenesName)
                .setOrientation(orientation)
                .build();

        // Loading is asynchronous; the listener shows the video itself once it loads, so callers
        // get no ad object back.
        mTTAdNative.loadRewardVideoAd(adSlot, new RewardVideoListener(this, adCallback, activity));
    }

    /**
     * Takes the reward id from adConfig; the boxed isShowAd is unboxed when passed on, so a null
     * flag throws NullPointerException.
     */
    public void loadRewardVideoWithFlag(Activity activity, Boolean isShowAd, RewardVideoCallback adCallback) {
        if (adConfig == null) {
            Log.e("RewardVideoAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            if (adCallback != null) {
                adCallback.onError("mAdParametric==null");
            }
            return;
        }
        loadRewardVideoChecked(isShowAd, activity, adConfig.getRewardId(), adCallback);
    }

    /**
     * Outermost reward entry point: requires a non-null reward id in config and uses the config's
     * global ad switch as isShowAd.
     */
    public void loadRewardVideoWithConfig(Activity activity, RewardVideoCallback adCallback) {
        if (adConfig == null || adConfig.getRewardId() == null) {
            Log.e("RewardVideoAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            if (adCallback != null) {
                adCallback.onError("mAdParametric==null");
            }
            return;
        }
        loadRewardVideoWithFlag(activity, adConfig.isAdEnabled(), adCallback);
    }

    /**
     * Gates on ttAdConfig, which init sets only after the ads-enabled check, then loads with the
     * fixed orientation value 1.
     */
    public void loadRewardVideoChecked(boolean isShowAd, Activity activity, String rewardAdId, RewardVideoCallback adCallback) {
        if (ttAdConfig == null) {
            Log.e("RewardVideoAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            if (adCallback != null) {
                adCallback.onError("adConfig参数未初始化");
            }
            return;
        }
        loadRewardVideo(activity, isShowAd, rewardAdId, 1, adCallback);
    }

    /**
     * Static nested class that carries the manager, callback and activity explicitly instead of
     * capturing them, and is also the owner the interaction listener reads them from.
     */
    private static class RewardVideoListener implements TTAdNative.RewardVideoAdListener {
        private final AdManager adManager;
        private final RewardVideoCallback adCallback;
        private final Activity activity;

        RewardVideoListener(AdManager adManager, RewardVideoCallback adCallback, Activity activity) {
            this.adManager = adManager;
            this.adCallback = adCallback;
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            Log.e("RewardVideoAd", "激励视频广告加载失败：" + code + "  message:" + message);
            if (adCallback != null) {
                adCallback.onError(message);
            }
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) { }

        @Override
        public void onRewardVideoCached() { }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // A null ad from a successful load is reported as an error; a non-null one is shown at
            // once.
            if (ttRewardVideoAd != null) {
                // The interaction listener is attached before the activity check, so it is in
                // place before showRewardVideoAd can start the video.
                ttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
                // If the activity is gone or finishing the video is dropped and the callback is
                // not called at all.
                if (activity == null || activity.isFinishing()) return;
                // A new video starts uncompleted, so an earlier video's completion is not reported.
                adManager.rewardCompleted = false;
                ttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            } else {
                if (adCallback != null) adCallback.onError("mttRewardVideoAd=null");
            }
        }
    }

    /**
     * Forwards every playback event to the caller's callback when one was given, and keeps the
     * shared rewardCompleted flag in step with completion and skip.
     */
    private static class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
        private final RewardVideoListener owner;

        RewardInteractionListener(RewardVideoListener owner) {
            this.owner = owner;
        }

        @Override
        public void onAdShow() {
            if (owner.adCallback != null) owner.adCallback.onAdShow();
        }

        @Override
        public void onAdVideoBarClick() {
            if (owner.adCallback != null) owner.adCallback.onAdVideoBarClick();
        }

        /**
         * Reports whatever rewardCompleted holds at close time: true after a completion, false
         * after a skip or when neither came.
         */
        @Override
        public void onAdClose() {
            if (owner.adCallback != null) owner.adCallback.onAdClose(owner.adManager.rewardCompleted);
        }

        @Override
        public void onVideoComplete() {
            // Set before forwarding so that an onAdClose arriving later reports true.
            owner.adManager.rewardCompleted = true;
            if (owner.adCallback != null) owner.adCallback.onVideoComplete();
        }

        @Override
        public void onVideoError() {
            if (owner.adCallback != null) owner.adCallback.onVideoError();
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            if (owner.adCallback != null) {
                owner.adCallback.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
            }
        }

        @Override
        public void onSkippedVideo() {
            // Clears any completion so that a skipped video closes with false.
            owner.adManager.rewardCompleted = false;
            if (owner.adCallback != null) owner.adCallback.onSkippedVideo();
        }

        /**
         * Left empty, so reward results reach the caller only through onRewardVerify.
         */
        @Override
        public void onRewardArrived(boolean verify, int type, Bundle extra) { }
    }

    /**
     * Reads the global ad switch from config; every exit path below, including failures, ends with
     * splashCallback.onFinish so the caller can always continue.
     */
    public void showSplash(@NonNull Activity activity, @NonNull FrameLayout container, @NonNull SplashCallback splashCallback) {
        if (adConfig == null || adConfig.getSplashId().isEmpty()) {
            splashCallback.onFinish();
            return;
        }
        showSplashAd(activity, container, adConfig.isAdEnabled(), splashCallback);
    }

    /**
     * Repeats the config and id checks because it can be called directly; a missing id or the
     * switch off calls onFinish at once without loading.
     */
    public void showSplashAd(@NonNull Activity activity, @NonNull FrameLayout container, boolean isShowAd, @NonNull SplashCallback splashCallback) {
        if (adConfig == null || adConfig.getSplashId().isEmpty()) {
            splashCallback.onFinish();
            return;
        }

        LogUtils.dTag(TAG + "Splash", "onSplashAdShow 开屏广告开关:" + isShowAd);
        if (!isShowAd) {
            splashCallback.onFinish();
            return;
        }

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // Express size is the full screen in dp and image size the full screen in px, both taken
        // from DisplayUtil for the given activity.
        float expressWidth = DisplayUtil.getScreenWidthDp(activity);
        int imgWidth = DisplayUtil.getScreenWidthPx(activity);
        int imgHeight = DisplayUtil.getScreenHeightPx(activity);
        float expressHeight = DisplayUtil.pxToDp(activity, imgHeight);

        // Requests a muted preloaded splash drawn on a SurfaceView with the shake button turned
        // off.
        MediationAdSlot mediationAdSlot = new MediationAdSlot.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setUseSurfaceView(true)
                .setSplashShakeButton(false)
                .setSplashPreLoad(true)
                .build();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adConfig.getSplashId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setMediationAdSlot(mediationAdSlot)
                .build();

        // Initialised and marked unsupported before the load starts, so the click-eye state is set
        // up before any render or fail callback reads it.
        SplashClickEyeManager.init(activity.getApplication());
        SplashClickEyeManager.getInstance().setSupported(false);

        // Built ahead of the load and attached only in onSplashRenderSuccess, so close events are
        // delivered only for a rendered splash.
        CSJSplashAd.SplashAdListener splashAdListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                LogUtils.dTag(TAG + "Splash", "onSplashAdShow 开屏广告展示");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                LogUtils.dTag(TAG + "Splash", "onAdShow 开屏广告点击");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int type) {
                LogUtils.dTag(TAG + "Splash", "onSplashAdClose 开屏广告关闭");
                // Only a close of type 1 starts the click-eye transition; types 2 and 3 just log,
                // and every type goes on to onFinish.
                if (type == 1) {
                    csjSplashAd.startClickEye();
                    LogUtils.log(LogUtils.D, TAG + "Splash", "开屏广告点击跳过");
                } else if (type == 2) {
                    LogUtils.log(LogUtils.D, TAG + "Splash", "开屏广告点击倒计时结束");
                } else if (type == 3) {
                    LogUtils.log(LogUtils.D, TAG + "Splash", "点击跳转");
                }
                splashCallback.onFinish();
            }
        };

        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Left empty because showing waits for onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) { }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                LogUtils.dTag(TAG + "Splash", "是否支持点睛:" + SplashClickEyeManager.getInstance().isSupported());
                LogUtils.log(LogUtils.E, TAG + "Splash", "加载开屏素材失败;错误码：" + csjAdError.getCode() + "；错误原因：" + csjAdError.getMsg());
                // On load failure the click-eye state and the container are both cleared before
                // the caller continues.
                SplashClickEyeManager.getInstance().clear();
                container.removeAllViews();
                splashCallback.onFinish();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                // A null ad from the render callback returns without calling onFinish.
                if (csjSplashAd == null) return;
                LogUtils.dTag(TAG + "Splash", "全屏广告");
                // The view is placed in the container first, then the close and download listeners
                // are attached.
                csjSplashAd.showSplashView(container);
                csjSplashAd.setSplashAdListener(splashAdListener);
                if (csjSplashAd.getInteractionType() == 4) {
                    csjSplashAd.setDownloadListener(new SplashDownloadListener());
                }
                // Closing the card empties the container and ends the splash through onFinish.
                SplashCardManager.getInstance().showCard(activity, csjSplashAd, csjSplashAd.getSplashView(), new SplashCardManager.Callback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onClose() {
                        LogUtils.dTag(TAG + "Splash", "卡片关闭");
                        container.removeAllViews();
                        splashCallback.onFinish();
                    }
                });
                csjSplashAd.setSplashClickEyeListener(new SplashClickEyeHandler(activity, csjSplashAd, container, csjSplashAd.getSplashView(), false));
                // Hands the ad, its view and the window's decor view to the click-eye manager
                // after the handler is attached.
                SplashClickEyeManager.getInstance().setSplashInfo(csjSplashAd, csjSplashAd.getSplashView(), activity.getWindow().getDecorView());
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                LogUtils.iTag(TAG + "Splash", "广告渲染失败或超时回调:" + csjAdError.getCode() + "《--》" + csjAdError.getMsg());
                splashCallback.onFinish();
            }
        }, adConfig.getSplashTimeout());
    }

    /**
     * Uses the activity's canonical class name as the tag, so each activity class has one banner
     * slot and one interval record.
     */
    public void loadBanner(@NonNull Activity activity, @NonNull FrameLayout container) {
        if (adConfig == null || adConfig.getBannerId().isEmpty()) {
            LogUtils.dTag(TAG, "广告id未填写");
            return;
        }
        loadBannerForTag(activity, container, activity.getClass().getCanonicalName());
    }

    /**
     * Passes the configured banner id on to loadBannerExpress; the boxed isShowAd is unboxed
     * there, so a null flag throws NullPointerException.
     */
    public void loadBannerWithFlag(@NonNull Activity activity, @NonNull FrameLayout container, Boolean isShowAd, String tag) {
        if (adConfig == null || adConfig.getBannerId().isEmpty()) {
            LogUtils.dTag(TAG, "广告id未填写");
            return;
        }
        loadBannerExpress(activity, container, adConfig.getBannerId(), isShowAd, tag);
    }

    /**
     * Middle step of the banner chain: fills in the global ad switch from config.
     */
    public void loadBannerForTag(@NonNull Activity activity, @NonNull FrameLayout container, String tag) {
        if (adConfig == null || adConfig.getBannerId().isEmpty()) {
            LogUtils.dTag(TAG, "广告id未填写");
            return;
        }
        loadBannerWithFlag(activity, container, adConfig.isAdEnabled(), tag);
    }

    /**
     * The bannerId argument is what gets loaded, but the guard checks the configured banner id, so
     * an empty configured id blocks even a non-empty argument.
     */
    public void loadBannerExpress(@NonNull Activity activity, @NonNull FrameLayout container, @NonNull String bannerId, boolean isShowAd, String tag) {
        if (adConfig == null || adConfig.getBannerId().isEmpty()) {
            LogUtils.dTag(TAG, "广告id未填写");
            return;
        }

        if (!isShowAd) {
            LogUtils.dTag(TAG, "广告没打开，不显示广告");
            return;
        }

        // The first banner is shown without checking the interval
        boolean canShow = false;
        if (firstBanner) {
            firstBanner = false;
            canShow = true;
        } else {
            // Banner times are saved only in destroyBannerAd, so this check blocks a tag only
            // after its banner was dismissed or disliked within the interval.
            if (canShowBanner(tag)) canShow = true;
        }

        if (!canShow) {
            LogUtils.dTag(TAG, "没有达到广告间隔时间-->不加载Banner广告->" + tag);
            return;
        }

        // The old banner view is removed before loading, so the container stays empty if the load
        // then fails.
        container.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .setExpressViewAcceptedSize(adConfig.getBannerWidth(), adConfig.getBannerHeight())
                .setAdCount(1)
                .build();

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.iTag(TAG + "Banner", "banner广告加载失败:" + code + "-->" + message);
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result list is ignored without logging.
                if (ads == null || ads.size() == 0) return;
                try {
                    // A finished activity drops the loaded ad without storing or destroying it.
                    if (activity.isFinishing()) return;
                    TTNativeExpressAd mTTAd = ads.get(0);
                    // 30 * 1000 ms is a 30-second slide interval for the carousel.
                    mTTAd.setSlideIntervalTime(30 * 1000);
                    bindBannerAd(activity, tag, mTTAd, container);
                    mTTAd.render();
                    // Stored after render() is requested. A second load with the same tag
                    // replaces the map entry and destroys the ad it held.
                    TTNativeExpressAd oldAd = bannerAds.put(tag, mTTAd);
                    if (oldAd != null) oldAd.destroy();
                } catch (Exception e) {
                    LogUtils.iTag(TAG + "Banner", e.getMessage());
                }
            }
        });
    }

    /**
     * Wires the banner's callbacks: a render success swaps the view into the container, a dismiss
     * or dislike destroys the ad by tag and records the time.
     */
    public final void bindBannerAd(Activity activity, String tag, @NonNull TTNativeExpressAd ad, FrameLayout container) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                LogUtils.dTag(TAG + "banner", "banner广告点击关闭");
                destroyBannerAd(tag);
            }

            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.dTag(TAG + "Banner", "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.dTag(TAG + "Banner", tag + "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.dTag(TAG + "Banner", msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.dTag(TAG + "Banner", tag + "渲染成功");
                // The container is cleared again here because another view may have been added
                // between the load and this render.
                container.removeAllViews();
                container.addView(view);
            }
        });

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            // A dislike empties the container and then destroys the ad and starts its tag's
            // interval.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                container.removeAllViews();
                destroyBannerAd(tag);
            }

            @Override
            public void onCancel() {
            }
        });

        // Only ads with interaction type 4 get a download listener; other banners return here.
        if (ad.getInteractionType() != 4) return;

        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                LogUtils.dTag(TAG + "Banner", "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.dTag(TAG + "Banner", "下载中，点击暂停");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.dTag(TAG + "Banner", "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                LogUtils.dTag(TAG + "Banner", "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                LogUtils.dTag(TAG + "Banner", "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                LogUtils.dTag(TAG + "Banner", "安装完成，点击图片打开");
            }
        });
    }

    /**
     * Any exception is logged and swallowed, so calling this for an unknown or already removed tag
     * is harmless.
     */
    public void destroyBannerAd(String tag) {
        try {
            // An empty or null tag is logged and ignored.
            if (TextUtils.isEmpty(tag)) {
                LogUtils.dTag(TAG, "NULL");
                return;
            }
            if (bannerAds.containsKey(tag)) {
                // Recording the time first means the tag's next banner waits a full interval even
                // if destroy throws.
                saveBannerTime(tag);
                TTNativeExpressAd bannerAd = bannerAds.get(tag);
                if (bannerAd != null) bannerAd.destroy();
                bannerAds.remove(tag);
                LogUtils.dTag(TAG, "移除TAG为" + tag + "的banner广告");
            }
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * An empty interval falls back to 150 seconds; a non-numeric one makes Long.parseLong throw
     * NumberFormatException.
     */
    public Long getAdIntervalSeconds() {
        return TextUtils.isEmpty(adConfig.getAdInterval()) ? 150L : Long.parseLong(adConfig.getAdInterval());
    }

    /**
     * Shared by onTriggerAd for every tag; the saved key is "LOAD_CHAPIN" plus the tag.
     */
    public boolean canShowInterstitial(String tag) {
        // Without prefs there is no record, so the interval cannot apply and the ad is allowed.
        if (prefs == null) return true;

        String key = "LOAD_CHAPIN" + tag;
        // A tag never shown reads 0, so diff is the whole epoch in seconds and the check passes.
        long lastTime = prefs.getLong(key, 0L);
        // Integer division floors: 149.9 seconds gives 149, still below the default 150; a stored
        // time in the future gives a negative diff and fails.
        long diff = (System.currentTimeMillis() - lastTime) / 1000L;

        if (diff >= getAdIntervalSeconds()) {
            Log.d("canLoadChaPing", "当前tag为：" + key + "的时间差值大于" + adConfig.getAdInterval() + "秒钟显示广告------》" + diff);
            return true;
        }
        Log.d("canLoadChaPing", "当前tag为：" + key + "的时间差值小于" + adConfig.getAdInterval() + "秒钟不显示广告------》" + diff);
        return false;
    }

    /**
     * Like loadBanner, tags by the activity's canonical class name, so each activity class has its
     * own info-flow slot and interval.
     */
    public void loadInfoFlow(Activity activity, FrameLayout container) {
        if (adConfig == null || adConfig.getInfoFlowId() == null) {
            Log.e("InformationFlowAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            return;
        }
        loadInfoFlowForTag(activity, container, activity.getClass().getCanonicalName());
    }

    /**
     * Fills in the global ad switch from config before passing the tag on.
     */
    public void loadInfoFlowForTag(Activity activity, FrameLayout container, String tag) {
        if (adConfig == null || adConfig.getInfoFlowId() == null) {
            Log.e("InformationFlowAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            return;
        }
        loadInfoFlowWithSwitch(activity, container, adConfig.isAdEnabled(), tag);
    }

    /**
     * Passes the configured info-flow id on as the ad id to load.
     */
    public void loadInfoFlowWithSwitch(Activity activity, FrameLayout container, boolean isShow, String tag) {
        if (adConfig == null) {
            Log.e("InformationFlowAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            return;
        }

        LogUtils.d(tag);
        loadInfoFlowWithParams(isShow, activity, container, adConfig.getInfoFlowId(), tag);
    }

    /**
     * Width is the screen width in dp from DisplayUtil and height is 0.
     */
    public void loadInfoFlowWithParams(boolean isShow, Activity activity, FrameLayout container, String infoAdId, String tag) {
        if (adConfig == null) {
            Log.e("InformationFlowAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            return;
        }

        float expressWidth = DisplayUtil.getScreenWidthDp(activity);
        float expressHeight = 0;
        loadInfoFlowNative(isShow, activity, tag, infoAdId, expressWidth, expressHeight, container);
    }

    /**
     * Unlike banners and interstitials there is no first-show bypass: every load goes through
     * canShowInfoFlow.
     */
    public void loadInfoFlowNative(boolean isShow, Activity activity, String tag, String infoAdId, float width, float height, FrameLayout container) {
        if (adConfig == null) {
            Log.e("InformationFlowAd", "--------------------------------------adConfig参数未初始化，不加载广告--------------------------------------");
            return;
        }

        if (adConfig.getInfoFlowId() == null) return;

        if (activity == null) return;

        if (!isShow) {
            Log.d("InformationFlowAd", "广告开关没有打开------------>不加载信息流广告");
            return;
        }

        // Info-flow times are saved only in removeInfoFlowAd, so a tag is throttled only after its
        // card was dismissed or disliked.
        if (!canShowInfoFlow(tag)) return;

        // A null container skips the load entirely, with no log.
        if (container != null) {
            container.removeAllViews();

            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(infoAdId)
                    .setAdLoadType(TTAdLoadType.PRELOAD)
                    .setExpressViewAcceptedSize(width, height)
                    .setAdCount(1)
                    .build();

            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Log.e("InformationFlowAd", "信息流加载失败：" + code + "  message:" + message);
                    container.removeAllViews();
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() == 0) return;
                    try {
                        if (activity.isFinishing()) return;
                        TTNativeExpressAd mTTAd = ads.get(0);
                        bindInfoFlowAd(activity, tag, container, mTTAd);
                        mTTAd.render();
                        // Stored after render like banners; a second load for the same tag
                        // destroys the ad it replaces.
                        TTNativeExpressAd oldAd = infoFlowAds.put(tag, mTTAd);
                        if (oldAd != null) oldAd.destroy();
                    } catch (Exception e) {
                        Log.e("InformationFlowAd", "信息流展示异常：" + e.toString());
                    }
                }
            });
        }
    }

    /**
     * Same wiring as bindBannerAd but without logging: render success shows the view, dismiss and
     * dislike remove the ad for the tag.
     */
    public final void bindInfoFlowAd(Activity activity, String tag, FrameLayout container, @NonNull TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                removeInfoFlowAd(tag);
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                container.removeAllViews();
                container.addView(view);
            }
        });

        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            // The dislike path also shows a thank-you toast through appContext before clearing the
            // container.
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                showToast("\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验");
                container.removeAllViews();
                removeInfoFlowAd(tag);
            }

            @Override
            public void onCancel() {
            }
        });

        // The download listener for type-4 ads is all no-ops.
        if (ad.getInteractionType() == 4) {
            ad.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() { }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) { }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) { }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) { }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) { }

                @Override
                public void onInstalled(String fileName, String appName) { }
            });
        }
    }

    /**
     * Destroys before saving the time, the reverse of destroyBannerAd; any exception is printed
     * and swallowed.
     */
    public void removeInfoFlowAd(String tag) {
        try {
            if (TextUtils.isEmpty(tag)) return;
            if (infoFlowAds.containsKey(tag)) {
                TTNativeExpressAd removed = infoFlowAds.get(tag);
                if (removed != null) removed.destroy();
                saveInfoFlowTime(tag);
                infoFlowAds.remove(tag);

                Log.d("InformationFlowAd", "--------------------移除TAG为" + tag + "的信息流广告了--------------------");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same rule as canShowInterstitial but with the "INFORMATION_FLOW" key prefix and the same
     * shared interval.
     */
    public boolean canShowInfoFlow(String tag) {
        if (prefs == null) return true;

        String key = "INFORMATION_FLOW" + tag;
        long lastTime = prefs.getLong(key, 0L);
        long diff = (System.currentTimeMillis() - lastTime) / 1000L;

        if (diff >= getAdIntervalSeconds()) {
            Log.d("canInformationFlow", "当前tag为：" + key + "的时间差值大于" + adConfig.getAdInterval() + "秒钟显示广告------》" + diff);
            return true;
        }
        Log.d("canInformationFlow", "当前tag为：" + key + "的时间差值小于" + adConfig.getAdInterval() + "秒钟不显示广告------》" + diff);
        return false;
    }

    /**
     * Same rule as the other checks, under the "LOAD_BANNER" key prefix; the log lines cite the
     * raw config interval, which is empty when the 150-second default is in use.
     */
    public boolean canShowBanner(String tag) {
        if (prefs == null) return true;

        String key = "LOAD_BANNER" + tag;
        long lastTime = prefs.getLong(key, 0L);
        long diff = (System.currentTimeMillis() - lastTime) / 1000L;

        if (diff >= getAdIntervalSeconds()) {
            LogUtils.dTag(TAG, "当前tag为：" + key + "的时间差值大于" + adConfig.getAdInterval() + "秒钟显示Banner广告------》" + diff);
            return true;
        }
        LogUtils.dTag(TAG, "当前tag为：" + key + "的时间差值小于" + adConfig.getAdInterval() + "秒钟不显示Banner广告------》" + diff);
        return false;
    }

    /**
     * Skipped when prefs is null, so before init no interstitial time is ever stored.
     */
    public void saveInterstitialTime(String tag) {
        if (prefs == null) return;

        String key = "LOAD_CHAPIN" + tag;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, System.currentTimeMillis());
        // commit writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit();
    }

    /**
     * Called only from destroyBannerAd in this class, so a shown banner records no time until it
     * is dismissed or disliked.
     */
    public void saveBannerTime(String tag) {
        if (prefs == null) return;

        String key = "LOAD_BANNER" + tag;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * Called from removeInfoFlowAd; uses the same key prefix that canShowInfoFlow reads.
     */
    public void saveInfoFlowTime(String tag) {
        if (prefs == null) return;
        String key = "INFORMATION_FLOW" + tag;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.commit();
    }
}
