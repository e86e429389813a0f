/*
 * Borderless dialog that contains only an indeterminate ProgressBar, set up in onCreate when it is
 * first shown.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Spinner dialog shown while a request runs. Touching outside does not close it; back does.
 */
public class ProgressLoading extends Dialog {

    public ProgressLoading(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
        // A transparent background leaves only the spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A dim of 0.2 darkens the screen behind only lightly; 1 would make it fully dark.
        getWindow().setDimAmount(0.2f);
        setCanceledOnTouchOutside(false);
    }
}
