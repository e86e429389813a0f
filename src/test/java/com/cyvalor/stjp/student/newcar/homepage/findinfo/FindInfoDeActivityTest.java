/*
 * Checks that tapping the second message in the main screen's list opens FindInfoDeActivity, which
 * shows the message and marks it read. The list row and the unread badge on the main screen must
 * then follow. All three messages of the account are first set unread in TestBackend, so the badge
 * starts at 3 and should drop to 3 - 1 = 2. The list, badge and status helpers come from
 * FindInfoFragmentTest.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

import static com.cyvalor.stjp.student.TestBackend.waitFor;

import static com.cyvalor.stjp.student.newcar.homepage.FindInfoFragmentTest.badge;
import static com.cyvalor.stjp.student.newcar.homepage.FindInfoFragmentTest.messages;
import static com.cyvalor.stjp.student.newcar.homepage.FindInfoFragmentTest.status;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: a message opens its detail and is marked read; the list and the badge follow. */
@RunWith(RobolectricTestRunner.class)
public class FindInfoDeActivityTest {

    @Test
    public void messageOpensItsDetailAndIsMarkedRead() throws Exception {
        TestBackend.get().setAllUnread("13800000003");
        TestBackend.signIn("13800000003", "888888");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until both the list and the badge hold their starting values before the tap, so
        // the later drop to 2 can only come from reading a message.
        waitFor(() -> messages(main).getAdapter().getItemCount() == 3 && "3".equals(badge(main).getText().toString()));

        messages(main).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FindInfoDeActivity.class.getName(), intent.getComponent().getClassName());
        FindInfoDeActivity detail = Robolectric.buildActivity(FindInfoDeActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.messageDelCnt);
        // waitFor keeps idling the main looper, so the main activity behind the detail screen can
        // still apply the read state. The condition joins the loaded detail text, the badge at 2
        // and row 1 shown as 已读.
        waitFor(() -> content.getText().length() > 0 && "2".equals(badge(main).getText().toString())
                && "已读".equals(status(main, 1)));
        assertEquals("学时审核", ((TextView) detail.findViewById(R.id.messageDelTitle)).getText().toString());
        assertEquals("您的科目一学时已审核通过。", content.getText().toString());
        assertEquals("已读", status(main, 1));
        // Row 0 staying 未读 shows that only the tapped message changed.
        assertEquals("未读", status(main, 0));
    }
}
