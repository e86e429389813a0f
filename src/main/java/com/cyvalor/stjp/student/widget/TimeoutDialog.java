/*
 * Dialog that builds its own layout in onCreate: a white rounded card with a title, a hint and two
 * full-width pill buttons stacked vertically. Both buttons report to the dialog's own onClick.
 * onClick matches the clicked view against the two stored buttons and forwards the click to the
 * listener. The listener is read only at click time, so it may be set before or after the dialog
 * is shown.
 */
package com.cyvalor.stjp.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when face detection times out: 重新采集 calls onRecollect, 返回 calls onReturn. The
 * dialog does not dismiss itself; the listener does.
 */
public class TimeoutDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null, in which case clicks are ignored.
     */
    private OnTimeoutDialogClickListener mOnTimeoutDialogClickListener;
    /**
     * Kept as fields so that onClick can tell the two buttons apart by identity.
     */
    private TextView mButtonRecollect;
    private TextView mButtonReturn;

    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }

    public TimeoutDialog(Context context) {
        super(context);
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        mOnTimeoutDialogClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before content is set, so it runs first, ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(24), dp(20), dp(20));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("人脸采集超时");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, matchWrap());

        TextView tip = new TextView(context);
        tip.setText("请保持正脸对准取景框，光线充足");
        tip.setTextColor(Color.parseColor("#808080"));
        tip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipLp = matchWrap();
        tipLp.topMargin = dp(10);
        tipLp.bottomMargin = dp(20);
        root.addView(tip, tipLp);

        mButtonRecollect = button("重新采集", Color.WHITE, Color.parseColor("#FD9C37"));
        root.addView(mButtonRecollect, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42)));
        mButtonReturn = button("返回", Color.parseColor("#808080"), Color.parseColor("#F2F2F2"));
        LinearLayout.LayoutParams returnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(42));
        returnLp.topMargin = dp(10);
        root.addView(mButtonReturn, returnLp);

        // 80% of the screen width, e.g. a 720 px screen gives 576 px; the height wraps the
        // content.
        setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The window's own background is made transparent, so only the rounded card shows, with no
        // frame behind its corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(String text, int textColor, int bgColor) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        // A radius of 21 dp is half the 42 dp button height, which gives fully round ends.
        bg.setCornerRadius(dp(21));
        tv.setBackground(bg);
        // Every button built here sends its clicks to this dialog's onClick.
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(View v) {
        if (mOnTimeoutDialogClickListener == null) {
            return;
        }
        // Compares by identity against the stored buttons; any other view falls through and is
        // ignored.
        if (v == mButtonRecollect) {
            mOnTimeoutDialogClickListener.onRecollect();
        } else if (v == mButtonReturn) {
            mOnTimeoutDialogClickListener.onReturn();
        }
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: 21 dp at density 1.5 is 31.5, plus 0.5
     * gives 32 px.
     */
    private int dp(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
