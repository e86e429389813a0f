/*
 * Inflates one loading overlay and attaches it either over the whole activity window, with a
 * dimmed backdrop and white panel, or inside a caller-given container with transparent
 * backgrounds. Each mode has its own flag, so repeated show or dismiss calls don't add or remove
 * the view twice. Both modes attach the same view, and Android allows a view only one parent, so
 * one mode must be dismissed before the other is shown.
 */
package com.cyvalor.stjp.student.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;

public class LoadingView {
    private ViewGroup rootView        ;
    private TextView mTvInfo          ;
    private View mView                ;
    public boolean rootProIsShow=false;
    private RelativeLayout mFlRoot;
    private boolean seconedRootProIsShow=false;
    private LinearLayout mLlSeconedRoot;
    public LoadingView(Context context){
        // The context must be an Activity, or this cast throws.
        rootView=(ViewGroup) ((Activity)context).getWindow().getDecorView();
        mView=View.inflate(context, R.layout.dialog_loadding,null);
        mTvInfo=mView.findViewById(R.id.tv_notify_custom_loadingview);
        mFlRoot=  mView.findViewById(R.id.fl_root_loaddingview);
        mLlSeconedRoot=mView.findViewById(R.id.ll_seconed_loaddingview);
        // makes the overlay clickable so touches don't reach the views underneath
        mFlRoot.setOnClickListener(null);
        mTvInfo.setText("正在提交数据，请稍后");
    }
    public void show(){
        if(!rootProIsShow){
            // ARGB black at alpha 0x60 (96 of 255), about 38% opacity.
            mFlRoot.setBackgroundColor(0x60000000);
            mLlSeconedRoot.setBackgroundColor(0xffffffff);
            rootView.addView(mView);
            rootProIsShow=true;
        }
    }
    public void dismiss(){
        if(rootProIsShow){
            rootView.removeView(mView);
            rootProIsShow=false;
        }
    }

    public void setNotify(String msg) {
        mTvInfo.setText(msg);
    }
    public void showAsRoot(ViewGroup mViewGroup){
        if(!seconedRootProIsShow){
            mFlRoot.setBackgroundColor(0x00000000);
            mLlSeconedRoot.setBackgroundColor(0x00000000);
            mViewGroup.addView(mView);
            seconedRootProIsShow=true;
        }
    }
    /**
     * Pass the same container given to showAsRoot.
     */
    public void dismissAsRoot(ViewGroup mViewGroup){
        if(seconedRootProIsShow){
            mViewGroup.removeView(mView);
            seconedRootProIsShow=false;
        }
    }
}
