/*
 * GridLayoutManager subclass whose one constructor passes span count, orientation and reverse flag
 * straight to the parent, adding no behaviour.
 */
package com.cyvalor.stjp.student.newcar.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager for grids placed inside another scrolling parent.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
