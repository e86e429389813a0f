/*
 * Binds each subject-two pace row to item_fragmen_tra_view: its name, its learned time, the
 * required amount with a km or minute unit, badges picked from substrings of the name, and a
 * SeekBar that users cannot move. The bar's thumb is a bitmap built for each row. setTextToImg
 * draws the progress label onto a copy of a drawable, setImgSize scales it to 670 by 210 pixels,
 * and convert installs it. The view fields are reassigned on every convert call, so they only
 * refer to the row being bound. Most steps sit in their own try block, so a bad field skips that
 * step rather than the whole row.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

/**
 * 二科适配器
 */
public class TraSubTwoAdapter extends BaseQuickAdapter<TraSubTwoEntity.PaceBean,
        BaseViewHolder> {


    private Context context;
    private List<TraSubTwoEntity.PaceBean> data;
    /**
     * Overwritten by each convert call; these hold the views of the row last bound, not per-row
     * state.
     */
    private TextView itemTraKe, itemTraName, itemTraBX, itemTraFZ;
    private LinearLayout itemTraLayout, tutorialView;
    //培训时长
    private TextView itemTraStudyTime;
    //指导教学时长
    private TextView itemTraTutorialTime;
    //指导教学时长名称
    private TextView itemTraTutorialTimeName;

    private SeekBar seekBar;

    public TraSubTwoAdapter(Context context, List<TraSubTwoEntity.PaceBean> data) {
        super(R.layout.item_fragmen_tra_view, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, TraSubTwoEntity.PaceBean item) {
        itemTraKe = helper.getView(R.id.itemTraKe);
        itemTraName = helper.getView(R.id.itemTraName);
        itemTraLayout = helper.getView(R.id.itemTraLayout);
        itemTraBX = helper.getView(R.id.itemTraBX);
        itemTraFZ = helper.getView(R.id.itemTraFZ);
        itemTraStudyTime = helper.getView(R.id.itemTraStudyTime);
        itemTraTutorialTime = helper.getView(R.id.itemTraTutorialTime);
        tutorialView = helper.getView(R.id.tutorialView);
        // The tutorial block is hidden for every row.
        tutorialView.setVisibility(View.GONE);
        itemTraTutorialTimeName = helper.getView(R.id.itemTraTutorialTimeName);
        seekBar = helper.getView(R.id.seekBar);
        // Returning true consumes every touch, so the user cannot drag the bar.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        try {
            String mName = item.getName();
            // isEmpty also covers a null name, which hides the whole layout.
            if (TextUtils.isEmpty(mName)) {
                itemTraLayout.setVisibility(View.GONE);
            } else {
                itemTraLayout.setVisibility(View.VISIBLE);
                //必学
                if (mName.contains("必学")) {
                    itemTraBX.setVisibility(View.VISIBLE);
                } else {
                    itemTraBX.setVisibility(View.GONE);
                }
                //分钟
                if (mName.contains("分钟")) {
                    itemTraFZ.setVisibility(View.VISIBLE);
                    try {
                        // Drops the closing bracket, then keeps everything after the first 学. For
                        // 必学30分钟】 the split is [必, 30分钟], so the badge shows 30分钟. A name with no
                        // 学 has no second part; the resulting exception is caught, and the badge
                        // keeps its earlier text.
                        String str = mName.replace("】", "");
                        String[] split = str.split("学", 2);
                        itemTraFZ.setText(split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    itemTraFZ.setVisibility(View.GONE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //默认100最大
            seekBar.setMax(100);
            //当前进度
            String total_pace = item.getTotal_pace().replace("%", "");
            // For 85% the bar shows 85 of 100. For 120% the maximum becomes 120, so the bar is
            // full. A value that is not a whole number, or a null total_pace, throws and is
            // caught, leaving the maximum at 100 and the earlier progress in place.
            int progress = Integer.valueOf(total_pace);
            if (progress >= 100) {
                //当前数值大
                seekBar.setMax(progress);
            }
            seekBar.setProgress(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null name shows as the text null.
        itemTraName.setText("" + item.getName());
        itemTraStudyTime.setText("" + item.getLearned());
        // Provisional; the block below sets the same text again, with the unit chosen from the
        // name.
        itemTraTutorialTime.setText(item.getNeed_full() + "分钟");

        //判断是否需要消课
        try {
            // A null name throws here and leaves the badge as it was.
            String name = item.getName();
            if (name.contains("总学时") || name.contains("其他课程")) {
                itemTraKe.setVisibility(View.GONE);
            } else {
                itemTraKe.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //设置进度提示
        try {
            // Label rule: a null or empty total_pace gives 0%, and 100 or 100% gives 已完成. A bare %
            // gives 0%. Any other value, such as 85, becomes 85%, so 120 stays 120%.
            String str = "0%";
            if (!TextUtils.isEmpty(item.getTotal_pace())) {
                str = item.getTotal_pace().replace("%", "");
                if (!TextUtils.isEmpty(str)) {
                    if (str.equals("100")) {
                        str = "已完成";
                    } else {
                        str = str + "%";
                    }
                } else {
                    str = "0%";
                }
            }

            // These two exact names hide the bar and the requirement. If the name is null this
            // throws, and the rest of the block, including the thumb, is skipped.
            if (item.getName().equals("实操教学") || item.getName().equals("模拟教学")) {
                seekBar.setVisibility(View.GONE);
                itemTraTutorialTimeName.setVisibility(View.GONE);
                itemTraTutorialTime.setVisibility(View.GONE);
            } else {
                seekBar.setVisibility(View.VISIBLE);
                itemTraTutorialTimeName.setVisibility(View.VISIBLE);
                itemTraTutorialTime.setVisibility(View.VISIBLE);
            }

            if (item.getName().contains("里程")) {
                itemTraTutorialTime.setText(item.getNeed_full() + "km");
            } else {
                itemTraTutorialTime.setText(item.getNeed_full() + "分钟");
            }

            // The label is drawn on the thumb bitmap, which is then scaled to a fixed 670 by 210
            // pixels whatever the screen density.
            Bitmap setBitmap = setTextToImg(str);
            //设置大小
            setBitmap = setImgSize(setBitmap, 670, 210);
            //转为Drawable
            BitmapDrawable drawable = new BitmapDrawable(setBitmap);
            //密度默认 设为0时会显示不出来
            if (drawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
                drawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
            //设置进度图片
            seekBar.setThumb(drawable);

            //获取seekBar的宽度
            int skbarWidth = seekBar.getMeasuredWidth();
            skbarWidth = seekBar.getProgressDrawable().getBounds().width();
            int paddingRight = seekBar.getPaddingRight();
            //调整滚动图片位置
            seekBar.setThumbOffset(40);


            // Disabled after the thumb is set, on top of the touch block above.
            seekBar.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Measures mView to exactly w by h, lays it out and renders into a new ARGB_8888 bitmap of
     * that size. White 50-pixel text is drawn at (200, 400) first, then the view is drawn over it.
     */
    public static Bitmap createBitmap3(String text, View mView, int w, int h) {
        mView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);//新建画布
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);    //设置画笔颜色
        paint.setStyle(Paint.Style.FILL);   //设置画笔风格
        paint.setStrokeWidth(12);   //画笔粗细
        paint.setTextSize(50);
        canvas.drawText(text, 200, 400, paint); //画布上绘制文字
        mView.draw(canvas);
        return bitmap;
    }

    //生成消课图片
    private Bitmap setTextToImg(String result) {
        // The resource bitmap is copied as a mutable ARGB_8888 bitmap because Canvas needs a
        // mutable bitmap; drawing on the copy also leaves the shared drawable untouched.
        Bitmap bmp = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.group_27748)).getBitmap();
        bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        try {
            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setTextSize(35);
            paint.setColor(Color.parseColor("#FFFFFF"));
            // Percent labels start at 1/1.8 of the width and other labels at 1/2.1, both on a
            // baseline at 2/3 of the height; on a 300-pixel-wide image that is x 166.7 versus
            // 142.9.
            if (result.contains("%")) {
                canvas.drawText(result, (float) (bmp.getWidth() / 1.8), (float) (bmp.getHeight() / 1.5), paint);
            } else {
                canvas.drawText(result, (float) (bmp.getWidth() / 2.1), (float) (bmp.getHeight() / 1.5), paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    //缩放图片
    public Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Width and height get separate factors, so the aspect ratio is not kept: a 335 by 105
        // source scales by 2.0 and 2.0, while a 300 by 105 source scales by about 2.23 and 2.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
