/*
 * Draws a vertical picker from a WheelAdapter and turns touches into scrolling. All position state
 * is initPosition plus the pixel offset totalScrollY. onDraw derives the visible rows from them;
 * dragging changes the offset directly. A fling hands movement to an InertiaTimerTask repeated
 * every 5 ms on a single-thread executor, and settle rounds the offset to whole rows. getHandler
 * exposes the main-thread handler for the two message codes.
 */
package com.cyvalor.stjp.student.newcar.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalor.stjp.student.newcar.widget.wheelview.adapter.WheelAdapter;
import com.cyvalor.stjp.student.newcar.widget.wheelview.interfaces.IPickerViewData;
import com.cyvalor.stjp.student.newcar.widget.wheelview.listener.OnItemSelectedListener;
import com.cyvalor.stjp.student.newcar.widget.wheelview.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Vertical wheel picker. totalScrollY is the scroll offset in pixels from initPosition (the item
 * set with setCurrentItem); dragging moves it, a fling runs InertiaTimerTask, and when the wheel
 * stops it snaps to the nearest item and reports that item's index.
 */
public class WheelView extends View {

    // Messages handled by the wheel's handler: redraw, and settle on the nearest item.
    public static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;

    private static final int ITEMS_VISIBLE = 7;

    /**
     * Bound to the main looper, so redraws and settling run on the UI thread even when posted from
     * the executor thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_INVALIDATE_LOOP_VIEW) {
                invalidate();
            } else if (msg.what == WHAT_SMOOTH_SCROLL) {
                settle();
            }
        }
    };
    /**
     * One background thread per view runs the inertia task; mFuture holds the running task so it
     * can be cancelled.
     */
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mFuture;
    private final GestureDetector gestureDetector;
    private final Paint paintCenterText = new Paint();
    private final Paint paintOuterText = new Paint();
    private final Paint paintIndicator = new Paint();

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private float itemHeight;
    /**
     * volatile because the inertia task runs on mExecutor's thread and is handed this view, whose
     * public accessors expose this offset while the UI thread draws.
     */
    private volatile float totalScrollY;
    private int initPosition;
    private int selectedItem;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        float textSize = 18 * density;
        // Text size uses scaledDensity, so the user's font scale applies; rows are 2.2 times the
        // text size, e.g. with scaledDensity 3 the text is 54 px and rows are 118.8 px.
        itemHeight = textSize * 2.2f;
        paintCenterText.setAntiAlias(true);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(Color.parseColor("#2A2A2A"));
        paintOuterText.setAntiAlias(true);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintOuterText.setTextSize(textSize * 0.9f);
        paintOuterText.setColor(Color.parseColor("#A8A8A8"));
        paintIndicator.setColor(Color.parseColor("#D5D5D5"));
        paintIndicator.setStrokeWidth(density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                // Starts at once and repeats with a 5 ms gap until cancelled; the earlier task is
                // cancelled first, so two tasks never move the wheel together.
                mFuture = mExecutor.scheduleWithFixedDelay(new InertiaTimerTask(WheelView.this, velocityY), 0, 5, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public final void setCurrentItem(int currentItem) {
        // Stops any fling before the offset is zeroed, so the newly set item stays centred.
        cancelFuture();
        initPosition = currentItem;
        selectedItem = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void cancelFuture() {
        if (mFuture != null && !mFuture.isCancelled()) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public int getItemsCount() {
        return adapter != null ? adapter.getItemsCount() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Seven rows tall unless the layout fixes the height.
        setMeasuredDimension(width, resolveSize((int) (itemHeight * ITEMS_VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // change is the whole rows scrolled and offset is the remainder; both keep the sign, so
        // with 79.2 px rows a scroll of -100 gives change -1 and offset -20.8.
        int change = (int) (totalScrollY / itemHeight);
        float offset = totalScrollY % itemHeight;
        int half = ITEMS_VISIBLE / 2;
        // Nine rows are drawn, one beyond each edge, so rows sliding in at the top or bottom are
        // already painted.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = initPosition + change + i;
            if (isLoop) {
                // Adding count before the second modulo maps negative values into range: -1 with 5
                // items becomes 4.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float itemCenterY = centerY + i * itemHeight - offset;
            // The centre paint is used only for the row whose centre lies within half a row of the
            // view's middle.
            Paint paint = Math.abs(itemCenterY - centerY) < itemHeight / 2 ? paintCenterText : paintOuterText;
            // ascent is negative, so subtracting the mean of descent and ascent puts the text's
            // visual middle on itemCenterY.
            float baseline = itemCenterY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(getContentText(adapter.getItem(index)), centerX, baseline, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
    }

    private String getContentText(Object item) {
        // Null items, such as ArrayWheelAdapter returns for indexes outside its list, draw as
        // empty text.
        if (item == null) {
            return "";
        } else if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; it returns true when the gesture ends in a fling,
        // which decides below whether to settle.
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                previousY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes dy positive and raises totalScrollY, bringing higher
                // indexes to the centre.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // Without looping, the clamp keeps the centred row between item 0 and the last
                    // item: with initPosition 2 and 5 items, the offset stays within -2 to +2
                    // rows.
                    float top = -initPosition * itemHeight;
                    float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a fling the inertia task is running, and calling settle here would cancel
                // it.
                if (!fling) {
                    settle();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Snaps to the nearest item and reports its index.
     */
    private void settle() {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Rounds to the nearest row: 120 px with 79.2 px rows is 1.52, so steps is 2.
        int steps = Math.round(totalScrollY / itemHeight);
        int index = initPosition + steps;
        if (isLoop) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
            // Clamping the index also pulls steps back to match: initPosition 0, 3 items and steps
            // 5 give index 2 and steps 2.
            steps = index - initPosition;
        }
        // In loop mode steps stays unwrapped, so the offset can grow past the item count; onDraw
        // wraps the index the same way.
        totalScrollY = steps * itemHeight;
        invalidate();
        selectedItem = index;
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }
}
