/*
 * Plain per-app ad settings with no checks in the setters. The tests show AdManager keeps this
 * very object after init and reads it on each call. So switches or ids changed after init take
 * effect on the next request, without another init.
 */
package config;

/**
 * The ad settings an app fills before AdManager.init: the app and code ids, the switches, and the
 * pacing. The intervals are Strings that AdManager parses; an empty one means its default. The
 * splash timeout is in milliseconds, the banner size in dp.
 */
public class AdConfig {

    /**
     * Must be non-empty for init to start the SDK. With "" the tests find the config kept but
     * initialized left false.
     */
    private String appId = "";
    /**
     * False by default. Off at init, AdManager keeps no config and opens no preferences. Turned
     * off later, reward requests are refused with the switch-off message.
     */
    private boolean adEnabled;
    /**
     * Read on each back-press request, so it can be switched after init; it gates only that
     * interstitial.
     */
    private boolean backAdEnabled;
    private String interstitialId = "";
    private String rewardId = "";
    private String splashId = "";
    private String bannerId = "";
    private String infoFlowId = "";
    /**
     * Parsed by AdManager. With "3" the tests see shows on clicks 2 and 5; with "" every click
     * shows.
     */
    private String clickInterval = "";
    /**
     * Seconds between two shows of one tag in one format. With "" the tests refuse a tag last
     * shown 149 s ago and show it at 150 s; "60" reopens it after 60 s.
     */
    private String adInterval = "";
    private int splashTimeout;
    /**
     * In dp. The banner's layout width becomes round(width × density); for example, 300 at density
     * 2 gives 600 px.
     */
    private int bannerWidth;
    private int bannerHeight;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }

    public boolean isBackAdEnabled() {
        return backAdEnabled;
    }

    public void setBackAdEnabled(boolean backAdEnabled) {
        this.backAdEnabled = backAdEnabled;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getInfoFlowId() {
        return infoFlowId;
    }

    public void setInfoFlowId(String infoFlowId) {
        this.infoFlowId = infoFlowId;
    }

    public String getClickInterval() {
        return clickInterval;
    }

    public void setClickInterval(String clickInterval) {
        this.clickInterval = clickInterval;
    }

    public String getAdInterval() {
        return adInterval;
    }

    public void setAdInterval(String adInterval) {
        this.adInterval = adInterval;
    }

    public int getSplashTimeout() {
        return splashTimeout;
    }

    public void setSplashTimeout(int splashTimeout) {
        this.splashTimeout = splashTimeout;
    }

    public int getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(int bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }
}
