/*
 * Builds one row with a name and a second text by inflating a layout in every constructor, adds it
 * as the only child, and offers chainable setters for both texts.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;

public class TraSubLineView extends LinearLayout {

    private TextView traSubLineDs;
    private TextView traSubLineName;
    private RelativeLayout pLayout;

    public TraSubLineView(Context context) {
        super(context);
        initView();
    }

    public TraSubLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TraSubLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so addView gives it this LinearLayout's default
        // layout parameters.
        View vi = LayoutInflater.from(getContext()).inflate(R.layout.widget_trasub_tab_view, null, false);
        traSubLineDs = vi.findViewById(R.id.traSubLineDs);
        traSubLineName = vi.findViewById(R.id.traSubLineName);
        pLayout = vi.findViewById(R.id.pLayout);
        addView(vi);
    }

    public TraSubLineView setSubLineName(String mText){
        traSubLineName.setText(mText);
        return this;
    }


    /**
     * Sets the second text of the row and returns the view so calls can be chained.
     */
    public TraSubLineView setSubLineDs(String mText){
        traSubLineDs.setText(mText);
        return this;
    }
}
