/*
 * Feeds the feedback image grid from a list of image URLs owned by the caller, plus one trailing
 * add tile while there are fewer than three URLs. Clicks on a tile's picture and on its delete
 * icon go to a single OnItemClickListener together with the tile's position, and the listener
 * tells them apart by view id. The adapter keeps the caller's list instance, so the caller changes
 * that list and then calls notifyDataSetChanged.
 */
package com.cyvalor.stjp.student.newcar.opinion;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class OpinionImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list, not a copy; the grid reflects it after each notifyDataSetChanged.
     */
    private List<String> mList;
    private LayoutInflater inflater;//加载器

    private OnItemClickListener mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public OpinionImageAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);//创建Inflater对象
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot for the add tile: 0 URLs give 1 tile, 2 give 3, and 3 give a count of 4,
        // which is over 3, so 3 tiles and no add tile; a null list gives 1.
        int count = 1;
        if (null != mList) {
            count += mList.size();
        }
        return count > 3 ? mList.size() : count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated afresh on every call with convertView ignored, so the position captured by the
        // click listeners is always the tile's current one.
        View mView = inflater.inflate(R.layout.load_item_pic, parent, false);//加载布局
        final ImageView iv = mView.findViewById(R.id.pic_iv);
        final ImageView ivdel = mView.findViewById(R.id.img_del);
        if (mOnItemClickListener != null) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(iv, position);
                }
            });
        }
        if (mOnItemClickListener != null) {
            ivdel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(ivdel, position);
                }
            });
        }
        // Image tiles show the picture and the delete icon; the one extra position shows the
        // placeholder with the delete icon hidden.
        if (position < mList.size()) {
            String picUrl = mList.get(position);
            try {
                // Backslashes are stripped before loading; for example "a\/b" becomes "a/b".
                if (picUrl.contains("\\")) {
                    picUrl = picUrl.replace("\\", "");
                }
                Log.e("OpinionImgAdapter2", "picUrl===" + picUrl);
                Glide.with(mContext).load(picUrl).into(iv);
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(mContext).load(picUrl).into(iv);
            }
            ivdel.setVisibility(View.VISIBLE);
        } else {
            ivdel.setVisibility(View.GONE);
            iv.setImageResource(R.drawable.group_228);
        }
        return mView;
    }

    /**
     * The view passed is the clicked ImageView, the picture or the delete icon, which callers tell
     * apart by id.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

}
