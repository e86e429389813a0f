/*
 * Shows a transparent-styled dialog built from dialog_auth_lock_view, with a title, a second
 * title, a message, an optional background image and two buttons. onCreate inflates the layout and
 * initView looks up every view, and the chainable setters then write text, visibility, spacing or
 * a background straight into those views. Because the views are only found in onCreate, the
 * setters work only after the dialog has been created, for example after show(). Clicks on both
 * buttons go to the one AuthLockListener, and neither click dismisses the dialog by itself.
 */
package com.cyvalor.stjp.student.widget;

import android.app.Activity;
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

public class AuthLockDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Receives clicks from both buttons, so it has to tell them apart by the view's id.
     */
    private AuthLockListener listener;
    private TextView authOk;
    private TextView authCancel;
    private TextView authTitle;
    private TextView deleteAuthTitle;
    private TextView deleteAuthMsg;
    private ImageView deleteAuthBkg;
    private LinearLayout dialog_yes_linear;
    private Activity activity;

    public interface AuthLockListener {
        void onClick(View view);
    }

    /**
     * Sets no context or listener, so neither button click nor setAuthBkg has what it needs with
     * this constructor.
     */
    public AuthLockDialog(Context context) {
        super(context);
    }

    public AuthLockDialog(Context context, Activity activity, AuthLockListener listener) {
        // The transparentDialog style, together with the transparent window background set in
        // onCreate, lets the layout draw its own frame.
        super(context, R.style.transparentDialog);
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view unchanged; the listener decides whether to dismiss.
        listener.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or every findViewById there returns null.
        this.setContentView(R.layout.dialog_auth_lock_view);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        initView();
    }

    private void initView() {
        authOk = findViewById(R.id.authOk);
        authCancel = findViewById(R.id.authCancel);
        authTitle = findViewById(R.id.authTitle);
        deleteAuthTitle = findViewById(R.id.deleteAuthTitle);
        deleteAuthMsg = findViewById(R.id.deleteAuthMsg);
        deleteAuthBkg = findViewById(R.id.deleteAuthBkg);
        dialog_yes_linear=findViewById(R.id.dialog_yes_linear);

        // The dialog is the click handler for both buttons, which is how their clicks reach
        // onClick and then the listener.
        authOk.setOnClickListener(AuthLockDialog.this);
        authCancel.setOnClickListener(AuthLockDialog.this);
    }


    public AuthLockDialog setTitle(String title) {
        authTitle.setText(title);
        return this;
    }

    public AuthLockDialog setTitleSpannable(SpannableString title) {
        authTitle.setText(title);
        return this;
    }

    public AuthLockDialog setTitleNot(String title) {
        deleteAuthTitle.setText(title);
        return this;
    }

    public AuthLockDialog setTitleNotSpannable(SpannableString title) {
        deleteAuthTitle.setText(title);
        return this;
    }

    public AuthLockDialog setMssg(String msg) {
        deleteAuthMsg.setText(msg);
        return this;
    }

    public AuthLockDialog setMssgSpannable(SpannableString title) {
        deleteAuthMsg.setText(title);
        return this;
    }

    /**
     * Visibility takes View.VISIBLE, View.INVISIBLE or View.GONE; GONE also frees the space the
     * view took up.
     */
    public AuthLockDialog setTitleVisibility(int visibility) {
        authTitle.setVisibility(visibility);
        return this;
    }

    public AuthLockDialog setTitleNotVisibility(int visibility) {
        deleteAuthTitle.setVisibility(visibility);
        return this;
    }

    public AuthLockDialog setMssgVisibility(int visibility) {
        deleteAuthMsg.setVisibility(visibility);
        return this;
    }

    /**
     * add is extra spacing in pixels and mult scales the line height; for example (0, 1.0f) gives
     * normal spacing.
     */
    public AuthLockDialog setMsglineSpacingExtra(float add,float mult ) {
        deleteAuthMsg.setLineSpacing(add, mult);
        return this;
    }

    /**
     * Sets both the second title and the message to 12 sp, since the one-argument setTextSize uses
     * sp.
     */
    public AuthLockDialog setTitleSize() {
        deleteAuthTitle.setTextSize(12F);
        deleteAuthMsg.setTextSize(12F);
        return this;
    }

    public AuthLockDialog setTitleCenter(){
        deleteAuthMsg.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * resId is a drawable resource id, resolved through the context passed to the three-argument
     * constructor.
     */
    public AuthLockDialog setAuthBkg(int resId) {
        deleteAuthBkg.setBackground(context.getResources().getDrawable(resId));
        return this;
    }

    public AuthLockDialog setAuthBkgVisibility(int visibility) {
        deleteAuthBkg.setVisibility(visibility);
        return this;
    }

    /**
     * Sets the label text of the confirm button.
     */
    public AuthLockDialog setOkBkg(String ok) {
        authOk.setText(ok);
        return this;
    }

    public AuthLockDialog setNoBkg(String no) {
        authCancel.setText(no);
        return this;
    }

    public AuthLockDialog setCancelVisibility(int visibility) {
        authCancel.setVisibility(visibility);
        return this;
    }

    public AuthLockDialog setOkVisibility(int visibility) {
        authOk.setVisibility(visibility);
        return this;
    }

    /**
     * Hides or shows the whole button row at once, not each button alone.
     */
    public AuthLockDialog setBottmVisibility(int visibility) {
        dialog_yes_linear.setVisibility(visibility);
        return this;
    }
}
