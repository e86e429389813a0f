// Stand-in for the com.ms.banner Banner view, not served here:
// told which page was tapped.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List datas, int position);
}
