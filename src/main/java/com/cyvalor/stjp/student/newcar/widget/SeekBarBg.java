/*
 * Holds a layout with a single text label, inflated in every constructor and added as the only
 * child, and sets that text through a chainable setter.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;

public class SeekBarBg extends LinearLayout {

    private TextView textSeek;

    private Context context;

    public SeekBarBg(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SeekBarBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SeekBarBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    private void initView() {
        // The layout is inflated without a parent, so addView gives it this LinearLayout's default
        // layout parameters.
        View vi = LayoutInflater.from(context).inflate(R.layout.view_trasub_seekbar_bg, null);
        textSeek = vi.findViewById(R.id.textSeek);
        addView(vi);
    }

    /**
     * Prefixing an empty string turns a null argument into the text "null" instead of failing.
     */
    public SeekBarBg setPercentage(String totalPace) {
        textSeek.setText("" + totalPace);
        return this;
    }
}
