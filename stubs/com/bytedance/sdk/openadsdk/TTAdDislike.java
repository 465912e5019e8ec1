package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ads SDK's dislike callbacks. */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
