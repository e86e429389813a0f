/*
 * Tests the theory-fee pay screen: the price shown after loading, the refusal when the WeChat Pay
 * box is unticked, and the hand-off of the order to WeChat. WeChat's answer arrives through
 * WXPayEntryActivity's onResp, which payResult drives directly, while the pay screen stays open
 * behind it. Each test starts from cleared preferences and a fresh sign-in.
 */
package com.cyvalor.stjp.student.newcar.pay;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J8: paying the theory fee with WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @Before
    public void signIn() throws Exception {
        // Clearing stored preferences first stops a login or flag saved by an earlier test from
        // carrying over before the sign-in.
        SPUtils.getInstance().clear();
        TestBackend.signIn("13800000002", "abc123");
    }


    /**
     * Builds the entry activity and calls onResp with only errCode set. The entry must finish
     * itself, and the idle lets the pay screen's toast and reaction run.
     */
    private static void payResult(int errCode) {
        ActivityController<WXPayEntryActivity> entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.get().onResp(resp);
        assertTrue(entry.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPriceChecksBoxAndHandsOrderToWeChat() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        TextView money = activity.findViewById(R.id.payTitleMoney);
        // The price arrives from the backend, so the text is awaited until it is non-empty.
        waitFor(() -> money.getText().length() > 0);
        assertEquals("￥199", money.getText().toString());

        // One click unticks the box, which shows it starts ticked. Paying is then refused.
        activity.findViewById(R.id.payTitleCheck).performClick();
        activity.findViewById(R.id.payGotoMoney).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择微信支付！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.payTitleCheck).performClick();
        activity.findViewById(R.id.payGotoMoney).performClick();
        // Ticked again, the order proceeds to WeChat. The test environment reports WeChat as
        // missing, and that toast follows the order request, so it is awaited.
        waitFor(() -> "未安装微信，请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payResultFromWeChatClosesOnSuccessOnly() throws Exception {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // A cancelled payment shows the failure toast and leaves the pay screen open.
        payResult(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败，请重试。", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Only ERR_OK shows success and finishes the pay screen.
        payResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
