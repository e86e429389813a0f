/*
 * Shows the user's stored electronic signature image and lets them enter or replace it. onCreate
 * reads the URL saved under "signature_image" through SharedUtils. If it is present, the image
 * loads with Glide and the notice is hidden. If it is absent, the image is hidden and the button
 * reads "录入". The button opens SignatureActivity for a result, and onActivityResult shows and
 * stores the returned "signUrl", keeping the screen and the saved value in step.
 */
package com.cyvalor.stjp.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;

public class ElecSignatureActivity extends AppCompatActivity {
    private ImageView iv_back;
    private Context context;
    private ImageView iv_elec_signature;
    private TextView tv_signature_notice;
    private Button btn_change;
    private String signature_image_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_signature);
        context=this;
        iv_elec_signature=findViewById(R.id.iv_elec_signature);
        btn_change = findViewById(R.id.btn_change);
        tv_signature_notice=findViewById(R.id.tv_signature_notice);
        // A null or empty value both count as "no signature" in the check below.
        signature_image_url=SharedUtils.getString(context,"signature_image");
        if (signature_image_url != null && !"".equals(signature_image_url)) {//有签名
            if (signature_image_url.contains("\\")) {
                signature_image_url = signature_image_url.replace("\\", "");
            }
            Log.e("OpinionImgAdapter2", "picUrl===" + signature_image_url);
            Glide.with(context).load(signature_image_url).into(iv_elec_signature);
            tv_signature_notice.setVisibility(View.GONE);
        } else {
            // The notice stays visible in this branch and takes the image's place.
            iv_elec_signature.setVisibility(View.GONE);
            btn_change.setText("录入");
        }

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ElecSignatureActivity.this, SignatureActivity.class);
                // Request code 100 is not checked on return; onActivityResult reacts to any
                // RESULT_OK.
                startActivityForResult(intent, 100);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the screen and the stored URL unchanged.
        if (resultCode == RESULT_OK) {
            String signUrl = data.getStringExtra("signUrl");
            // On success the new URL is shown at once in place of the notice and saved under
            // "signature_image", so the next onCreate loads it. The button then reads "修改".
            if (!"".equals(signUrl)) {
                // The image must be made visible again because onCreate hid it when there was no
                // signature.
                iv_elec_signature.setVisibility(View.VISIBLE);
                tv_signature_notice.setVisibility(View.GONE);
                Glide.with(context).load(signUrl).into(iv_elec_signature);
                //修改sharedpref
                SharedUtils.putString(context,"signature_image",signUrl);
                btn_change.setText("修改");
            }


        }
    }
}
