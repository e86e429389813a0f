/*
 * Binds each progress entry (a named learning category) to a row of item_fragmen_tra_view. convert
 * looks up the row's views and sets the visibility of the required-amount labels from must_minute
 * and the special names "其他课程" and "总学时". It then fills in the texts and turns the SeekBar into a
 * read-only progress display. The SeekBar's thumb is a bitmap with the percent, or "已完成", drawn on
 * it. setTextToImg draws that text onto a copy of a drawable resource, and setImgSize scales the
 * result to a fixed pixel size. The view fields are overwritten on every convert call, so they
 * always refer to the row bound last.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class TraSubAdapter extends BaseQuickAdapter<TraSubEntity.PaceBean, BaseViewHolder> {

    /**
     * Used for resources: the thumb background drawable and the display metrics.
     */
    private Context context;
    private List<TraSubEntity.PaceBean> data;
    private TextView itemTraKe;
    private TextView itemTraName;
    private LinearLayout itemTraLayout;
    private TextView itemTraBX;
    private TextView itemTraFZ;
    private TextView itemTraStudyTime;
    private TextView itemTraTutorialTime;
    private SeekBar seekBar;
    private LinearLayout tutorialView;
    private TextView itemTraTutorialTimeName;

    public TraSubAdapter(Context context, @Nullable List<TraSubEntity.PaceBean> data) {
        super(R.layout.item_fragmen_tra_view, data);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TraSubEntity.PaceBean item) {
        itemTraKe = helper.getView(R.id.itemTraKe);
        itemTraName = helper.getView(R.id.itemTraName);
        itemTraLayout = helper.getView(R.id.itemTraLayout);
        itemTraBX = helper.getView(R.id.itemTraBX);
        itemTraFZ = helper.getView(R.id.itemTraFZ);
        itemTraStudyTime = helper.getView(R.id.itemTraStudyTime);
        itemTraTutorialTime = helper.getView(R.id.itemTraTutorialTime);
        tutorialView = helper.getView(R.id.tutorialView);
        tutorialView.setVisibility(View.GONE);
        itemTraTutorialTimeName = helper.getView(R.id.itemTraTutorialTimeName);
        seekBar = helper.getView(R.id.seekBar);
        // Returning true consumes every touch, so the user cannot drag the thumb.
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        // A must_minute above zero shows both the required label and the amount. Zero or less
        // hides both, and the name checks below may change that again.
        int must_minute = item.getMust_minute();
        try {

            itemTraFZ.setText(must_minute + "分钟");
            if (must_minute > 0) {
                itemTraBX.setVisibility(View.VISIBLE);
                itemTraFZ.setVisibility(View.VISIBLE);
            } else {
                itemTraFZ.setVisibility(View.GONE);
                itemTraBX.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // name must not be null, because equals is called on it outside any try. This check runs
        // after the must_minute block, so it wins. "其他课程" hides the required label and switches
        // the unit to 课时. Any other name shows the label again: for example, must_minute 0 with
        // the name "科目一" leaves that label visible while the amount stays hidden.
        if (item.getName().equals("其他课程")) {
            itemTraBX.setVisibility(View.GONE);
            itemTraFZ.setText(must_minute + "课时");
        } else {
            itemTraBX.setVisibility(View.VISIBLE);
        }

        // Runs last, so "总学时" always hides both labels, whatever must_minute is.
        if (item.getName().equals("总学时")) {
            itemTraBX.setVisibility(View.GONE);
            itemTraFZ.setVisibility(View.GONE);
        }


        // 设置总进度
        try {
            // The maximum stays at 100 unless the pace reaches it. A pace of 40 fills 40/100 of
            // the bar, and a pace of 130 sets the maximum to 130, so the bar is full.
            seekBar.setMax(100);
            int total_pace = item.getTotal_pace();
            if (total_pace >= 100) {
                seekBar.setMax(total_pace);
            }
            seekBar.setProgress(total_pace);
        } catch (Exception e) {
            e.printStackTrace();
        }

        itemTraName.setText("" + item.getName());
        itemTraStudyTime.setText("" + item.getLearned());
        itemTraTutorialTime.setText(item.getNeed_full_minute() + "分钟");

        try {
            // contains, unlike the equals checks above, also hides the label for names that only
            // include these words.
            if (item.getName().contains("总学时") || item.getName().contains("其他课程")) {
                itemTraKe.setVisibility(View.GONE);
            } else {
                itemTraKe.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        String text;
        // The thumb text depends on the pace: for example, 57 gives "57%", while 100 or more gives
        // "已完成".
        if (item.getTotal_pace() >= 100) {
            text = "已完成";
        } else {
            text = item.getTotal_pace() + "%";
        }
        // Names containing "里程" show need_full_minute with the unit 里程 instead of 分钟, replacing
        // the text set a few lines above.
        if (item.getName().contains("里程")) {
            itemTraTutorialTime.setText(item.getNeed_full_minute() + "里程");
        } else {
            itemTraTutorialTime.setText(item.getNeed_full_minute() + "分钟");
        }

        // The thumb bitmap is scaled to exactly 670 by 210 pixels, whatever the size of the source
        // drawable.
        int width = 670;
        int heigth = 210;
        Bitmap bitmap = setTextToImg(text);
        Bitmap img = setImgSize(bitmap, width, heigth);

        BitmapDrawable bm = new BitmapDrawable(img);
        // When the bitmap carries no density, the drawable's target density is set from the
        // display metrics, so its drawn size is worked out for this screen.
        if (bm.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            bm.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        seekBar.setThumb(bm);
        int measuredWidth = seekBar.getMeasuredWidth();
        int progressWidth = seekBar.getProgressDrawable().getBounds().width();
        int paddingRight = seekBar.getPaddingRight();
        // Lets the thumb extend 40 pixels beyond the ends of the track.
        seekBar.setThumbOffset(40);
        // Disabling the SeekBar, on top of the touch listener, stops all user changes, including
        // from the keyboard.
        seekBar.setEnabled(false);

    }


    /**
     * Renders v into a new ARGB_8888 bitmap of width by height. The white text is drawn at (200,
     * 400) before the view, so anything the view paints there covers it.
     */
    public static Bitmap createBitmap3(String text, View v,
                                       int width, int height) {
        // 按指定宽高测量并布局，之后才能得到宽高
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0,
                v.getMeasuredWidth(),
                v.getMeasuredHeight());

        Bitmap bmp = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas cas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(12);
        paint.setTextSize(50);

        cas.drawText(text, 200, 400, paint);
        v.draw(cas);
        return bmp;
    }

    //将文字绘制到背景图上
    private Bitmap setTextToImg(String text) {
        // The cast needs the resource to be a BitmapDrawable; any other drawable type throws
        // ClassCastException.
        Drawable textbg = context.getResources().getDrawable(R.drawable.group_27748);
        Bitmap bitmap = ((BitmapDrawable) textbg).getBitmap();
        // Resource bitmaps are immutable, and a Canvas needs a mutable bitmap, so the text is
        // drawn on a copy.
        Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true); //防止边缘的锯齿
        paint.setDither(true);
        paint.setTextSize(35);
        paint.setColor(Color.parseColor("#FFFFFF"));
        // The text's start x depends on its kind: percent text starts at width/1.8, and "已完成" at
        // width/2.1. On a 300-pixel-wide image that is about 166.7 and 142.9. The baseline sits at
        // two thirds of the height.
        if (text.contains("%")) {
            canvas.drawText(text, (float) (bitmap.getWidth() / 1.8), (float) (bitmap.getHeight() / 1.5), paint);
        } else {
            canvas.drawText(text, (float) (bitmap.getWidth() / 2.1), (float) (bitmap.getHeight() / 1.5), paint);
        }
        return mutableBitmap;
    }


    /**
     * 对图片进行缩放
     *
     * @param bm        //Bitmap
     * @param newWidth  //宽度
     * @param newHeight //高度
     * @return //新的Bitmap
     */
    public Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, a 335×105
        // source becomes 670×210 with a factor of 2.0 on both axes.
        int width = bm.getWidth();
        int height = bm.getHeight();

        // 计算缩放比例
        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

}
