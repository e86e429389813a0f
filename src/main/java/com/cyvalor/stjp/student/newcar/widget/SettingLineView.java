/*
 * Builds one settings row by inflating a layout with an icon, a name, a message and a right-side
 * arrow image, and adds it as the only child. Each setter returns the view, so calls can be
 * chained. All three constructors run the same inflation, so the child views exist before any
 * setter is used.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;

public class SettingLineView extends LinearLayout {


    private ImageView settingTabBg;
    private TextView settingTabName;
    private TextView settingTabMsg;
    private RelativeLayout pLayout;
    private ImageView rightBackBg;

    public SettingLineView(Context context) {
        super(context);
        initView();
    }

    public SettingLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so addView gives the row's root this
        // LinearLayout's default layout parameters.
        View vi = LayoutInflater.from(getContext()).inflate(R.layout.widget_setting_tab_view, null, false);
        settingTabBg = vi.findViewById(R.id.settingTabBg);
        settingTabName = vi.findViewById(R.id.settingTabName);
        settingTabMsg = vi.findViewById(R.id.settingTabMsg);
        pLayout = vi.findViewById(R.id.pLayout);
        rightBackBg = vi.findViewById(R.id.rightBackBg);
        addView(vi);
    }

    public SettingLineView setSettingTabName(String mText){
        settingTabName.setText(mText);
        return this;
    }

    /**
     * Sets the icon's background, not its image source, from a drawable resource id.
     */
    public SettingLineView setSetBgImg(int drawableId){
        settingTabBg.setBackgroundResource(drawableId);
        return this;
    }


    public SettingLineView setSettingTabMsg(String mText){
        settingTabMsg.setText(mText);
        return this;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters.
     */
    public SettingLineView setTabBgVisibility(int visibility){
        settingTabBg.setVisibility(visibility);
        return this;
    }

    /**
     * Shows or hides the right-side arrow image, for example to hide it on rows that lead nowhere.
     */
    public SettingLineView setRightBackBgVisibility(int visibility) {
        rightBackBg.setVisibility(visibility);
        return this;
    }
}
