/*
 * Shows a confirm dialog built from dialog_confirm, with a title, a description, an optional left
 * button and a right button. The constructors only store texts, listeners and whether the dialog
 * can be cancelled, and the views are built in init from onCreate. An empty left text hides the
 * left button. A null left listener makes that button just dismiss the dialog, while the right
 * listener is attached as given.
 */
package com.cyvalor.stjp.student.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;

public class MyConfirmDialog extends Dialog {

    private Context context;
    private String title;
    private String description;
    private String left_btn_txt;
    private String right_btn_txt;
    private View.OnClickListener left_btn_listener;
    private View.OnClickListener right_btn_listener;
    /**
     * Starts true; the constructors that take no button texts, or only one button text, set it to
     * false.
     */
    private boolean isCanCancel = true;

    private TextView dialog_confirm_cancel;

    /**
     * Leaves title, description and both listeners null, so the left button is hidden and the
     * right one has no action.
     */
    public MyConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Passes no button texts, so the left button is hidden and the right one keeps the label from
     * the layout.
     */
    public MyConfirmDialog(Context context, String title, String description, View.OnClickListener left_btn_listener, View.OnClickListener right_btn_listener) {
        super(context, R.style.Theme_Transparent_Dialog);
        this.context = context;
        this.title = title;
        this.description = description;
        this.left_btn_listener = left_btn_listener;
        this.right_btn_listener = right_btn_listener;
        this.isCanCancel = false;
    }

    public MyConfirmDialog(Context context, String title, String description, String left_btn_txt, String right_btn_txt, View.OnClickListener left_btn_listener, View.OnClickListener right_btn_listener) {
        super(context, R.style.Theme_Transparent_Dialog);
        this.context = context;
        this.title = title;
        this.description = description;
        this.left_btn_txt = left_btn_txt;
        this.right_btn_txt = right_btn_txt;
        this.left_btn_listener = left_btn_listener;
        this.right_btn_listener = right_btn_listener;
    }

    /**
     * Builds a one-button dialog: with no left text the left button is hidden.
     */
    public MyConfirmDialog(Context context, String title, String description, String btn_text, View.OnClickListener right_btn_listener) {
        super(context, R.style.Theme_Transparent_Dialog);
        this.context = context;
        this.title = title;
        this.description = description;
        this.right_btn_txt = btn_text;
        this.right_btn_listener = right_btn_listener;
        this.isCanCancel = false;
    }

    public MyConfirmDialog(Context context, boolean isCanCancel, String title, String description, String left_btn_txt, String right_btn_txt, View.OnClickListener left_btn_listener, View.OnClickListener right_btn_listener) {
        super(context, R.style.Theme_Transparent_Dialog);
        this.context = context;
        this.title = title;
        this.description = description;
        this.left_btn_txt = left_btn_txt;
        this.right_btn_txt = right_btn_txt;
        this.left_btn_listener = left_btn_listener;
        this.right_btn_listener = right_btn_listener;
        this.isCanCancel = isCanCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Both outside taps and the back key follow the same flag.
        this.setCanceledOnTouchOutside(isCanCancel);
        this.setCancelable(isCanCancel);
        // Inflating with a null parent means the layout's root layout attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        TextView dialog_confirm_title = view.findViewById(R.id.dialog_confirm_title);
        TextView dialog_confirm_description = view.findViewById(R.id.dialog_confirm_description);
        dialog_confirm_cancel = view.findViewById(R.id.dialog_confirm_cancel);
        TextView dialog_confirm_submit = view.findViewById(R.id.dialog_confirm_submit);
        dialog_confirm_title.setText(title);
        dialog_confirm_description.setText(description);
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the left button.
        if (!TextUtils.isEmpty(left_btn_txt))
            dialog_confirm_cancel.setText(left_btn_txt);
        else
            dialog_confirm_cancel.setVisibility(View.GONE);
        // With no right text, the button keeps whatever label the layout gives it.
        if (!TextUtils.isEmpty(right_btn_txt))
            dialog_confirm_submit.setText(right_btn_txt);
        // With no left listener, the left button falls back to closing the dialog.
        if (left_btn_listener == null)
            dialog_confirm_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        else
            dialog_confirm_cancel.setOnClickListener(left_btn_listener);
        // The right listener does not dismiss the dialog itself; it must call dismiss if the
        // dialog should close.
        dialog_confirm_submit.setOnClickListener(right_btn_listener);
        // The content is set only after the views are wired, so the dialog shows a fully
        // configured view.
        this.setContentView(view);

    }
}
