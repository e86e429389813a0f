// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// a one-line text footer.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setPadding(0, 24, 0, 24);
        // This stub has one fixed text, while the library's footer changes its text with the drag
        // state and shows icons.
        setText("正在加载...");
    }

    @Override
    public View getView() {
        return this;
    }
}
