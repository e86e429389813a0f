/*
 * Touch-driven signing view. onTouchEvent feeds each point to addPoint, which keeps a four-point
 * sliding window in mPoints. Once the window is full, addPoint draws one cubic Bezier segment into
 * an offscreen bitmap through addBezier, and onDraw only copies that bitmap to the screen.
 * setIsEmpty turns the first stroke and each clear into listener calls. getSignatureBitmap
 * flattens the transparent drawing onto white. The bitmap is created once, lazily, at the view's
 * size at that moment.
 */
package com.cyvalor.stjp.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyvalor.stjp.student.view.signutils.Bezier;
import com.cyvalor.stjp.student.view.signutils.TimedPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Handwriting pad. Strokes are smoothed into cubic Bezier segments and drawn onto a transparent
 * bitmap. Every touch point since the last clear is kept in allPoints, which the signature
 * screens use to reject short or small signatures.
 */
public class SignaturePad extends View {

    /**
     * All recorded touch points since the last clear, in order.
     */
    public List<TimedPoint> allPoints = new ArrayList<>();

    /**
     * Sliding window of up to four points for the current stroke. It is cleared on each touch down
     * so that separate strokes are not joined.
     */
    private final List<TimedPoint> mPoints = new ArrayList<>();
    private final Bezier mBezier = new Bezier();
    private final Paint mPaint = new Paint();
    /**
     * Reused path, reset before each segment so only the newest curve is drawn onto the bitmap.
     */
    private final Path mPath = new Path();
    /**
     * Stays true until the first move or lift; setIsEmpty decides when listeners hear of a change.
     */
    private boolean mIsEmpty = true;
    /**
     * Transparent ARGB bitmap holding all strokes. Each segment is drawn into it once, and onDraw
     * only copies it to the screen.
     */
    private Bitmap mSignatureBitmap;
    private Canvas mSignatureBitmapCanvas;
    private OnSignedListener mOnSignedListener;

    public interface OnSignedListener {
        void onStartSigning();

        void onSigned();

        void onClear();
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.BLACK);
        // A 4 dp stroke, e.g. 11 px at density 2.75.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        mOnSignedListener = listener;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    /**
     * Empties the pad and the recorded points, then reports onClear.
     */
    public void clear() {
        mPoints.clear();
        allPoints.clear();
        if (mSignatureBitmap != null) {
            // The bitmap is erased rather than dropped, so it keeps its size and its canvas.
            mSignatureBitmap.eraseColor(Color.TRANSPARENT);
        }
        // setIsEmpty(true) always notifies onClear, even when the pad was already empty.
        setIsEmpty(true);
        invalidate();
    }

    /**
     * The signature drawn on a white background, the size of the pad.
     */
    public Bitmap getSignatureBitmap() {
        // Creates the bitmap if nothing has been drawn yet, so an untouched pad yields a plain
        // white image.
        ensureSignatureBitmap();
        Bitmap whiteBgBitmap = Bitmap.createBitmap(mSignatureBitmap.getWidth(), mSignatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whiteBgBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        return whiteBgBitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float eventX = event.getX();
        float eventY = event.getY();
        // Only single-pointer down, move and up are handled. Every other action, including cancel
        // and extra pointers, returns false and draws nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the gesture while the user writes.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A new stroke starts with a fresh window, so its first segment does not connect
                // to the end of the previous stroke.
                mPoints.clear();
                addPoint(new TimedPoint().set(eventX, eventY));
                if (mOnSignedListener != null) {
                    mOnSignedListener.onStartSigning();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint(new TimedPoint().set(eventX, eventY));
                setIsEmpty(false);
                break;
            case MotionEvent.ACTION_UP:
                addPoint(new TimedPoint().set(eventX, eventY));
                getParent().requestDisallowInterceptTouchEvent(true);
                // A tap gives three points here: the down point, its copy and the up point. That
                // is below the four needed, so no ink appears, yet onSigned is still reported.
                setIsEmpty(false);
                break;
            default:
                return false;
        }
        // invalidate makes onDraw copy the updated bitmap to the screen.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSignatureBitmap != null) {
            canvas.drawBitmap(mSignatureBitmap, 0, 0, null);
        }
    }

    private void setIsEmpty(boolean newValue) {
        // Returns early only when the pad is already non-empty and is set non-empty again. So
        // onSigned fires once per signing, while every set to true fires onClear.
        if (mIsEmpty == newValue && !newValue) {
            return;
        }
        mIsEmpty = newValue;
        if (mOnSignedListener != null) {
            if (mIsEmpty) {
                mOnSignedListener.onClear();
            } else {
                mOnSignedListener.onSigned();
            }
        }
    }

    /**
     * With four points buffered, the segment between the middle two is drawn, its control points
     * taken from the neighbours; the first point is doubled so a stroke starts without lag.
     */
    private void addPoint(TimedPoint newPoint) {
        allPoints.add(newPoint);
        mPoints.add(newPoint);
        int pointsCount = mPoints.size();
        // Trace: touching down at A stores A and its copy A'. A move to B makes three points, and
        // a move to C makes four. The segment A'-B is then drawn with control points from (A, A',
        // B) and (A', B, C), and A is dropped so the window slides.
        if (pointsCount > 3) {
            TimedPoint c2 = controlPoints(mPoints.get(0), mPoints.get(1), mPoints.get(2))[1];
            TimedPoint c3 = controlPoints(mPoints.get(1), mPoints.get(2), mPoints.get(3))[0];
            addBezier(mBezier.set(mPoints.get(1), c2, c3, mPoints.get(2)));
            mPoints.remove(0);
        } else if (pointsCount == 1) {
            TimedPoint firstPoint = mPoints.get(0);
            mPoints.add(new TimedPoint().set(firstPoint.x, firstPoint.y));
        }
    }

    private void addBezier(Bezier curve) {
        ensureSignatureBitmap();
        mPath.reset();
        mPath.moveTo(curve.startPoint.x, curve.startPoint.y);
        mPath.cubicTo(curve.control1.x, curve.control1.y, curve.control2.x, curve.control2.y,
                curve.endPoint.x, curve.endPoint.y);
        // Drawn only on the offscreen canvas; the screen updates when onTouchEvent invalidates.
        mSignatureBitmapCanvas.drawPath(mPath, mPaint);
    }

    /**
     * Control points around s2 for the curve s1-s2-s3: the chord between the midpoints of the two
     * sides, split in proportion to the side lengths and moved so the split point lies on s2.
     */
    private TimedPoint[] controlPoints(TimedPoint s1, TimedPoint s2, TimedPoint s3) {
        // Example: s1=(0,0), s2=(10,0), s3=(10,10). The midpoints are (5,0) and (10,5), and both
        // sides are 10 long, so k=0.5 and cm=(7.5,2.5). The shift is t=(2.5,-2.5), which gives
        // control points (7.5,-2.5) and (12.5,2.5).
        float dx1 = s1.x - s2.x;
        float dy1 = s1.y - s2.y;
        float dx2 = s2.x - s3.x;
        float dy2 = s2.y - s3.y;
        float m1X = (s1.x + s2.x) / 2.0f;
        float m1Y = (s1.y + s2.y) / 2.0f;
        float m2X = (s2.x + s3.x) / 2.0f;
        float m2Y = (s2.y + s3.y) / 2.0f;
        float l1 = (float) Math.sqrt(dx1 * dx1 + dy1 * dy1);
        float l2 = (float) Math.sqrt(dx2 * dx2 + dy2 * dy2);
        // The sum is 0 only when all three points coincide, as with a repeated point. k is then 0
        // and both control points fall on s2, instead of dividing by zero.
        float k = (l1 + l2) == 0 ? 0 : l2 / (l1 + l2);
        float cmX = m2X + (m1X - m2X) * k;
        float cmY = m2Y + (m1Y - m2Y) * k;
        float tx = s2.x - cmX;
        float ty = s2.y - cmY;
        return new TimedPoint[]{new TimedPoint().set(m1X + tx, m1Y + ty), new TimedPoint().set(m2X + tx, m2Y + ty)};
    }

    private void ensureSignatureBitmap() {
        if (mSignatureBitmap == null) {
            // Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero size,
            // which a view reports before layout.
            mSignatureBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            mSignatureBitmapCanvas = new Canvas(mSignatureBitmap);
        }
    }
}
