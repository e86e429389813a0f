/*
 * Binds each image record of a training session to a card in the horizontal strip. It loads the
 * picture from its URL, shows the record's time and type, and maps the review status to a label
 * and an icon. BaseQuickAdapter inflates item_trasub_img_view for each row and calls convert with
 * the matching list element.
 */
package com.cyvalor.stjp.student.newcar.train.del;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class TraSubDelImgAdapter extends BaseQuickAdapter<TraSubEntity.ImgListBean, BaseViewHolder> {

    private SimpleDraweeView itemDelImg;
    private ImageView itemDelImgBg;
    private TextView itemDelImgBgText,itemDelImgTime,itemDelPicName;

    private Context context;

    public TraSubDelImgAdapter(Context context, List<TraSubEntity.ImgListBean> data) {
        super(R.layout.item_trasub_img_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TraSubEntity.ImgListBean item) {
        itemDelImg = helper.getView(R.id.itemDelImg);
        itemDelImgBg = helper.getView(R.id.itemDelImgBg);
        itemDelImgBgText = helper.getView(R.id.itemDelImgBgText);
        itemDelImgTime = helper.getView(R.id.itemDelImgTime);
        itemDelPicName = helper.getView(R.id.itemDelPicName);

        // A URL that fails to parse or load is caught, so the card still gets its text and status.
        try {
            itemDelImg.setImageURI(Uri.parse(item.getUrl()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        itemDelImgTime.setText(item.getTime());
        itemDelPicName.setText(item.getType());

        // Statuses 0 and 2 share the close icon and differ only in their label. Any other value
        // leaves the label and icon as the reused view last had them.
        if (item.getStatus() == 0) {
            itemDelImgBgText.setText("未审核");
            itemDelImgBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
        } else if (item.getStatus() == 1) {
            itemDelImgBgText.setText("已通过");
            itemDelImgBg.setBackground(context.getResources().getDrawable(R.drawable.ic_check_one));
        } else if (item.getStatus() == 2) {
            itemDelImgBgText.setText("不通过");
            itemDelImgBg.setBackground(context.getResources().getDrawable(R.drawable.ic_close_one));
        }

    }
}
