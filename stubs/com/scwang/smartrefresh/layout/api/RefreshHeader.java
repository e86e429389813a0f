// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served here:
// the view shown at the top while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    /**
     * This stub has only getView, while the library's interface also gets drag and animation
     * callbacks.
     */
    View getView();
}
