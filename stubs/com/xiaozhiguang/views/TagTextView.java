// Stand-in for the TagTextView widget (com.xiaozhiguang.views), not served here: a TextView that
// shows a small tag, drawn on a drawable background, before the content or after it.
package com.xiaozhiguang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class TagTextView extends AppCompatTextView {

    private static final int TAGS_INDEX_AT_START = 0;
    public static final int TAGS_INDEX_AT_END = 1;

    private int tagsIndex = TAGS_INDEX_AT_START;
    private int tagsBackgroundRes;
    private Integer tagTextColor;
    private float tagTextSizePx;

    public TagTextView(Context context) {
        super(context);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTagsIndex(int index) {
        tagsIndex = index;
    }

    public void setTagsBackgroundStyle(int drawableRes) {
        tagsBackgroundRes = drawableRes;
    }

    public void setTagTextColor(String color) {
        tagTextColor = Color.parseColor(color);
    }

    /** Size in sp. */
    public void setTagTextSize(int sp) {
        tagTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void setSingleTagAndContent(String tag, String content) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (tagsIndex == TAGS_INDEX_AT_END) {
            text.append(content);
        }
        int start = text.length();
        text.append(tag);
        if (tag.length() > 0) {
            text.setSpan(new TagSpan(), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (tagsIndex != TAGS_INDEX_AT_END) {
            text.append(content);
        }
        setText(text);
    }

    /** Draws the tag text in its own size and colour over the tag background. */
    private class TagSpan extends ReplacementSpan {
        private final int padding = Math.round(4 * getResources().getDisplayMetrics().density);

        private void usePaint(Paint paint) {
            if (tagTextSizePx > 0) {
                paint.setTextSize(tagTextSizePx);
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint tagPaint = new Paint(paint);
            usePaint(tagPaint);
            return Math.round(tagPaint.measureText(text, start, end)) + 2 * padding;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            Paint tagPaint = new Paint(paint);
            usePaint(tagPaint);
            int width = Math.round(tagPaint.measureText(text, start, end)) + 2 * padding;
            Paint.FontMetricsInt metrics = tagPaint.getFontMetricsInt();
            // The tag box is centred on the line, its height set by the tag text.
            int boxTop = (top + bottom - (metrics.descent - metrics.ascent)) / 2;
            int boxBottom = boxTop + (metrics.descent - metrics.ascent);
            if (tagsBackgroundRes != 0) {
                Drawable background = ContextCompat.getDrawable(getContext(), tagsBackgroundRes);
                background.setBounds(Math.round(x), boxTop, Math.round(x) + width, boxBottom);
                background.draw(canvas);
            }
            if (tagTextColor != null) {
                tagPaint.setColor(tagTextColor);
            }
            canvas.drawText(text, start, end, x + padding, boxTop - metrics.ascent, tagPaint);
        }
    }
}
