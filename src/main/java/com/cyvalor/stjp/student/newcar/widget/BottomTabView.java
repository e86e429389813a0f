/*
 * Builds a bottom-bar tab entirely in code. A vertical LinearLayout holding a 22 dp icon and an 11
 * sp label fills the FrameLayout, and a badge TextView is layered on top of it. The badge starts
 * hidden and is driven only by setbadgeViewVISIBLE.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One bottom tab of MainActivity: an icon over a label, plus a red unread-count badge at the
 * top right. The setters return this so icon and colour can be switched in one line.
 */
public class BottomTabView extends FrameLayout {

    private ImageView tabImg;
    private TextView tabText;
    private TextView badgeView;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        tabImg = new ImageView(context);
        content.addView(tabImg, new LinearLayout.LayoutParams(dp(22), dp(22)));
        tabText = new TextView(context);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLp.topMargin = dp(2);
        content.addView(tabText, textLp);
        // MATCH_PARENT with centre gravity keeps the icon and label centred in the whole tab,
        // whatever its size.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badgeView.setGravity(Gravity.CENTER);
        badgeView.setMinWidth(dp(15));
        badgeView.setPadding(dp(3), 0, dp(3), 0);
        GradientDrawable badgeBg = new GradientDrawable();
        badgeBg.setColor(Color.parseColor("#EE332F"));
        // An 8 dp radius on a 15 dp high background rounds the ends fully, so one digit shows as a
        // circle and "99+" as a pill.
        badgeBg.setCornerRadius(dp(8));
        badgeView.setBackground(badgeBg);
        badgeView.setVisibility(View.GONE);
        LayoutParams badgeLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(15), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With CENTER_HORIZONTAL, the left margin moves the badge's centre 22 dp right of the tab
        // centre, past the icon's right edge at 11 dp.
        badgeLp.leftMargin = dp(22);
        badgeLp.topMargin = dp(2);
        addView(badgeView, badgeLp);
    }

    public BottomTabView setBgImg(int resId) {
        tabImg.setImageResource(resId);
        return this;
    }

    /**
     * Label text and its colour, e.g. ("首页", "#808080").
     */
    public BottomTabView setText(String text, String color) {
        tabText.setText(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as a
        // colour without "#".
        tabText.setTextColor(Color.parseColor(color));
        return this;
    }

    public BottomTabView setTxColor(String color) {
        tabText.setTextColor(Color.parseColor(color));
        return this;
    }

    /**
     * Shows or hides the unread badge; counts above 99 show as "99+".
     */
    public void setbadgeViewVISIBLE(int visibility, int num) {
        badgeView.setVisibility(visibility);
        // The text is set even when hiding, so the last count is already in place for the next
        // show.
        badgeView.setText(num > 99 ? "99+" : String.valueOf(num));
    }

    private int dp(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, dp(22) is
        // 60.5 + 0.5, giving 61.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
