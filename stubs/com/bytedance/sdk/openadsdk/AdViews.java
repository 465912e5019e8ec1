/*
 * The mark's tag is its own text, so callers find it with findViewWithTag; remove does nothing for
 * a view with no parent.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in helper of the CSJ ads SDK stand-ins: the plain view an ad shows, its text on a solid
 * ground, with a mark in its corner (tagged with the mark's word) that a viewer taps to skip or
 * close the ad.
 */
final class AdViews {

    private AdViews() {
    }

    static FrameLayout withMark(Context context, String text, String mark, View.OnClickListener onTap, View.OnClickListener onMark) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(onTap);
        TextView body = new TextView(context);
        body.setText(text);
        body.setTextColor(Color.WHITE);
        view.addView(body);
        TextView markView = new TextView(context);
        markView.setText(mark);
        markView.setTag(mark);
        markView.setTextColor(Color.YELLOW);
        markView.setOnClickListener(onMark);
        view.addView(markView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    static void remove(View view) {
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }
}
