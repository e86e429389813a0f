/*
 * Shows the fixed layout activity_my_contract_empty, and its only behaviour is a back image that
 * finishes the activity. It reads no extras and keeps no state.
 */
package com.cyvalor.stjp.student.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalor.stjp.student.R;

public class MyContractEmptyActivity extends AppCompatActivity {
    private ImageView ib_Back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contract_empty);
        ib_Back = findViewById(R.id.ib_Back);
        ib_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
