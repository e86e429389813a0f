// Stand-in for the com.ms.banner Banner view, not served here:
// a FrameLayout over an androidx ViewPager whose pages come from a BannerViewHolder, turning
// pages on its own every few seconds when auto play is on. No page indicator is drawn.
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY_TIME = 2000;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private List mDatas = new ArrayList();
    private BannerViewHolder mHolder;
    private boolean mAutoPlay = true;
    private boolean mLoop = true;
    private int mCurrentPage;
    private OnBannerClickListener mListener;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (!mAutoPlay || count <= 1) {
                return;
            }
            int next = mViewPager.getCurrentItem() + 1;
            // Wrapping to the first page happens only in auto play, because the adapter has
            // exactly one page per item. A hand swipe stops at the last page, while
            // com.ms.banner's loop also wraps hand scrolling.
            if (next >= count) {
                if (!mLoop) {
                    return;
                }
                next = 0;
            }
            mViewPager.setCurrentItem(next);
            mHandler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        return this;
    }

    public Banner setPages(List<?> datas, BannerViewHolder holder) {
        // A copy, so the caller may refill its list before the next start() without the pager
        // seeing its count change underneath it.
        mDatas = new ArrayList(datas);
        mHolder = holder;
        return this;
    }

    /** Whether auto play goes back to the first page after the last one. */
    public Banner setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    /** Picks the indicator style; this stand-in draws no indicator. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setCurrentPage(int page) {
        mCurrentPage = page;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the pages from the current data and starts auto play if it is on. */
    public Banner start() {
        mViewPager.setAdapter(new BannerPagerAdapter(mDatas, mHolder));
        mViewPager.setCurrentItem(mCurrentPage);
        if (mAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mHandler.removeCallbacks(mTask);
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private final List datas;
        private final BannerViewHolder holder;

        BannerPagerAdapter(List datas, BannerViewHolder holder) {
            this.datas = datas;
            this.holder = holder;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The holder keeps the views of the page it created last, so bind right after creating.
            View view = holder.createView(getContext());
            holder.onBind(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onBannerClick(datas, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
