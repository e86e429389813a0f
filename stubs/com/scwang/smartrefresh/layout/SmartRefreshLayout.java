// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// a FrameLayout around its content child. A drag down that starts with the content at its top
// calls onRefresh, a drag up that starts with the content at its end calls onLoadMore; the header
// or footer from the default creators shows until finishRefresh/finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final int mTouchSlop;
    private View mContent;
    private View mHeader;
    private View mFooter;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshLoadMoreListener mListener;
    private float mDownY;
    private boolean mDownAtTop;
    private boolean mDownAtEnd;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    /**
     * Here child 0 is always the content, and a header or footer comes only from the static
     * creators. SmartRefreshLayout also recognises RefreshHeader or RefreshFooter children
     * declared in the layout.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        if (sHeaderCreator != null) {
            mHeader = sHeaderCreator.createRefreshHeader(getContext(), this).getView();
            addView(mHeader, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
            mHeader.setVisibility(GONE);
        }
        if (sFooterCreator != null) {
            mFooter = sFooterCreator.createRefreshFooter(getContext(), this).getView();
            addView(mFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mFooter.setVisibility(GONE);
        }
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
        return this;
    }

    /** What a drag down at the top does: shows the header and calls onRefresh. */
    public boolean autoRefresh() {
        if (!mEnableRefresh || mListener == null || mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mHeader != null) {
            mHeader.setVisibility(VISIBLE);
        }
        // This runs at once with no header animation, while SmartRefreshLayout animates the header
        // open before onRefresh.
        mListener.onRefresh(this);
        return true;
    }

    /** What a drag up at the end does: shows the footer and calls onLoadMore. */
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mListener == null || mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        if (mFooter != null) {
            mFooter.setVisibility(VISIBLE);
        }
        mListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header hides at once, while the library plays a closing animation first.
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    /** Watches every gesture without taking it from the content, so scrolling stays the content's own. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDownAtTop = mContent == null || !mContent.canScrollVertically(-1);
                // Load more needs a drag up that starts at the end, while SmartRefreshLayout by
                // default also loads more by itself when the content reaches its end.
                mDownAtEnd = mContent == null || !mContent.canScrollVertically(1);
                break;
            case MotionEvent.ACTION_UP:
                // Nothing happens until the finger lifts and nothing follows the drag, unlike the
                // library, whose header is pulled out with the finger.
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mDownAtTop) {
                    autoRefresh();
                } else if (dy < -mTouchSlop && mDownAtEnd) {
                    autoLoadMore();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
