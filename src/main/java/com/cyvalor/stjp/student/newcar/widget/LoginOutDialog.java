/*
 * A confirmation dialog laid out by dialog_loginout_view, with title, message, image and confirm
 * and cancel buttons. onCreate sets the content, makes the window background transparent and finds
 * the views. Every setter writes into one of those views and returns this, so calls can chain, but
 * only after show() or create() has run onCreate. Button clicks are passed to the listener when
 * present, or dismiss the dialog when it is absent.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;

public class LoginOutDialog extends Dialog implements View.OnClickListener {
    private TextView authOk;
    private TextView authCancel;
    private TextView showTitle;
    private TextView deleteAuthMsg;
    private ImageView deleteAuthBkg;
    private Context context;
    private CommDialogListener listener;
    private LinearLayout dialog_yes_linear;

    /**
     * This constructor keeps listener null, so a button click only dismisses the dialog.
     */
    public LoginOutDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoginOutDialog(Context context, CommDialogListener listener) {
        // Applies BaseDialogStyle. With a listener, clicks no longer dismiss the dialog; the
        // listener decides what happens.
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is passed on, so the listener can compare its id with authOk or
        // authCancel.
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loginout_view);
        // Clearing the window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent_background);
        initView();
    }

    private void initView() {
        authOk = findViewById(R.id.authOk);
        authCancel = findViewById(R.id.authCancel);
        showTitle = findViewById(R.id.showTitle);
        deleteAuthMsg = findViewById(R.id.deleteAuthMsg);
        deleteAuthBkg = findViewById(R.id.deleteAuthBkg);
        dialog_yes_linear = findViewById(R.id.dialog_yes_linear);
        authOk.setOnClickListener(this);
        authCancel.setOnClickListener(this);

    }

    /**
     * Java picks this over Dialog.setTitle(CharSequence) only for a String; any other CharSequence
     * sets the window title, so styled titles use setTitleSpannable.
     */
    public LoginOutDialog setTitle(String msg) {
        showTitle.setText(msg);
        return this;
    }

    public LoginOutDialog setTitleSpannable(SpannableString msg) {
        showTitle.setText(msg);
        return this;
    }

    public LoginOutDialog setMsg(String msg) {
        deleteAuthMsg.setText(msg);
        return this;
    }

    /**
     * Expects VISIBLE, INVISIBLE or GONE.
     */
    public LoginOutDialog setMsgVisibility(int visibility) {
        deleteAuthMsg.setVisibility(visibility);
        return this;
    }

    public LoginOutDialog setMsgSpannable(SpannableString msg) {
        deleteAuthMsg.setText(msg);
        return this;
    }

    /**
     * Line height = normal height times lineSpacing_Mult plus lineSpacing_Extra; for example 20 px
     * times 1.5 plus 2 gives 32 px.
     */
    public LoginOutDialog setMsglineSpacingExtra(float lineSpacing_Extra, float lineSpacing_Mult) {
        deleteAuthMsg.setLineSpacing(lineSpacing_Extra, lineSpacing_Mult);
        return this;
    }

    /**
     * Gives both the title and the message a text size of 14 sp.
     */
    public LoginOutDialog setTitleSize() {
        showTitle.setTextSize(14);
        deleteAuthMsg.setTextSize(14);
        return this;
    }

    /**
     * Only the message is centered; the title is not touched.
     */
    public LoginOutDialog setTitleCenter() {
        deleteAuthMsg.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * drawableId is a drawable resource id and needs the constructor context.
     */
    public LoginOutDialog setAuthBkg(int drawableId) {
        deleteAuthBkg.setBackground(context.getResources().getDrawable(drawableId));
        return this;
    }

    public LoginOutDialog setAuthBkgVisibility(int visibility) {
        deleteAuthBkg.setVisibility(visibility);
        return this;
    }

    /**
     * Changes the confirm button's text.
     */
    public LoginOutDialog setOkBkg(String msg) {
        authOk.setText(msg);
        return this;
    }

    public LoginOutDialog setNoBkg(String msg) {
        authCancel.setText(msg);
        return this;
    }

    public LoginOutDialog setCancelVisibility(int visibility) {
        authCancel.setVisibility(visibility);
        return this;
    }

    public LoginOutDialog setOkVisibility(int visibility) {
        authOk.setVisibility(visibility);
        return this;
    }


    /**
     * Toggles the dialog_yes_linear container together with everything inside it.
     */
    public LoginOutDialog setBottmVisibility(int visibility) {
        dialog_yes_linear.setVisibility(visibility);
        return this;
    }

    public interface CommDialogListener {
        public void onClick(View v);

    }

}
