/*
 * A sign-in screen with fixed content. It sets the title and back button through BaseNewActivity
 * and writes one fixed note into its layout.
 */
package com.cyvalor.stjp.student.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;

/**
 * Simulated-training sign-in, opened from the Mine tab once location is allowed and switched on.
 * It shows the title and a note only; back closes it.
 */
public class SignActivity extends BaseNewActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("模拟培训签到");
        setBackVisibily(true);
        TextView signNote = findViewById(R.id.signNote);
        // The text is set directly and no request is made, so this note always shows whatever the
        // state of the server.
        signNote.setText("暂无可签到的模拟培训");
    }

    @Override
    protected void initObserver() {

    }
}
