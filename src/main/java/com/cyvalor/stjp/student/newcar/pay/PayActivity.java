/*
 * Shows a payment screen. On setup it asks PayModel for the amount due and shows it in yuan. The
 * pay button asks PayModel for a WeChat prepay order, but only while the checkbox is ticked. Both
 * answers return through the LiveData observers registered in initObserver. The order is packed
 * into a PayReq and handed to the WeChat app, whose outcome arrives later as a WxPayEvent on the
 * main thread. initObserver dereferences payModel, so it relies on initView having run first.
 */
package com.cyvalor.stjp.student.newcar.pay;

import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.cyvalor.stjp.student.wxapi.WxPayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.NumberFormat;
import java.text.ParseException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *支付
 */

public class PayActivity extends BaseNewActivity {
    private ImageView payTitleImg;
    private TextView payTitleText;
    private TextView payTitleTextCon;
    private TextView payTitleMoney;
    private CheckBox payTitleCheck;
    private TextView payGotoMoney;

    private PayModel payModel;
    /**
     * Mirrors payTitleCheck and starts true, so paying is allowed until the user unticks the box.
     */
    private boolean ISCHECKED = true;

    @Override
    public int getLayout() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("支付");
        setBackVisibily(true);


        payTitleImg = findViewById(R.id.payTitleImg);
        payTitleText = findViewById(R.id.payTitleText);
        payTitleTextCon = findViewById(R.id.payTitleTextCon);
        payTitleMoney = findViewById(R.id.payTitleMoney);
        payTitleCheck = findViewById(R.id.payTitleCheck);
        payGotoMoney = findViewById(R.id.payGotoMoney);
        // The ViewModel is scoped to this activity, so the observers in initObserver watch the
        // same LiveData instances that these requests post to.
        payModel = ViewModelProviders.of(this).get(PayModel.class);

        // Only fires the request; the amount arrives later in the getIsPayMoneyData observer.
        payModel.getIsPayMoney(this);

        // Prepares the shared WXPay handle; goToWxPay below builds its own handle from the app id
        // carried in the order.
        WXPay.getInstance(this).init();

        payTitleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ISCHECKED = true;
                } else {
                    ISCHECKED = false;
                }
            }
        });

        payGotoMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks the order request while the box is unticked; the only pay type ever sent
                // is "wxPay".
                if (!ISCHECKED) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("请选择微信支付！");
                    return;
                }
                payModel.getGotoPay(PayActivity.this, "wxPay");
            }
        });

    }

    @Override
    protected void initObserver() {
        payModel.getIsPayMoneyData().observe(this, new Observer<PayMoneyEntity>() {
            @Override
            public void onChanged(PayMoneyEntity payMoneyEntity) {
                // The amount arrives in fen and fenToYuan divides it by 100, e.g. 12345 becomes
                // "123.45". The currency sign is wrapped in small HTML so it renders smaller than
                // the digits.
                String content="<small>￥</small>"+fenToYuan(""+payMoneyEntity.getPayMoney());
                payTitleMoney.setText(Html.fromHtml(content));
            }
        });
        payModel.getGotoPayData().observe(this, new Observer<WxPayEntity>() {
            @Override
            public void onChanged(WxPayEntity wxPayEntity) {
                // Each order that PayModel posts triggers one launch of the WeChat app.
                goToWxPay(wxPayEntity);
            }
        });
    }

    /**
     * 支付
     */
    private void goToWxPay(WxPayEntity wxPayBean) {

        Out.out("微信appid==" + wxPayBean.getAppid());
        // The app id comes from the server's order, not from AppConstants.
        IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, wxPayBean.getAppid());
        // Checks run in order: is the app installed, then is its API level at least the minimum.
        // Only if both pass is a request sent; either failure just shows a toast.
        if (!api.isWXAppInstalled()) {
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("未安装微信，请先安装微信");
        } else if (api.getWXAppSupportAPI() < 570425345) {
            // 最低支持支付的微信SDK版本
            ToastUtils.setGravity(Gravity.CENTER, 0, 0);
            ToastUtils.showShort("微信版本过低，请先安装最新版微信");
        } else {
            // The app id is registered before sendReq so the WeChat app will accept the request.
            api.registerApp(wxPayBean.getAppid());
            PayReq req = new PayReq();
            req.appId = wxPayBean.getAppid();
            req.partnerId = wxPayBean.getPartnerid();
            req.prepayId = wxPayBean.getPrepayid();
            req.nonceStr = wxPayBean.getNoncestr();
            req.timeStamp = "" + wxPayBean.getTimestamp();
            // packageValue is fixed to the app's package string instead of being taken from the
            // order.
            req.packageValue = "com.cyvalor.stjp.student";
            req.sign = wxPayBean.getSign();
            api.sendReq(req);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof WxPayEvent) {
            WxPayEvent payEvent = (WxPayEvent) event;
            if (payEvent.isWxPaySuccess()) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("支付成功");
                finish();
            } else {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("支付失败，请重试。");
            }
        }

    }

    /**
     * 分转成元
     */
    private String fenToYuan(String fNumber) {
        // 获取NumberFormat实例
        NumberFormat nf = NumberFormat.getInstance();
        String moneyStr;
        try {
            // Parses the fen string and divides by 100, e.g. "100" gives 1.0, formatted as "1"
            // because the format allows up to two decimals without forcing any.
            double number = nf.parse(fNumber).doubleValue() / (double) 100;
            nf.setGroupingUsed(false);// 取消千 分位
            nf.setMaximumFractionDigits(2);// 百分位
            moneyStr = nf.format(number);
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the input is returned unchanged, so the raw fen figure would be
            // shown.
            moneyStr = fNumber;
        }
        return moneyStr;
    }
}
