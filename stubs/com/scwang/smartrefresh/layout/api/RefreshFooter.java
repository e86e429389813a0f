// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// the view shown at the bottom while a load-more runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    /**
     * This stub has only getView, while the library's interface also gets drag and animation
     * callbacks.
     */
    View getView();
}
