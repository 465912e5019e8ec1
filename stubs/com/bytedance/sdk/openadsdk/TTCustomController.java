package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ads SDK's privacy controller: the app answers what the SDK may use. */
public abstract class TTCustomController {

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean alist();

    public abstract boolean isCanUseLocation();
}
