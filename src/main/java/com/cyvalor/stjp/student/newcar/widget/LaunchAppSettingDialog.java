/*
 * Builds a confirmation dialog from dialog_launchapp_view with a title, a message, an image and
 * two buttons. onCreate sets the layout, clears the window background and looks up the views; the
 * setters then fill them in and return this for chaining. The setters use the views found in
 * onCreate, so show() or create() must have run first. A click on either button goes to the
 * listener when one is given, and otherwise dismisses the dialog.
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

public class LaunchAppSettingDialog extends Dialog implements View.OnClickListener{
    private TextView authOk;
    private TextView authCancel;
    private TextView showTitle;
    private TextView deleteAuthMsg;
    private ImageView deleteAuthBkg;
    private Context context;
    private CommDialogListener listener;
    private LinearLayout dialog_yes_linear;

    /**
     * Leaves listener null, so with this constructor a button click only dismisses the dialog.
     */
    public LaunchAppSettingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LaunchAppSettingDialog(Context context, CommDialogListener listener) {
        // Uses BaseDialogStyle. The listener receives the clicked view and must dismiss the dialog
        // itself.
        super(context, R.style.BaseDialogStyle);
        this.context = context;
        this.listener = listener;
    }
    @Override
    public void onClick(View v) {
        // The listener can tell the buttons apart by view id, authOk or authCancel.
        if (listener != null) {
            listener.onClick(v);
        } else {
            dismiss();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_launchapp_view);
        // A transparent window background lets the layout's own background show instead of the
        // theme's.
        getWindow().setBackgroundDrawableResource(R.color.transparent_background);
        initView();
    }

    private void initView() {
        authOk = findViewById(R.id.authOk);
        authCancel = findViewById(R.id.authCancel);
        showTitle = findViewById(R.id.showTitle);
        deleteAuthMsg = findViewById(R.id.deleteAuthMsg);
        deleteAuthBkg = findViewById(R.id.deleteAuthBkg);
        dialog_yes_linear=findViewById(R.id.dialog_yes_linear);
        authOk.setOnClickListener(this);
        authCancel.setOnClickListener(this);

    }

    /**
     * Picked over Dialog.setTitle(CharSequence) only for String arguments; a SpannableString would
     * go to the window title instead, which is why setTitleSpannable exists.
     */
    public LaunchAppSettingDialog setTitle(String msg){
        showTitle.setText(msg);
        return this;
    }

    public LaunchAppSettingDialog setTitleSpannable(SpannableString msg){
        showTitle.setText(msg);
        return this;
    }

    public LaunchAppSettingDialog setMsg(String msg){
        deleteAuthMsg.setText(msg);
        return this;
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public LaunchAppSettingDialog setMsgVisibility(int visibility){
        deleteAuthMsg.setVisibility(visibility);
        return this;
    }

    public LaunchAppSettingDialog setMsgSpannable(SpannableString msg){
        deleteAuthMsg.setText(msg);
        return this;
    }

    /**
     * Each line's height becomes its normal height times lineSpacing_Mult plus lineSpacing_Extra;
     * a 20 px line with 4 and 1.2 gives 28 px.
     */
    public LaunchAppSettingDialog setMsglineSpacingExtra(float lineSpacing_Extra,float lineSpacing_Mult){
        deleteAuthMsg.setLineSpacing(lineSpacing_Extra,lineSpacing_Mult);
        return this;
    }
    /**
     * Sets both the title and the message to 14 sp.
     */
    public LaunchAppSettingDialog setTitleSize(){
        showTitle.setTextSize(14);
        deleteAuthMsg.setTextSize(14);
        return this;
    }
    /**
     * Centers the message text; the title keeps its gravity.
     */
    public LaunchAppSettingDialog setTitleCenter(){
        deleteAuthMsg.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * drawableId is a drawable resource id, resolved through the constructor's context.
     */
    public LaunchAppSettingDialog setAuthBkg(int drawableId){
        deleteAuthBkg.setBackground(context.getResources().getDrawable(drawableId));
        return this;
    }

    public LaunchAppSettingDialog setAuthBkgVisibility(int visibility){
        deleteAuthBkg.setVisibility(visibility);
        return this;
    }

    /**
     * Sets the text of the confirm button.
     */
    public LaunchAppSettingDialog setOkBkg(String msg){
        authOk.setText(msg);
        return this;
    }
    public LaunchAppSettingDialog setNoBkg(String msg){
        authCancel.setText(msg);
        return this;
    }

    public LaunchAppSettingDialog setCancelVisibility(int visibility){
        authCancel.setVisibility(visibility);
        return this;
    }
    public LaunchAppSettingDialog setOkVisibility(int visibility){
        authOk.setVisibility(visibility);
        return this;
    }



    /**
     * Shows or hides the whole dialog_yes_linear container in one call.
     */
    public LaunchAppSettingDialog setBottmVisibility(int visibility){
        dialog_yes_linear.setVisibility(visibility);
        return this;
    }

    public interface CommDialogListener{
        public void onClick(View v);

    }

}
