/*
 * Opens the screen that matches a tapped push notification. JPushReceiver forwards the
 * notification's extras JSON under EXTRA_DATA, and this receiver parses it. When the app is in the
 * background it brings up MainActivity first. It then routes on content_type through ARouter
 * paths, passing an id or an education type where the target screen needs one.
 */
package com.cyvalor.stjp.student.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(JPushReceiver.EXTRA_DATA);
        try {
            JSONObject object = new JSONObject(extra);
            // optString yields an empty string for a missing key, so an absent content_type
            // matches no branch and only the MainActivity step can run.
            String contentType = object.optString("content_type");
            // MainActivity is launched before the target screen, so the screen opened below sits
            // on top of it.
            if (!AppUtils.isAppForeground()) {
                ARouter.getInstance().build("/app/MainActivity").navigation();
            }
            if (contentType.equals("CAR_FRE_CICLE_DETAILS")) { //话题
                String id = object.optString("id");
                // Routing needs a non-empty id; without one, nothing beyond MainActivity opens.
                if (!TextUtils.isEmpty(id)) {
                    ARouter.getInstance().build("/component_find/TopicDetailActivity").withString("TOPIC_ID", id).navigation();
                }
            } else if (contentType.equals("NEWS_DETAILS")) {  //资讯，不跳转
            } else if (contentType.equals("HOT_SPOT_VIDEO_DETAILS")) {//热点视频
                String id = object.optString("id");
                if (!TextUtils.isEmpty(id)) {
                    ARouter.getInstance().build("/component_find/HotSpotDetailActivity")
                            .withString("video_id", id)
                            .navigation();
                }
            } else if (contentType.equals("MESSAGE_DETAILS")) {
                String id = object.optString("id");
                if (!TextUtils.isEmpty(id)) {
                    ARouter.getInstance().build("/component_my/MessageDetailsSubActivity").withString("id", id).navigation();
                }
            } else if (contentType.equals("INSURANCE_DETAILS")) {//保险，不跳转
            } else if (contentType.equals("reply")) {
                // reply, STUDY and ORDER carry no payload and each opens a fixed screen.
                ARouter.getInstance().build("/component_home/ServiceActivity").navigation();
            } else if (contentType.equals("STUDY")) {
                ARouter.getInstance().build("/component_study/StudyTaskActivity").navigation();
            } else if (contentType.equals("ORDER")) {
                //打开订单列表
                ARouter.getInstance().build("/component_my/AllOrderActivity").navigation();
            } else if (contentType.equals("ARCHIVES")) {
                // ARCHIVES picks the educationType by industry: CONTINUE gives 0, SAFETY 1, SCORE
                // 2 and EMPLOYMENT 3. Any other value opens nothing.
                String industry = object.optString("industry");
                if (industry.equals("SYS_INDUSTRY_CONTINUE")) {
                    ARouter.getInstance().build("/component_study/MyStudyRecordFileActivity")
                            .withInt("educationType", 0).navigation();
                } else if (industry.equals("SYS_INDUSTRY_SAFETY")) {
                    ARouter.getInstance().build("/component_study/MyStudyRecordFileActivity")
                            .withInt("educationType", 1).navigation();

                } else if (industry.equals("SYS_INDUSTRY_SCORE")) {
                    ARouter.getInstance().build("/component_study/MyStudyRecordFileActivity").
                            withInt("educationType", 2).navigation();
                } else if (industry.equals("SYS_INDUSTRY_EMPLOYMENT")) {
                    ARouter.getInstance().build("/component_study/MyStudyRecordFileActivity")
                            .withInt("educationType", 3).navigation();
                }


            } else if (contentType.equals("SENDING")) {
                //打开消息列表
                ARouter.getInstance().build("/component_my/MessageActivity").navigation();
            }

        } catch (JSONException e) {
            // Malformed JSON is only logged. Because parsing comes first, no navigation happens,
            // not even to MainActivity.
            e.printStackTrace();
        }
    }
}
