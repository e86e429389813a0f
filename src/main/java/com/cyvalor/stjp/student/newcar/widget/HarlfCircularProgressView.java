/*
 * Draws a half-ring progress gauge: a background arc over the upper half of a circle, with a
 * progress arc on top whose sweep is a percentage of that half. The constructor reads stroke
 * widths, colors and a starting progress from the CircularProgressView attributes. onMeasure fits
 * the circle into the padded area and rebuilds the background gradient at the real size, and
 * onDraw paints both arcs into mRectF. Progress either jumps through setProgress(int) or tweens
 * through a ValueAnimator that updates mProgress on each frame and redraws.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cyvalor.stjp.student.R;

public class HarlfCircularProgressView extends View {

	private String TAG="HarlfCircularProgressView";
	private RectF mRectF;
	private Paint mProgPaint, mBackPaint;
	/**
	 * Start and end colors of the background gradient, kept so onMeasure can rebuild the gradient
	 * once the size is known.
	 */
	private int[] mColorArray;
	/**
	 * Percentage of the half ring: 0 is empty and 100 is the full half.
	 */
	private float mProgress;
	private ValueAnimator animator;

	public ValueAnimator getAnimator() {
		return animator;
	}

	public HarlfCircularProgressView(Context context) {
		this(context, null);
	}

	public HarlfCircularProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HarlfCircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

		mBackPaint = new Paint();
		mBackPaint.setStyle(Paint.Style.STROKE);
		mBackPaint.setStrokeCap(Paint.Cap.ROUND);
		mBackPaint.setAntiAlias(true);
		mBackPaint.setDither(true);
		mColorArray = new int[]{a.getColor(R.styleable.CircularProgressView_backFirstColor, Color.WHITE), a.getColor(R.styleable.CircularProgressView_backColor, Color.WHITE)};
		mBackPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_backWidth, 5));
		mBackPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));


		mProgPaint = new Paint();
		mProgPaint.setStyle(Paint.Style.STROKE);
		mProgPaint.setStrokeCap(Paint.Cap.ROUND);
		mProgPaint.setAntiAlias(true);
		mProgPaint.setDither(true);
		mProgPaint.setStrokeWidth(a.getDimension(R.styleable.CircularProgressView_progWidth, 10));
		mProgPaint.setColor(a.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

		mProgress = a.getFloat(R.styleable.CircularProgressView_progress, 0);

		a.recycle();
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// The content width and height inside the padding.
		int contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int contentHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		// The shorter content side minus the wider stroke: a stroke is centered on its path, so
		// this keeps half a stroke of margin on each edge. Example: content 200 by 120 with
		// strokes 5 and 10 gives diameter 110, startX = left padding + 45 and startY = top padding
		// + 5.
		int diameter = (int) ((contentWidth > contentHeight ? contentHeight : contentWidth) - (mBackPaint.getStrokeWidth() >
				mProgPaint.getStrokeWidth() ? mBackPaint.getStrokeWidth() : mProgPaint.getStrokeWidth()));

		int startX = getPaddingLeft() + (contentWidth - diameter) / 2;
		int startY = getPaddingTop() + (contentHeight - diameter) / 2;

		mRectF = new RectF(startX, startY, startX + diameter ,
				startY + diameter);

		// mColorArray holds the background colors from the attributes or setBackColor.
		if (mColorArray != null && mColorArray.length > 1) {
			mBackPaint.setShader(new LinearGradient(0, 0, getMeasuredHeight(), getMeasuredWidth(),
					mColorArray, null, Shader.TileMode.MIRROR));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Arcs start at 180 degrees (the left point) and sweep clockwise across the top; progress
		// 50 gives a 90-degree sweep ending at the top.
		canvas.drawArc(mRectF, 180, 180, false, mBackPaint);
		canvas.drawArc(mRectF, 180, 180 * mProgress / 100, false, mProgPaint);
	}

	public float getProgress() {
		return mProgress;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		invalidate();
	}

	/**
	 * Cancels the animation and resets progress to 0. Each step's exceptions are caught and
	 * ignored, so the reset runs even if the cancel throws.
	 */
	public void stopProgress(){
		try{
			animator.cancel();
		}catch (Exception e){

		}
		try{
			setProgress(0);

		}catch (Exception e){

		}
	}
	/**
	 * 带动画形式的进度设置
	 *
	 * @param progress 进度
	 * @param animTime 动画时长
	 */
	public void setProgress(int progress, long animTime, MyCicleProgressUpdateCallback myCicleProgressUpdateCallback) {
		// Starts from the current mProgress, so a new call continues from wherever the last
		// animation stopped, which is cancelled first.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(mProgress, progress);
		// A non-positive duration skips the tween: progress is set at once and the callback is not
		// called.
		if(animTime<=0){
			animator.cancel();
			setProgress(progress);
			Log.e(TAG,"执行删除动画没？");
		}else {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each frame stores the interpolated value, reports it to the callback and
					// redraws, so getProgress can return fractional values while animating.
					mProgress = (float) animation.getAnimatedValue();
					myCicleProgressUpdateCallback.onProgress(mProgress);
					invalidate();
				}
			});
			animator.setInterpolator(new LinearInterpolator());
			animator.setDuration(animTime);
			animator.start();
		}

	}

	public void setBackWidth(int width) {
		mBackPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgWidth(int width) {
		mProgPaint.setStrokeWidth(width);
		invalidate();
	}

	public void setProgColor(@ColorRes int color) {
		try {
			// The int is first resolved as a color resource; if that lookup throws, it is used
			// directly as a color value.
			mProgPaint.setColor(ContextCompat.getColor(getContext(), color));
		} catch (Exception e) {
			mProgPaint.setColor(color);
		}
		// A shader takes precedence over the paint color, so any earlier gradient is cleared for
		// the solid color to show.
		mProgPaint.setShader(null);
		invalidate();
	}

	public void setBackColor(@ColorRes int start, @ColorRes int end) {
		mColorArray = new int[]{ContextCompat.getColor(getContext(), start), ContextCompat.getColor(getContext(), end)};
		// Uses the current measured width; because mColorArray is kept, the next onMeasure
		// replaces this shader.
		mBackPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), mColorArray, null, Shader.TileMode.MIRROR));
		invalidate();
	}

	public void setProgColor(@ColorRes int start, @ColorRes int end) {
		int[] progColors = new int[]{ContextCompat.getColor(getContext(), start), ContextCompat.getColor(getContext(), end)};
		mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), progColors, null, Shader.TileMode.MIRROR));
		invalidate();
	}

	public void setProgColor(@NonNull @ColorRes int[] colors) {
		// A LinearGradient needs at least two colors, so null or shorter arrays are ignored.
		if (colors == null || colors.length < 2) {
			return;
		}
		int[] progColors = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			progColors[i] = ContextCompat.getColor(getContext(), colors[i]);
		}
		mProgPaint.setShader(new LinearGradient(0, 0, 0, getMeasuredWidth(), progColors, null, Shader.TileMode.MIRROR));
		invalidate();
	}
}
