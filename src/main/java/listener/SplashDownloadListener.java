/*
 * Writes one debug line per download state under the tag AdManager.TAG + "Splash" and does nothing
 * else. Byte counts and file and app names are ignored, so it drives no progress display. Each
 * message names what a tap does next in that state, such as pause while active, install when
 * finished, or open once installed.
 */
package listener;

import com.blankj.utilcode.util.LogUtils;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import app.ads.AdManager;

/**
 * Logs each download state of a download-type splash ad.
 */
public class SplashDownloadListener implements TTAppDownloadListener {

    @Override
    public void onIdle() {
        LogUtils.dTag(AdManager.TAG + "Splash", "点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtils.dTag(AdManager.TAG + "Splash", "下载中，点击暂停");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtils.dTag(AdManager.TAG + "Splash", "下载暂停，点击继续");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        LogUtils.dTag(AdManager.TAG + "Splash", "下载失败，点击重新下载");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        LogUtils.dTag(AdManager.TAG + "Splash", "点击安装");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        LogUtils.dTag(AdManager.TAG + "Splash", "安装完成，点击图片打开");
    }
}
