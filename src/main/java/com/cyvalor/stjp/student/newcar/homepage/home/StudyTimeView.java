/*
 * Shows one StudyTimeEntity as a banner page. createView inflates the study-time item layout and
 * caches its five child views in fields, and onBind writes the entity into those cached views.
 * Because the fields belong to the holder instance, onBind only works after createView has run on
 * that same instance.
 */
package com.cyvalor.stjp.student.newcar.homepage.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.holder.BannerViewHolder;
import com.cyvalor.stjp.student.R;

public class StudyTimeView implements BannerViewHolder<StudyTimeEntity> {

    private TextView itemStudyTimeShow;//有效学车里程
    private ImageView itemStudyTimeShowBg;//背景
    private TextView itemStudyTimeShow_1;//当前学习时长
    private TextView itemStudyTimeShow_2;//累计无效时长
    private TextView itemStudyTimeShow_3;//累计需补缴学币

    @Override
    public View createView(Context context) {
        // 返回页面布局文件
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_banner_item_view, null);
        itemStudyTimeShow = inflate.findViewById(R.id.itemStudyTimeShow);
        itemStudyTimeShowBg = inflate.findViewById(R.id.itemStudyTimeShowBg);
        itemStudyTimeShow_1 = inflate.findViewById(R.id.itemStudyTimeShow_1);
        itemStudyTimeShow_2 = inflate.findViewById(R.id.itemStudyTimeShow_2);
        itemStudyTimeShow_3 = inflate.findViewById(R.id.itemStudyTimeShow_3);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, StudyTimeEntity studyTimeEntity) {
        //根据status显示状态，0有效1无效2超0无效
        if (studyTimeEntity.getStatus() == 0) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_27745));//有效
        } else if (studyTimeEntity.getStatus() == 1) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_27746));//无效
        } else if (studyTimeEntity.getStatus() == 2) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_338));//超0无效
        } else if (studyTimeEntity.getStatus() == 3) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_347));
        }
        // Concatenating with an empty string forces text, so setText never gets a bare int that it
        // would treat as a resource id.
        itemStudyTimeShow.setText("" + studyTimeEntity.getKm());//累计里程
        itemStudyTimeShow_1.setText("" + studyTimeEntity.getDuration());//当前学习时长
        itemStudyTimeShow_2.setText("" + studyTimeEntity.getTotalinvalidtime());//累计无效时长
        itemStudyTimeShow_3.setText("" + studyTimeEntity.getNeedfultime());//累计无效时长补缴学币
    }
}
