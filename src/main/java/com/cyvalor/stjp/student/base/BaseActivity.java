/*
 * Base for older screens. onCreate stores the context. The setContentView override then builds the
 * state overlay and calls the three init hooks. A PublishSubject fires in onDestroy, and streams
 * composed with bindLifecycle stop on it. Helpers cover the title bar, the login check and toolbar
 * back.
 */
package com.cyvalor.stjp.student.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.utils.UserEntityUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

import org.reactivestreams.Publisher;

/**
 * Base of the older screens. A subclass sets its layout in onCreate; setContentView then attaches
 * mStateView and runs initView, initData and initListener, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set in onCreate, so it is null only for code that runs before super.onCreate.
     */
    protected Context mContext;
    protected StateView mStateView;
    /**
     * Fires once, in onDestroy. Being a PublishSubject, it reaches only the streams already
     * subscribed at that moment.
     */
    private final PublishSubject<Object> destroyEvent = PublishSubject.create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it is ready before a subclass calls setContentView.
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // android.R.id.content is the FrameLayout that holds the inflated layout. The state views
        // are added after the layout, so they are drawn on top of it.
        mStateView = new StateView(findViewById(android.R.id.content));
        // The order matters: views are looked up first so that data loading and listeners can use
        // them. A subclass that calls setContentView again gets a second StateView and runs all
        // three hooks again.
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * Shows the title in the screen's title bar (bar_title) where its layout has one.
     */
    public void setBarTitle(String title) {
        TextView barTitle = findViewById(R.id.bar_title);
        // Layouts without a bar_title view are skipped without error.
        if (barTitle != null) {
            barTitle.setText(title);
        }
    }

    public boolean isLogin() {
        // The login state is read through UserEntityUtils, with this activity as the context.
        return UserEntityUtils.isLogin(this);
    }

    /**
     * Toolbar back: closes the screen. Subclasses report their state first, then call this.
     */
    public void setNavigationOnClickListener() {
        finish();
    }

    /**
     * Ends the stream when this screen is destroyed, so late results do not reach dead views.
     */
    public <T> LifecycleTransformer<T> bindLifecycle() {
        // Each call returns a new transformer, but all of them watch the same destroyEvent.
        return new LifecycleTransformer<>(destroyEvent);
    }

    @Override
    protected void onDestroy() {
        // Fires before super.onDestroy, so bound streams complete while the views still exist.
        destroyEvent.onNext(this);
        super.onDestroy();
    }

    /**
     * Implements both RxJava transformer types, so one bindLifecycle call can be composed into an
     * Observable or a Flowable.
     */
    public static class LifecycleTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {
        private final Observable<Object> stop;

        LifecycleTransformer(Observable<Object> stop) {
            this.stop = stop;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            // takeUntil completes the downstream and disposes the upstream at the first item from
            // stop.
            return upstream.takeUntil(stop);
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // Flowable.takeUntil needs a Publisher. LATEST is enough because only the first item
            // from stop matters.
            return upstream.takeUntil(stop.toFlowable(BackpressureStrategy.LATEST));
        }
    }

    /**
     * Loading, empty and content states over the screen's content: a spinner, a "暂无数据" note, or
     * neither.
     */
    public static class StateView {
        private final ProgressBar loadingView;
        private final TextView emptyView;

        /**
         * Both views start GONE and sit centred over the content.
         */
        StateView(FrameLayout parent) {
            Context context = parent.getContext();
            FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            loadingView = new ProgressBar(context);
            loadingView.setVisibility(View.GONE);
            parent.addView(loadingView, center);
            emptyView = new TextView(context);
            emptyView.setText("暂无数据");
            emptyView.setVisibility(View.GONE);
            // Each view gets its own copy of the centred params, so the two never share one params
            // object.
            parent.addView(emptyView, new FrameLayout.LayoutParams(center));
        }

        /**
         * Each show method sets both views, so at most one of them is visible at a time.
         */
        public void showLoading() {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        public void showContent() {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }

        public void showEmpty() {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
