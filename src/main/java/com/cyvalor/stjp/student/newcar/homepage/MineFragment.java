/*
 * Shows the student's "mine" tab: it fills a profile header and sends each tapped row to its
 * screen. init finds the views, sets this fragment as click listener on the nine tappable rows,
 * builds a MineModel scoped to this fragment and starts the profile load with the Context saved in
 * onAttach. initObserver reads mineModel, which init creates, so init must run first; when the
 * LiveData delivers a non-null entity it fills the photo, name, school and the two training-type
 * labels. onClick sends most rows through isLoginStart, and the order and service rows through a
 * network check as well. The training row first asks for fine-location permission before it can
 * open SignActivity.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.activity.ElecSignatureActivity;
import com.cyvalor.stjp.student.activity.MyContractEmptyActivity;
import com.cyvalor.stjp.student.activity.PreviewActivity;
import com.cyvalor.stjp.student.activity.SignActivity;
import com.cyvalor.stjp.student.activity.StandardWebActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.homepage.setting.MyInfoActivity;
import com.cyvalor.stjp.student.newcar.homepage.setting.SettingActivity;
import com.cyvalor.stjp.student.newcar.mine.MineModel;
import com.cyvalor.stjp.student.newcar.paylog.PayLogActivity;
import com.cyvalor.stjp.student.newcar.utils.LocationCheckUtil;
import com.cyvalor.stjp.student.newcar.utils.NewUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class MineFragment extends BaseNewFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used by init, onClick and the popup. It stays null until the fragment is
     * attached.
     */
    private Context context;
    private LinearLayout mineUserLay;                       //用户
    private RelativeLayout mineMySubscribe,                 //我的预约
            mineMyOrder,                                        //我的订单
            mineMyService,                                      //在线客服
            mineMySetting,                                      //设置
            mineQuestion,
            mineMyESign,                                        //我的电子签名
            mineMyContract,                                   //我的合同
            mineMyTrain;                                        //模拟训练

    private SimpleDraweeView mineUserNameBg;
    private TextView mineUserName, mineCaRXName;
    private TextView mineCaRXLev, mineCaRXLevD;
    /**
     * Holds the two training-type labels. The observer makes it visible only once profile data
     * arrives.
     */
    private LinearLayout mineCaRXLay;
    private MineModel mineModel;

    /**
     * Empty public constructor, so the framework can create this fragment with no arguments.
     */
    public MineFragment() {

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_mine_view;//返回当时Fragment相对应的xml布局文件
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void init(View view) {
        mineUserLay = view.findViewById(R.id.mineUserLay);
        mineUserLay.setOnClickListener(this);
        mineMySubscribe = view.findViewById(R.id.mineMySubscribe);
        mineMySubscribe.setOnClickListener(this);
        mineMyOrder = view.findViewById(R.id.mineMyOrder);
        mineMyOrder.setOnClickListener(this);
        mineMyService = view.findViewById(R.id.mineMyService);
        mineMyService.setOnClickListener(this);
        mineMySetting = view.findViewById(R.id.mineMySetting);
        mineMySetting.setOnClickListener(this);
        mineUserNameBg = view.findViewById(R.id.mineUserNameBg);
        mineUserName = view.findViewById(R.id.mineUserName);
        mineCaRXName = view.findViewById(R.id.mineCaRXName);
        mineCaRXLev = view.findViewById(R.id.mineCaRXLev);
        mineCaRXLevD = view.findViewById(R.id.mineCaRXLevD);
        mineCaRXLay = view.findViewById(R.id.mineCaRXLay);

        mineQuestion = view.findViewById(R.id.mineQuestion);
        mineQuestion.setOnClickListener(this);
        mineMyESign = view.findViewById(R.id.mineMyESign);
        mineMyTrain = view.findViewById(R.id.mineMyTrain);
        mineMyContract = view.findViewById(R.id.mineMyContract);
        mineMyESign.setOnClickListener(this);
        mineMyTrain.setOnClickListener(this);
        mineMyContract.setOnClickListener(this);

        // ViewModelProviders.of(this) ties the model to this fragment, so it lasts across
        // configuration changes. getData needs the attached context saved in onAttach.
        mineModel = ViewModelProviders.of(this).get(MineModel.class);
        mineModel.getData(context);
    }

    @Override
    protected void initObserver() {
        mineModel.getMineData().observe(MineFragment.this, mineEntity -> {
            // A null entity leaves every header view as the layout defined it, labels included.
            if (mineEntity == null) {
                return;
            }
            mineUserNameBg.setImageURI(mineEntity.getPhoto());
            mineUserName.setText(mineEntity.getName());
            mineCaRXName.setText(mineEntity.getSchool_name());
            // The container and both labels are shown only here, so they stay in their layout
            // state until a non-null entity arrives.
            mineCaRXLay.setVisibility(View.VISIBLE);
            mineCaRXLev.setVisibility(View.VISIBLE);
            mineCaRXLev.setText(mineEntity.getTraintype());
            mineCaRXLevD.setVisibility(View.VISIBLE);
            mineCaRXLevD.setText(mineEntity.getBusitype());
        });

    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all cases. Each case sets its own target class and extras on it,
        // and the contract case swaps it for a new one.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mineUserLay://个人信息
                // When isLoginStart returns false, the method returns before anything starts, and
                // no analytics event is logged.
                if (!isLoginStart(context)) return;
                intent.setClass(context, MyInfoActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "Mine_Personal_information_click", "我的-个人信息");
                break;
            case R.id.mineMySubscribe://我的预约
                if (!isLoginStart(context)) return;
                // The current MainApp.authToken and systemType=android are added to the page's
                // query string when the row is clicked.
                intent.putExtra("url", "https://wechat.example/ukeywechat/student/mybespoke/index?systemType=android&token=" + MainApp.authToken);
                intent.putExtra("hideShare", false);
                intent.setClass(context, StandardWebActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "Mine_Make_appointment_click", "我的-我的预约");
                break;
            case R.id.mineMyOrder://我的订单
                // The network check comes before the login check. An offline user gets the centred
                // toast and never reaches isLoginStart.
                if (!NewUtils.isNetworkConnected(context)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("网络不给力请检查网络！");
                    return;
                }
                if (!isLoginStart(context)) return;
                intent.setClass(context, PayLogActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "Mine_Order_click", "我的-我的订单");
                break;
            case R.id.mineMyService://在线服务
                // Unlike the other rows, this event is logged before any check, so it is counted
                // even when the click is then stopped by the network or login check.
                MobclickAgent.onEvent(context, "Online_service_click", "我的——在线客服");
                if (!NewUtils.isNetworkConnected(context)) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("网络不给力请检查网络！");
                    return;
                }
                if (!isLoginStart(context)) return;
                intent.setClass(context, AttBrowsingActivity.class);
                intent.putExtra("url", MainApp.customerService);//在线客服
                intent.putExtra("title", "在线客服");
                startActivity(intent);
                break;
            case R.id.mineMySetting://设置
                if (!isLoginStart(context)) return;
                intent.setClass(context, SettingActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(context, "Mine_Set_click", "我的-设置");
                break;
            // Common questions and the e-signature screen open with no login or network check.
            case R.id.mineQuestion:
                intent.setClass(context, AttBrowsingActivity.class);
                intent.putExtra("url", MainApp.customerQuestion);
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                MobclickAgent.onEvent(context, "Mine_Common_problem_click", "我的-常见问题");
                break;

            case R.id.mineMyESign:
                intent.setClass(context, ElecSignatureActivity.class);
                startActivity(intent);
                break;
            case R.id.mineMyTrain:
                // Builds a full-width tip popup that explains why location is needed, so the
                // reason can be seen while the permission request runs.
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
                TextView tvContent = view.findViewById(R.id.tv_content);
                tvContent.setText("模拟培训中需要使用定位权限");
                PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setContentView(view);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeeeee")));
                View toolbar = LayoutInflater.from(context).inflate(R.layout.toolbar, null);
                // The popup is shown at the top of the screen before the permission request
                // starts, and each permission callback dismisses it.
                popupWindow.showAtLocation(toolbar, Gravity.TOP, 0, 0);

                // Requests ACCESS_FINE_LOCATION at runtime. Only the granted path, with the
                // location service on, opens SignActivity.
                AndPermission.with(context)
                        .runtime()
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .onGranted(new Action<List<String>>() {//定位权限
                            @Override
                            public void onAction(List<String> permissions) {
                                popupWindow.dismiss();
                                // Even with permission granted, a switched-off location service
                                // sends the user to the system location settings instead of
                                // SignActivity.
                                if (!LocationCheckUtil.isLocationSwitchOpen(getActivity())) {
                                    ToastUtils.showLong("请开启手机定位服务");
                                    LocationCheckUtil.gotoLocationSetting(getActivity());
                                } else {
                                    startActivity(new Intent(getActivity(), SignActivity.class));
                                }
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                popupWindow.dismiss();
                                // When permission is denied, the location service is checked
                                // first. If it is off, the user goes to location settings; if it
                                // is on, the user goes to this app's settings page to grant the
                                // permission by hand.
                                if (!LocationCheckUtil.isLocationSwitchOpen(getActivity())) {
                                    ToastUtils.showLong("请开启手机定位服务");
                                    LocationCheckUtil.gotoLocationSetting(getActivity());
                                } else {
                                    ToastUtils.showLong("定位权限被拒，请前往设置");
                                    LocationCheckUtil.gotoAppSetting(getActivity());
                                }
                            }
                        }).start();
                break;
            case R.id.mineMyContract:
                // The contract URL comes from shared storage under "contractno_url". A null or
                // empty value opens the empty-contract screen; any other value is shown in
                // PreviewActivity with the title 我的合同.
                String url = SharedUtils.getString(context, "contractno_url");
                if (url == null || "".equals(url)) {
                    intent = new Intent(context, MyContractEmptyActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, PreviewActivity.class);
                    intent.putExtra("title", "我的合同");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
        }
    }
}
