package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ads SDK's constants: the scenes a full-screen ad is shown in. */
public interface TTAdConstant {

    enum RitScenes {
        GAME_GIFT_BONUS,
        CUSTOMIZE_SCENES
    }
}
