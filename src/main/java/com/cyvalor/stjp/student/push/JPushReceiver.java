/*
 * Handles JPush broadcasts. It saves the registration id, marks unread messages with a badge, and
 * hands notification taps to JPushClickReceiver. Custom messages and other actions are only
 * logged.
 */
package com.cyvalor.stjp.student.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

public class JPushReceiver extends BroadcastReceiver {
    public static final String EXTRA_DATA = "EXTRA_DATA";
    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.d("onReceive - " + intent.getAction() + ", extras: " + bundle);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.d("JPush用户注册成功" + JPushInterface.getRegistrationID(context));
            // Stored in the default SPUtils preferences under jpush_register_id.
            SPUtils.getInstance().put("jpush_register_id", JPushInterface.getRegistrationID(context));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.d("接收到推送的自定义消息");
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // Every received notification sets the badge to 1 rather than adding to a running
            // count.
            LogUtils.d("接收到推送的通知");
            //应用接收到消息显示未读消息红点
            BadgeHelper.setBadgeCount(1);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.d("用户点击了通知");
            String extrasStr = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // The extras JSON is passed on as EXTRA_DATA in an explicit broadcast to
            // JPushClickReceiver, which does the routing.
            Intent clickIntent = new Intent(context, JPushClickReceiver.class);
            clickIntent.putExtra(EXTRA_DATA, extrasStr);
            context.sendBroadcast(clickIntent);
        } else {
            LogUtils.d("Unhandled intent - " + intent.getAction());
        }
    }
}
