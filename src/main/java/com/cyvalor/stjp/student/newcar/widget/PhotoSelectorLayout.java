/*
 * Shows picked photos as a grid of square tiles that does not scroll by itself, with an add tile
 * after the images until the maximum count is reached, and passes add and delete taps to
 * listeners. Only the two-argument constructor, which is the one used when inflating from XML,
 * reads the styled attributes and then builds the grid manager and the inner adapter.
 * setItemSpanCount needs that constructor to have run, while the other public methods check for a
 * missing adapter. The tile side is worked out from the screen width, padding, gap and span count,
 * and every bind applies it to the tile frame. The image paths live in the adapter's list: setData
 * appends to it, deletions shrink it, and getImageData returns it directly.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cyvalor.stjp.student.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Field defaults apply when the XML leaves an attribute out: a gap of 8 dp, 3 tiles per row, at
 * most 9 images, and a negative background id, which makes the add tile use the built-in plus
 * drawable.
 */
public class PhotoSelectorLayout extends RecyclerView {
    /**
     * 间距
     */
    private int mItemWidthSpace = 8;

    /**
     * 每行数量
     */
    private int mItemSpanCount = 3;
    /**
     * 最大张数
     */
    private int mItemMaxSize = 9;

    /**
     * 需要自定义单个IMG的宽度
     */
    private int mItemWidth = 0;
    /**
     * 默认加号背景
     */
    private int mBgImg = -7;
    /**
     * 网格布局
     */
    private GridLayoutManager mGridLayoutManager;
    /**
     * 适配器
     */
    private GridImageAdapter mGridImageAdapter;

    /**
     * Leaves the layout manager and adapter unset, as does the three-argument constructor; only
     * the XML constructor builds them.
     */
    public PhotoSelectorLayout(Context context) {
        super(context);
    }

    public PhotoSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before the grid is built, because the gap, span count and
        // maximum all feed into it.
        initCustomAttrs(context, attrs);
        afterInitDefaultAndCustomAttrs(context);
    }

    public PhotoSelectorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PhotoSelectorLayout);
        // getIndexCount covers only the attributes actually set, so any attribute that is absent
        // keeps its field default.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = a.getIndex(i);
            initCustomAttr(index, a);
        }
        // Hands the TypedArray back to the framework, so it must not be read after this.
        a.recycle();
    }

    private void initCustomAttr(int index, TypedArray a) {
        // px2dp truncates after adding 0.5, so at density 3 a 10 px gap becomes 3 dp and later
        // converts back to 9 px.
        if (index == R.styleable.PhotoSelectorLayout_itemWidthSpace) {
            // Read in pixels and kept in dp, as the width formula converts it to pixels.
            mItemWidthSpace = px2dp(a.getDimension(index, mItemWidthSpace));
        }
        if (index == R.styleable.PhotoSelectorLayout_itemSpanCount) {
            mItemSpanCount = a.getInteger(index, mItemSpanCount);
        }
        if (index == R.styleable.PhotoSelectorLayout_itemMaxSize) {
            mItemMaxSize = a.getInteger(index, mItemMaxSize);
        }
        // A negative id means no custom add-tile background, and onBindViewHolder then uses the
        // default drawable.
        if (index == R.styleable.PhotoSelectorLayout_bgImg) {
            mBgImg = a.getResourceId(index, mBgImg);
        }
    }

    private void afterInitDefaultAndCustomAttrs(Context context) {

        // The width starts at 0, so this runs during construction.
        if (mItemWidth == 0) {
            // Example: a 1080 px screen, no padding, an 8 dp gap, 3 per row and density 3 give
            // (1080 - 0 - dp2px(16) = 48) / 3 = 344 px per tile. The screen width is used rather
            // than the view's own width, and integer division drops any remainder.
            mItemWidth = (getScreenWidth() - (getPaddingLeft() + getPaddingRight()) - dp2px(mItemWidthSpace * (mItemSpanCount - 1))) / mItemSpanCount;
        }

        // Vertical scrolling is turned off, so the grid does not scroll by itself, and the span
        // count matches the one used in the width formula.
        mGridLayoutManager = new FullyGridLayoutManager(context, mItemSpanCount, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        setLayoutManager(mGridLayoutManager);

        // The adapter reads mItemWidth, mBgImg and both listeners from this outer view on each
        // bind, so later changes to them apply at the next bind.
        mGridImageAdapter = new GridImageAdapter(context);
        mGridImageAdapter.setSelectMax(mItemMaxSize);
        this.setAdapter(mGridImageAdapter);
    }

    public void setItemSpanCount(int itemSpanCount) {
        this.mItemSpanCount = itemSpanCount;
        // Tiles are sized for the span count, so the width is computed again and the tiles rebound.
        mItemWidth = (getScreenWidth() - (getPaddingLeft() + getPaddingRight()) - dp2px(mItemWidthSpace * (mItemSpanCount - 1))) / mItemSpanCount;
        mGridLayoutManager.setSpanCount(itemSpanCount);
        mGridImageAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the limit and calls no notify method, so the add tile appears or disappears at
     * the next adapter refresh, and images already above the new limit stay.
     */
    public void setMaxSize(int maxSize) {
        this.mItemMaxSize = maxSize;
        if (mGridImageAdapter != null) {
            mGridImageAdapter.setSelectMax(maxSize);
        }
    }

    /**
     * Appends to the images already shown instead of replacing them, and stops at mItemMaxSize:
     * with a maximum of 9, 7 images shown and 4 passed in, only the first 2 are added.
     */
    public void setData(List<String> data) {
        if (mGridImageAdapter != null) {
            List<String> imgs = mGridImageAdapter.getData();
            for (String img : data) {
                if (imgs.size() < mItemMaxSize) {
                    imgs.add(img);
                }
            }
            // The list is the adapter's own and was changed in place, so this call mainly triggers
            // notifyDataSetChanged to redraw the images and the add tile.
            mGridImageAdapter.setData(imgs);
        }
    }

    /**
     * Returns the adapter's live list rather than a copy, so callers see later deletions; without
     * an adapter it returns a new empty list.
     */
    public List<String> getImageData() {
        if (mGridImageAdapter != null) {
            return mGridImageAdapter.getData();
        }
        return new ArrayList<>();
    }

    private OnAddPicClickListener mOnAddPicClickListener;

    public void setOnAddPicClickListener(OnAddPicClickListener onAddPicClickListener) {
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    /**
     * Called when the add tile is tapped; choosing images and passing them to setData is left to
     * the listener.
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    private OnDeletePicClickListener mOnDeletePicClickListener;

    public void setOnDeletePicClickListener(OnDeletePicClickListener onDeletePicClickListener) {
        this.mOnDeletePicClickListener = onDeletePicClickListener;
    }

    /**
     * Receives the position the image had before removal, or RecyclerView.NO_POSITION when the
     * holder had no adapter position and nothing was removed.
     */
    public interface OnDeletePicClickListener {
        void onDeletePicClick(int position);
    }


    /**
     * Both view types inflate the same tile layout; the type only decides how a bind fills it.
     */
    class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
        private static final int TYPE_CAMERA = 1;
        private static final int TYPE_PICTURE = 2;

        private LayoutInflater mInflater;
        private List<String> list = new ArrayList<>();
        /**
         * Starts at the outer maximum and is kept in step by setSelectMax.
         */
        private int selectMax = mItemMaxSize;

        private Context context;

        GridImageAdapter(Context context) {
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = mInflater.inflate(R.layout.item_filter_image, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        /**
         * Position list.size() is one past the last image, and that position exists only while
         * getItemCount adds the add tile.
         */
        private boolean isShowAddItem(int position) {
            return position == list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
            // Each bind sets a fresh square size on the tile frame, so a changed mItemWidth also
            // reaches recycled views.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(mItemWidth, mItemWidth);
            viewHolder.fl.setLayoutParams(lp);
            if (getItemViewType(position) == TYPE_CAMERA) {
                if (mBgImg < 0) {
                    viewHolder.ivImage.setBackgroundResource(R.drawable.group_228);
                } else {
                    viewHolder.ivImage.setBackgroundResource(mBgImg);
                }
                // On the add tile only the image view is clickable.
                viewHolder.ivImage.setOnClickListener(v -> {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                });
                // INVISIBLE hides the delete icon but keeps its space, so both tile kinds keep the
                // same layout.
                viewHolder.ivDel.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.ivDel.setVisibility(View.VISIBLE);
                viewHolder.ivDel.setOnClickListener(v -> {
                    // The position is read at click time rather than taken from the bind, because
                    // earlier deletions shift the remaining images.
                    int index = viewHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // At the maximum there was no add tile, and now it comes back at the end.
                        if (list.size() == selectMax - 1) {
                            notifyItemInserted(list.size());
                        }
                        // Rebinds the images from the removed slot onward so their positions are
                        // current.
                        notifyItemRangeChanged(index, list.size());
                    }
                    // The listener is called even when the position was NO_POSITION, and it then
                    // receives that value.
                    if (mOnDeletePicClickListener != null) {
                        mOnDeletePicClickListener.onDeletePicClick(index);
                    }
                });
                String path = list.get(position);
                // Images are center-cropped into the square tile, with a placeholder shown while
                // loading, and Glide keeps both source and transformed results in its disk cache.
                RequestOptions options = new RequestOptions().centerCrop()
                        .placeholder(R.drawable.ic_photo_holder_light)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext()).load(path)
                        .apply(options)
                        .into(viewHolder.ivImage);
                viewHolder.itemView.setOnClickListener(v -> viewHolder.getAdapterPosition());
            }
        }

        @Override
        public int getItemCount() {

            // Example: with a maximum of 9, 4 images give 5 items with the add tile at position 4,
            // and 9 images give 9 items with no add tile.
            if (list.size() < selectMax) {
                return list.size() + 1;
            } else {
                return list.size();
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isShowAddItem(position)) {
                return TYPE_CAMERA;
            } else {
                return TYPE_PICTURE;
            }
        }

        /**
         * Calls no notify method, so the new limit shows at the next refresh.
         */
        public void setSelectMax(int selectMax) {
            this.selectMax = selectMax;
        }

        /**
         * Keeps the given list reference, so the caller's list and the adapter's list are the same
         * object.
         */
        public void setData(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        public List<String> getData() {
            return list;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivImage;
            FrameLayout fl;
            ImageView ivDel;

            ViewHolder(View view) {
                super(view);
                fl = view.findViewById(R.id.fl);
                ivImage = view.findViewById(R.id.iv_image);
                ivDel = view.findViewById(R.id.iv_del);
            }
        }
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Falls back to the display metrics width when no WindowManager is available.
        if (windowManager == null) {
            //兼容
            return getContext().getResources().getDisplayMetrics().widthPixels;
        }
        Point point = new Point();
        // From API 17 the real size includes areas taken by system decorations such as the
        // navigation bar; older versions report the size without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point.x;
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public int dp2px(final float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 2.75 is 13.75
        // and becomes 14 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     *
     * @param pxValue px值
     * @return dp值
     */
    public int px2dp(final float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Uses the same rounding in the other direction: 24 px at density 3 gives 8 dp.
        return (int) (pxValue / scale + 0.5f);
    }
}
