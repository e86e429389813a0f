/*
 * Binds StudyTimeEntity rows into the study-time item layout for a BaseQuickAdapter list. convert
 * looks up the five views of each row, fills them from the item, and picks the background image
 * from the status code. StudyTimeView applies the same binding rules to banner pages.
 */
package com.cyvalor.stjp.student.newcar.homepage.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class StudyTimeAdapter extends BaseQuickAdapter<StudyTimeEntity, BaseViewHolder> {
    /**
     * Kept only to resolve drawables in convert.
     */
    private Context context;
    /**
     * These view fields are overwritten on every convert call and hold only the row bound last;
     * they carry no per-row state.
     */
    private TextView itemStudyTimeShow;//有效学车里程
    private ImageView itemStudyTimeShowBg;//背景
    private TextView itemStudyTimeShow_1;//当前学习时长
    private TextView itemStudyTimeShow_2;//累计无效时长
    private TextView itemStudyTimeShow_3;//累计需补缴学币

    public StudyTimeAdapter(Context context, @Nullable List<StudyTimeEntity> data) {
        super(R.layout.item_banner_item_view, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, StudyTimeEntity item) {
        itemStudyTimeShow = helper.getView(R.id.itemStudyTimeShow);
        itemStudyTimeShowBg = helper.getView(R.id.itemStudyTimeShowBg);
        itemStudyTimeShow_1 = helper.getView(R.id.itemStudyTimeShow_1);
        itemStudyTimeShow_2 = helper.getView(R.id.itemStudyTimeShow_2);
        itemStudyTimeShow_3 = helper.getView(R.id.itemStudyTimeShow_3);

        //根据status显示状态，0有效1无效2超0无效
        if (item.getStatus() == 0) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_27745));//有效
        } else if (item.getStatus() == 1) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_27746));//无效
        } else if (item.getStatus() == 2) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_338));//超0无效
        } else if (item.getStatus() == 3) {
            itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_347));
        }
        // Prefixing an empty string turns the value into text; a bare int passed to setText would
        // be read as a string resource id.
        itemStudyTimeShow.setText("" + item.getKm());//累计里程
        itemStudyTimeShow_1.setText("" + item.getDuration());//当前学习时长
        itemStudyTimeShow_2.setText("" + item.getTotalinvalidtime());//累计无效时长
        itemStudyTimeShow_3.setText("" + item.getNeedfultime());//累计无效时长补缴学币
    }
}
