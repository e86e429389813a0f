/*
 * Shows a fixed two-button confirmation for cancelling the account, built in code in onCreate: a
 * white rounded panel with the question on top and a 46 dp row holding equally wide 取消 and 确定
 * buttons. Each button's click passes through this dialog's onClick straight to the
 * CommDialogListener given at construction. The caller therefore decides what happens next,
 * including whether the dialog is dismissed.
 */
package com.cyvalor.stjp.student.newcar.widget;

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

import com.cyvalor.stjp.student.R;

/**
 * Confirmation dialog for cancelling the account. Both buttons go to the listener, which tells
 * them apart by id: R.id.authOk (确定) and R.id.authCancel (取消).
 */
public class CommDialog extends Dialog implements View.OnClickListener {

    private final CommDialogListener listener;

    public interface CommDialogListener {
        void onClick(View v);
    }

    public CommDialog(Context context, CommDialogListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        root.setBackground(bg);

        TextView msg = new TextView(context);
        msg.setText("确定要注销账号吗？");
        msg.setTextColor(Color.parseColor("#333333"));
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msg.setGravity(Gravity.CENTER);
        msg.setPadding(dp(20), dp(28), dp(20), dp(28));
        root.addView(msg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(46)));
        TextView authCancel = button("取消", "#808080");
        // Ids from the app's resources let the listener tell the two buttons apart by v.getId().
        authCancel.setId(R.id.authCancel);
        // Width 0 with weight 1 on both buttons splits the row exactly in half.
        buttons.addView(authCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView authOk = button("确定", "#FD9C37");
        authOk.setId(R.id.authOk);
        buttons.addView(authOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        setContentView(root, new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background leaves only the rounded white panel visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(String text, String color) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(this);
        return tv;
    }

    @Override
    public void onClick(View v) {
        // Nothing here dismisses the dialog; the listener must call dismiss if it should close.
        listener.onClick(v);
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel, e.g. dp(10) at density 3 is 30.5, truncated to 30.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
