/*
 * Binds each pace row of a training progress response to a card: the row name, hours learned, the
 * target in minutes or km, tags taken from the name, and a locked SeekBar whose thumb is a bitmap
 * with the percentage or a finished label drawn on it. convert does the whole bind, calling
 * setTextToImg to paint the label onto a copy of a drawable and setImgSize to scale it to 670 by
 * 210 before it becomes the thumb. The view fields hold whichever row was bound last and are
 * looked up again at the start of each bind. createBitmap3 is a static helper that draws text and
 * a measured view onto one bitmap.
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

public class TraSubThereAdapter extends BaseQuickAdapter<TraSubThereEntity.PaceBean, BaseViewHolder> {

    private LinearLayout itemTraLayout,tutorialView;
    private Context context;
    /**
     * The same list reference that is handed to the base adapter.
     */
    private List<TraSubThereEntity.PaceBean> data;
    private TextView itemTraKe, itemTraName, itemTraBX, itemTraFZ, itemTraStudyTime, itemTraTutorialTime,itemTraTutorialTimeName;
    private SeekBar seekBar;

    public TraSubThereAdapter(Context context, List<TraSubThereEntity.PaceBean> data) {
        super(R.layout.item_fragmen_tra_view, data);
        this.context = context;
        this.data = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, TraSubThereEntity.PaceBean item) {
        itemTraKe = helper.getView(R.id.itemTraKe);
        itemTraName = helper.getView(R.id.itemTraName);
        itemTraLayout = helper.getView(R.id.itemTraLayout);
        itemTraBX = helper.getView(R.id.itemTraBX);
        itemTraFZ = helper.getView(R.id.itemTraFZ);
        itemTraStudyTime = helper.getView(R.id.itemTraStudyTime);
        itemTraTutorialTime = helper.getView(R.id.itemTraTutorialTime);
        tutorialView=helper.getView(R.id.tutorialView);
        // Hidden on every bind, whatever the row holds.
        tutorialView.setVisibility(View.GONE);
        itemTraTutorialTimeName=helper.getView(R.id.itemTraTutorialTimeName);
        seekBar = helper.getView(R.id.seekBar);
        //设置seekbar不能滑动
        seekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });


        //显示判断
        try {
            // A null or empty name hides the name layout; otherwise the "必学" tag and the minute
            // label are shown only when the name contains that text.
            String name = item.getName();
            if (TextUtils.isEmpty(name)) {
                itemTraLayout.setVisibility(View.GONE);

            } else {
                itemTraLayout.setVisibility(View.VISIBLE);

                if (name.contains("必学")) {
                    itemTraBX.setVisibility(View.VISIBLE);
                } else {
                    itemTraBX.setVisibility(View.GONE);
                }

                if (name.contains("分钟")) {
                    itemTraFZ.setVisibility(View.VISIBLE);
                    try {
                        //【必学】每课累计学习满10分钟 √
                        String[] split = name.replace("】", "").split("学", 2);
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


        //进度
        try {
            // The max and progress are reset on each bind because rows are recycled. "85%" gives 85
            // of 100, and "85.5%" gives 85. "120%" raises the max to 120 so the bar shows full. A
            // null throws and is caught, leaving the bar empty.
            seekBar.setMax(100);
            seekBar.setProgress(0);
            int progress = (int) Float.parseFloat(item.getTotal_pace().replace("%",""));
            if (progress >= 100) {
                seekBar.setMax(progress);
            }

            seekBar.setProgress(progress);
        }catch (Exception e){
          e.printStackTrace();
        }


        // Appending "" turns a null value into the text "null" instead of throwing.
        itemTraName.setText(item.getName() + "");
        itemTraStudyTime.setText(item.getLearned() + "");
        itemTraTutorialTime.setText(item.getNeed_full() + "分钟");



        try {
            // A null name throws here and is printed, leaving itemTraKe as a recycled row left it.
            if (item.getName().contains("总学时") || item.getName().contains("其他课程")) {
                itemTraKe.setVisibility(View.GONE);
            } else {
                itemTraKe.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }



        //当前
        String total_pace = "0%";
        if (!TextUtils.isEmpty(item.getTotal_pace())) {
            String pace = item.getTotal_pace().contains("%") ?
                    item.getTotal_pace().replace("%", "") : item.getTotal_pace();
            if (!TextUtils.isEmpty(pace)) {
                if (pace.equals("100")) {
                    total_pace = "已完成";
                } else {
                    total_pace = pace + "%";
                }
            }
        }

        // These two row names get no bar or target time; every other row sets them visible again,
        // which recycled rows need.
        if ("实操教学".equals(item.getName())||"模拟教学".equals(item.getName())){
            seekBar.setVisibility(View.GONE);
            itemTraTutorialTimeName.setVisibility(View.GONE);
            itemTraTutorialTime.setVisibility(View.GONE);

        }else{
            seekBar.setVisibility(View.VISIBLE);
            itemTraTutorialTimeName.setVisibility(View.VISIBLE);
            itemTraTutorialTime.setVisibility(View.VISIBLE);

        }

        // Names containing "里程" show the target in km, replacing the minutes text set a few lines
        // earlier in the same bind.
        if (item.getName() != null && item.getName().contains("里程")){
            itemTraTutorialTime.setText(item.getNeed_full() + "km");

        }else{
            itemTraTutorialTime.setText(item.getNeed_full() + "分钟");

        }

        // The label is painted on the drawable copy first and then scaled to 670x210 pixels.
        Bitmap bitmap = setTextToImg(total_pace);
        bitmap = setImgSize(bitmap, 670, 210);

        //显示
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        // A bitmap carrying no density gets the display's metrics as its target density, so the
        // drawable is sized for this screen.
        if (drawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(context.getResources().getDisplayMetrics());
        }
        seekBar.setThumb(drawable);
        int width = seekBar.getMeasuredWidth();
        int progressWidth = seekBar.getProgressDrawable().getBounds().width();
        int paddingRight = seekBar.getPaddingRight();
        // The thumb offset is a fixed 40 pixels.
        seekBar.setThumbOffset(40);
        seekBar.setEnabled(false);//不可用


    }


    /**
     * 加文字
     *
     * @param content
     * @param view
     * @param width
     * @param height
     * @return
     */
    public static Bitmap createBitmap3(String content, View view, int width, int height) {
        // Both specs are EXACTLY, so the view measures to width by height and the bitmap below
        // takes that size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        //调用measure()方法，才有宽高，setText字后才显示
        view.measure(widthSpec, heightSpec);//控件设置字，先设置，在计算
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(12);
        // 设置paint的字体大小
        paint.setTextSize(50f);
        //绘制文字 content是显示的文字
        c.drawText(content, 200, 400, paint);
        view.draw(c);
        return b;
    }


    private Bitmap setTextToImg(String str) {

        // Canvas needs a mutable bitmap, so the resource bitmap is copied with mutable set to
        // true; the text goes onto that copy only.
        Bitmap map = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.group_27748)).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        try {
            Canvas canvas = new Canvas(map);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setTextSize(35);
            paint.setColor(Color.parseColor("#FFFFFF"));//设置颜色
            // Percent labels start at width/1.8 and others at width/2.1, with the baseline at
            // height/1.5; for a 300-pixel-wide image that is x 166.7 versus 142.9.
            if (str.contains("%")) {
                canvas.drawText(str, (float) (map.getWidth() / 1.8), (float) (map.getHeight() / 1.5), paint);
            } else {

                canvas.drawText(str, (float) (map.getWidth() / 2.1), (float) (map.getHeight() / 1.5), paint);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }


    public Bitmap setImgSize(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高.
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片.
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;

    }
}
