package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ads SDK's load types. */
public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
