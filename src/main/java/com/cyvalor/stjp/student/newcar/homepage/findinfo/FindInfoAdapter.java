/*
 * Binds each message to item_findinfo_view, writing its title, content and time and styling the
 * row as read or unread. Status 1 counts as read: grey text, red dot hidden, 已读 label and the
 * ms_ok_read image. Any other status value, such as 0 or 2, gets black text, a visible red dot, 未读
 * and ms_no_read. The view fields are overwritten on every convert call, so after binding they
 * point to the last row bound.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class FindInfoAdapter extends BaseQuickAdapter<FindInfoEntity.DataBean, BaseViewHolder> {
    /**
     * Kept from the constructor and used to load drawables from resources while binding.
     */
    private Context context;
    private ImageView itemMessageRed, itemMessageRedBg, itemMessageLookBg, itemMessageStatBg;
    /**
     * These hold the views of the row being bound and are reassigned on each convert call, so they
     * hold no per-row state.
     */
    private TextView itemMessageTel, itemMessageLook, itemMessageContext, itemMessageTime, itemMessageStat;

    public FindInfoAdapter(Context context, List<FindInfoEntity.DataBean> data) {
        super(R.layout.item_findinfo_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FindInfoEntity.DataBean item) {
        itemMessageRed = helper.getView(R.id.itemMessageRed);
        itemMessageRedBg = helper.getView(R.id.itemMessageRedBg);
        itemMessageTel = helper.getView(R.id.itemMessageTel);
        itemMessageLook = helper.getView(R.id.itemMessageLook);
        itemMessageLookBg = helper.getView(R.id.itemMessageLookBg);
        itemMessageContext = helper.getView(R.id.itemMessageContext);
        itemMessageTime = helper.getView(R.id.itemMessageTime);
        itemMessageStat = helper.getView(R.id.itemMessageStat);
        itemMessageStatBg = helper.getView(R.id.itemMessageStatBg);
        // The trailing space keeps the title text apart from the status image placed at its end.
        itemMessageTel.setText(item.getTitle() + " ");
        // With "" + value, a null content or time is shown as the text "null", not as an empty
        // string.
        itemMessageContext.setText("" + item.getContent());
        itemMessageTime.setText("" + item.getTime());
        // Only the exact value 1 counts as read; every other value takes the unread branch.
        if (item.getStatus() == 1) {
            itemMessageRed.setVisibility(View.GONE);
            itemMessageRed.setBackground(context.getResources().getDrawable(R.drawable.group_27745));
            itemMessageRedBg.setBackground(context.getResources().getDrawable(R.drawable.info_message_2));
            itemMessageTel.setTextColor(Color.parseColor("#999694"));
            itemMessageLook.setTextColor(Color.parseColor("#999694"));
            itemMessageStat.setText("已读");
            itemMessageStat.setTextColor(Color.parseColor("#ff888888"));
            itemMessageStatBg.setBackground(context.getResources().getDrawable(R.drawable.ms_ok_read));

            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_ok_read);
            // setCompoundDrawables draws a drawable only within its bounds, so they are set here
            // to 90 by 55 pixels; without bounds the image would not show.
            drawable.setBounds(0, 0, 90, 55);
            itemMessageTel.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Unread styling also resets every view the read branch changed, so a recycled row
            // does not keep the read look.
            itemMessageRed.setVisibility(View.VISIBLE);
            itemMessageRed.setBackground(context.getResources().getDrawable(R.drawable.info_message_red_shap));
            itemMessageRedBg.setBackground(context.getResources().getDrawable(R.drawable.info_message_1));
            itemMessageTel.setTextColor(Color.parseColor("#000000"));
            itemMessageLook.setTextColor(Color.parseColor("#000000"));
            itemMessageStat.setText("未读");
            itemMessageStat.setTextColor(Color.parseColor("#F24C17"));
            itemMessageStatBg.setBackground(context.getResources().getDrawable(R.drawable.ms_no_read));

            Drawable drawable = context.getResources().getDrawable(R.drawable.ms_no_read);
            drawable.setBounds(0, 0, 90, 55);
            itemMessageTel.setCompoundDrawables(null, null, drawable, null);
        }
    }

}
