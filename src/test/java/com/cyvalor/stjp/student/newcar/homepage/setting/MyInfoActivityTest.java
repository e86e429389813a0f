package com.cyvalor.stjp.student.newcar.homepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the profile row of the Mine tab opens MyInfoActivity with photo, name and phone. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void showsNamePhoneAndPhoto() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        MyInfoActivity info = MineTab.start(tab.click(R.id.mineUserLay), MyInfoActivity.class);
        TextView phone = info.findViewById(R.id.mineUserInfoPhone);
        MineTab.await(() -> "13800000002".equals(phone.getText().toString()));
        assertEquals("李四", ((TextView) info.findViewById(R.id.mineUserInfoName)).getText().toString());
        assertNotNull(((SimpleDraweeView) info.findViewById(R.id.mineUserInfoNameBg)).getController());
    }
}
