/*
 * Tests the order list opened from the Mine tab. One account has a single paid order, and the list
 * shows it with the total. An account with no orders gets the empty view and no total. Once the
 * network is taken away, the same menu entry only toasts and starts nothing.
 */
package com.cyvalor.stjp.student.newcar.paylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J25: 我的订单 lists the student's orders with the total; none shows the empty view; offline toasts. */
@RunWith(RobolectricTestRunner.class)
public class PayLogActivityTest {

    @Test
    public void listsOrdersWithTotal() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        PayLogActivity log = MineTab.start(tab.click(R.id.mineMyOrder), PayLogActivity.class);
        TextView total = log.findViewById(R.id.payLogH);
        // The list loads from the backend, so the total is awaited until it has text.
        MineTab.await(() -> total.getText().length() > 0);
        assertEquals("总共支付：199.0元", total.getText().toString());
        // One order row, and the empty view is hidden.
        assertEquals(1, ((RecyclerView) log.findViewById(R.id.payLogList)).getAdapter().getItemCount());
        assertEquals(View.GONE, log.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void noOrdersShowsEmptyViewAndOfflineToasts() throws Exception {
        MineTab tab = MineTab.open("13800000001", "123456");
        PayLogActivity log = MineTab.start(tab.click(R.id.mineMyOrder), PayLogActivity.class);
        View empty = log.findViewById(R.id.emptyView);
        // For an account without orders, the empty view becoming visible marks the end of loading,
        // and the total text stays empty.
        MineTab.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) log.findViewById(R.id.payLogH)).getText().toString());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The click starts no activity and shows the network toast instead.
        assertNull(tab.click(R.id.mineMyOrder));
        assertEquals("网络不给力请检查网络！", ShadowToast.getTextOfLatestToast());
    }
}
