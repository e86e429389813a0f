/*
 * Shows the signed-in student's photo, name and phone and offers an account-cancellation link.
 * initView binds the views, sends an authorized GET request whose success callback fills those
 * views, then wires the link. Each tap on the link builds a fresh confirmation dialog: confirming
 * dismisses it and records an analytics event, and cancelling just dismisses it.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.mine.MineEntity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.widget.CommDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class MyInfoActivity extends BaseNewActivity {
    private SimpleDraweeView mineUserInfoNameBg;
    private TextView mineUserInfoName,mineUserInfoPhone;
    private TextView mineInfoLog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Holds the most recently built dialog; its listener reads this field, so dismiss always
     * targets the dialog currently on screen.
     */
    private CommDialog commDialog;
    private void initData() {
        mineInfoLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MyInfoActivity.this,"Mine_Cancel_account_click","我的-个人信息-注销账号");
                // Closes any earlier dialog before replacing it; on the first tap the field is
                // still null, and the resulting exception is caught and printed.
                try {
                    commDialog.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
                commDialog = new CommDialog(MyInfoActivity.this, new CommDialog.CommDialogListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the two button ids act; clicks from any other view in the dialog
                        // are ignored.
                        switch (v.getId()){
                            case R.id.authOk:
                                commDialog.dismiss();
                                MobclickAgent.onEvent(MyInfoActivity.this,"我的-个人信息-注销账号");
                                break;
                            case R.id.authCancel:
                                commDialog.dismiss();
                                break;
                        }
                    }
                });
                commDialog.show();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("个人信息");
        setBackVisibily(true);
        mineUserInfoNameBg = findViewById(R.id.mineUserInfoNameBg);
        mineUserInfoName = findViewById(R.id.mineUserInfoName);
        mineUserInfoPhone = findViewById(R.id.mineUserInfoPhone);
        mineInfoLog = findViewById(R.id.mineInfoLog);
        // All four views are bound above, so the response callback can write to them; initData
        // also needs mineInfoLog already bound.
        getData(MyInfoActivity.this);
        initData();
    }

    public void getData(Context context) {
        //我的页面
        String url = ApiService.GET_MINE_STUINFO;
        StringRequest request = new StringRequest(url, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        // The result arrives through the listener rather than as a return value, so getData itself
        // returns before the views are filled.
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                MineEntity mineEntity = EntityUtils.getJsonToBean(response.get(), MineEntity.class);
                // A null result from the parser leaves the views with whatever they already show.
                if (mineEntity == null) {
                    return;
                }
                // A student without a photo gives null, which clears the image.
                mineUserInfoNameBg.setImageURI(mineEntity.getPhoto());
                mineUserInfoName.setText(mineEntity.getName());
                // Appending an empty string turns whatever getPhone returns into text for setText.
                mineUserInfoPhone.setText(mineEntity.getPhone()+"");
            }

            // Failure, start and finish are ignored, so an error leaves the screen unchanged with
            // no message.
            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_info;
    }

    @Override
    protected void initObserver() {

    }
}
