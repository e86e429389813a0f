/*
 * Drives three widgets directly: swipes on MVideoPlayView's control area, a deletion in a
 * PhotoSelectorLayout grid held at its maximum, and HarlfCircularProgressView drawn with two
 * colours into a bitmap. layout gives a fixed 1000x600 size, and swipe sends one down, move and up
 * event at a fixed x.
 */
package com.cyvalor.stjp.student.newcar.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.achievement.AchievementActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The widget calls no screen reaches: MVideoPlayView and PhotoSelectorLayout (J35, unused), and the
 * two-colour progress of HarlfCircularProgressView (J13's score arc takes a single colour).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 600);
    }

    private static void swipe(View view, float x, float fromY, float toY) {
        // All three events share the down time t. The distance moved is fromY minus toY, which is
        // 100 px in both swipes.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void videoSwipesSetBrightnessAndVolumeOnTheirWholeScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 15 and a volume of 9 make the 60% starting point that the swipe below adds
        // to.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        MVideoPlayView video = new MVideoPlayView(activity, activity, "http://127.0.0.1/v.mp4");
        layout(video);
        View control = video.findViewById(R.id.rl_control);

        // 100 px up on the right half: brightness 150 + 30.
        swipe(control, 800, 400, 300);
        // screenBrightness is a fraction of 1, so 180 on the 0 to 255 system scale reads as
        // 180/255, about 0.706.
        assertEquals(180 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // 100 px up on the left half: volume 60% + 20% of a maximum of 15.
        swipe(control, 200, 400, 300);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void photoGridKeepsItsMaximumColumnsAndAddTile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSelectorLayout grid = new PhotoSelectorLayout(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(grid);
        grid.setMaxSize(3);
        grid.setData(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg"));
        // With a maximum of 3, four paths keep three. The later deletion leaves b and c, so a, b
        // and c were the ones kept.
        assertEquals(3, grid.getImageData().size());

        grid.setItemSpanCount(4);
        layout(grid);
        assertEquals(3, grid.getChildCount());
        // Three photos at the maximum leave no add tile. Each column is the screen width, less 8
        // dp for each of the three gaps, split four ways.
        assertEquals((grid.getScreenWidth() - grid.dp2px(8 * 3)) / 4, grid.getChildAt(0).getLayoutParams().width);

        // Deleting at the maximum brings the add tile back, and the grid is told of both changes.
        int[] notified = {grid.getAdapter().getItemCount()};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                notified[0] -= count;
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notified[0] += count;
            }
        });
        grid.getChildAt(0).findViewById(R.id.iv_del).performClick();
        assertEquals(grid.getAdapter().getItemCount(), notified[0]);
        layout(grid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("b.jpg", "c.jpg"), grid.getImageData());
        assertEquals(3, grid.getChildCount());
        // The third child is now the add tile, whose delete icon is invisible.
        assertEquals(View.INVISIBLE, grid.getChildAt(2).findViewById(R.id.iv_del).getVisibility());
    }

    /**
     * NATIVE graphics makes Robolectric really paint the canvas, so pixels can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoColourProgressKeepsTheGreyBackgroundArc() {
        Intent score = new Intent().putExtra("ZQ", "0").putExtra("CW", "5").putExtra("YG", "5").putExtra("km", "1");
        AchievementActivity achievement = Robolectric.buildActivity(AchievementActivity.class, score).setup().get();
        HarlfCircularProgressView arc = achievement.findViewById(R.id.progressView);
        arc.setProgColor(R.color.colorPrimary, R.color.colorAccent);
        int w = arc.getWidth(), h = arc.getHeight();
        // Measures again at the size the activity gave the view, now that two colours are set.
        arc.requestLayout();
        arc.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        arc.draw(new Canvas(bitmap));
        // The top of the half circle lies on the background stroke (10dp wide); progress is 0.
        int side = Math.min(w, h) - (int) (10 * achievement.getResources().getDisplayMetrics().density);
        assertEquals(0xFFEEEEEE, bitmap.getPixel(w / 2, (h - side) / 2));
    }
}
