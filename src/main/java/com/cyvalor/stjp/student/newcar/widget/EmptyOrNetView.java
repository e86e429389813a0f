/*
 * Shows one of two placeholder panels inflated from widget_empty_net_view, an empty-content panel
 * or a network-empty panel, along with a retry button. Each constructor runs initView, which keeps
 * references to the panels and the button. showEmpty and showNetEmpty then switch visibility so
 * only one panel shows, and both return this for chaining.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyvalor.stjp.student.R;

public class EmptyOrNetView extends LinearLayout {
    private RelativeLayout emptyView;
    private RelativeLayout emptyNetView;
    private Context context;
    private Button btn_retry;
    public EmptyOrNetView(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public EmptyOrNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public EmptyOrNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }
    private void initView(){
        // Inflated with no parent, so the layout root's layout_ attributes are dropped and addView
        // gives it default params.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.widget_empty_net_view,null,false);
        emptyView=view.findViewById(R.id.emptyView);
        emptyNetView=view.findViewById(R.id.emptyNetView);
        setBtn_retry(view.findViewById(R.id.btn_retry));
        addView(view);
    }
    /**
     * Callers attach their retry click listener through this button.
     */
    public Button getBtn_retry() {
        return btn_retry;
    }

    public void setBtn_retry(Button btn_retry) {
        this.btn_retry = btn_retry;
    }

    public EmptyOrNetView showEmpty(){
        emptyView.setVisibility(VISIBLE);
        emptyNetView.setVisibility(GONE);
        return this;
    }
    public EmptyOrNetView showNetEmpty(){
        emptyView.setVisibility(GONE);
        emptyNetView.setVisibility(VISIBLE);
        return this;
    }
}
