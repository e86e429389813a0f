/*
 * Opens MyInfoActivity from the profile row of the Mine tab and checks that it shows the student's
 * name, phone and a photo controller. It also covers a student whose backend record has no photo.
 * The second test removes the photo field from the shared TestBackend data, runs, and puts the
 * field back in finally, so later tests see the record unchanged.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
        // The phone field fills in after a network answer, so the wait ends when it matches; the
        // name and photo are read only after that.
        MineTab.await(() -> "13800000002".equals(phone.getText().toString()));
        assertEquals("李四", ((TextView) info.findViewById(R.id.mineUserInfoName)).getText().toString());
        assertNotNull(((SimpleDraweeView) info.findViewById(R.id.mineUserInfoNameBg)).getController());
    }

    @Test
    public void studentWithoutPhotoStillShowsNameAndPhone() throws Exception {
        JsonObject info = null;
        // Finds the student record by account. If the account is missing, info stays null and the
        // remove below throws.
        for (JsonElement e : TestBackend.get().data().getAsJsonArray("students")) {
            if ("13800000003".equals(e.getAsJsonObject().get("account").getAsString())) {
                info = e.getAsJsonObject();
            }
        }
        // remove returns the old value, which the finally block puts back.
        JsonElement photo = info.remove("photo");
        try {
            MineTab tab = MineTab.open("13800000003", "888888");
            TextView mineName = tab.mine.getView().findViewById(R.id.mineUserName);
            // Waiting for the Mine tab's name first makes sure the tab's own load, without a
            // photo, has finished before the row is clicked.
            MineTab.await(() -> "王五".equals(mineName.getText().toString()));
            MyInfoActivity screen = MineTab.start(tab.click(R.id.mineUserLay), MyInfoActivity.class);
            TextView phone = screen.findViewById(R.id.mineUserInfoPhone);
            MineTab.await(() -> "13800000003".equals(phone.getText().toString()));
            assertEquals("13800000003", phone.getText().toString());
            assertEquals("王五", ((TextView) screen.findViewById(R.id.mineUserInfoName)).getText().toString());
        } finally {
            info.add("photo", photo);
        }
    }
}
