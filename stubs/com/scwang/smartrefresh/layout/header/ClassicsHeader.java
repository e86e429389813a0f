// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// a one-line text header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        // This stub has one fixed text, while the library's header changes its text with the drag
        // state and shows icons.
        setText("正在刷新...");
    }

    @Override
    public View getView() {
        return this;
    }
}
