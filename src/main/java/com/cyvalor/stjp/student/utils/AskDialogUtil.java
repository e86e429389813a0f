/*
 * Builds the app-update dialog entirely in code, shows it and hands it back. The dialog is a
 * vertical white card with a title, a version line, a scrollable description, a hidden progress
 * bar and a row of two equal-width buttons. The views carry resource ids, so the caller can fetch
 * them from the returned dialog, fill in the texts, wire the buttons and reveal the bar. Every
 * size passes through dp so the layout scales with screen density.
 */
package com.cyvalor.stjp.student.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.qmuiteam.qmui.widget.QMUIProgressBar;

/**
 * Builds the app-update prompt. The caller finds the parts by id: tv_version, tv_des,
 * progressBar (hidden until the download starts), btn_n (later) and btn (update).
 */
public class AskDialogUtil {

    /**
     * Every view and the dialog are created from this context, and dp reads its display density.
     */
    private final Context context;

    public AskDialogUtil(Context context) {
        this.context = context;
    }

    /**
     * Creates and shows the update dialog.
     */
    public Dialog showUpdateDialog() {
        Dialog dialog = new Dialog(context, R.style.BaseDialogStyle);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        TextView title = new TextView(context);
        title.setText("发现新版本");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        root.addView(title, matchWrap());

        TextView tvVersion = new TextView(context);
        tvVersion.setId(R.id.tv_version);
        tvVersion.setTextColor(Color.parseColor("#808080"));
        tvVersion.setGravity(Gravity.CENTER);
        root.addView(tvVersion, matchWrap());

        TextView tvDes = new TextView(context);
        tvDes.setId(R.id.tv_des);
        tvDes.setTextColor(Color.parseColor("#333333"));
        // At most eight lines are visible. The scrolling movement method lets a longer description
        // scroll inside the text view instead of stretching the dialog.
        tvDes.setMaxLines(8);
        tvDes.setMovementMethod(new ScrollingMovementMethod());
        LinearLayout.LayoutParams desLp = matchWrap();
        desLp.topMargin = dp(12);
        root.addView(tvDes, desLp);

        QMUIProgressBar progressBar = new QMUIProgressBar(context);
        progressBar.setId(R.id.progressBar);
        progressBar.setType(QMUIProgressBar.TYPE_ROUND_RECT);
        progressBar.setMaxValue(100);
        progressBar.setBarColor(Color.parseColor("#EEEEEE"), Color.parseColor("#FD9C37"));
        progressBar.setTextColor(Color.WHITE);
        progressBar.setTextSize(dp(12));
        // GONE rather than INVISIBLE, so the bar takes no room until the caller shows it.
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(18));
        barLp.topMargin = dp(12);
        root.addView(progressBar, barLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonsLp = matchWrap();
        buttonsLp.topMargin = dp(16);
        root.addView(buttons, buttonsLp);

        TextView btnN = button("以后再说", Color.parseColor("#808080"), Color.parseColor("#F2F2F2"));
        btnN.setId(R.id.btn_n);
        // Both buttons have width 0 and weight 1, so they share the row equally; the left one also
        // keeps a 12 dp gap on its right.
        LinearLayout.LayoutParams nLp = new LinearLayout.LayoutParams(0, dp(40), 1);
        nLp.rightMargin = dp(12);
        buttons.addView(btnN, nLp);

        TextView btn = button("立即更新", Color.WHITE, Color.parseColor("#FD9C37"));
        btn.setId(R.id.btn);
        buttons.addView(btn, new LinearLayout.LayoutParams(0, dp(40), 1));

        // The width is 80% of the screen width in pixels, e.g. a 1080 px screen gives 864 px; the
        // height wraps the content.
        dialog.setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }

    /**
     * Builds a TextView styled as a pill button. The corner radius dp(20) is half the 40 dp row
     * height, so both ends come out fully round. Click handling is left to the caller.
     */
    private TextView button(String text, int textColor, int bgColor) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(20));
        tv.setBackground(bg);
        return tv;
    }

    private LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
     * Example: 12 dp at density 2.625 is 31.5, plus 0.5 gives 32 px.
     */
    private int dp(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
