/*
 * Signs in, opens TrainActivity on 科目二 and waits for its two records using TrainActivityTest's
 * helpers, then clicks the second record's card. The click only records the started intent. The
 * test checks that the intent names TraSubDelActivity and builds that activity from it. It then
 * waits for three photos before reading the result, the detail lines, and the last photo's time
 * and verdict.
 */
package com.cyvalor.stjp.student.newcar.train.del;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.train.TrainActivity;
import com.cyvalor.stjp.student.newcar.train.TrainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16: a training record card opens its detail: result, study details and photos. */
@RunWith(RobolectricTestRunner.class)
public class TraSubDelActivityTest {


    /**
     * Each detail line is a view with its own id, and its text sits in a child with the shared id
     * traSubLineDs, so the inner lookup is made within the outer view.
     */
    private static String line(TraSubDelActivity activity, int id) {
        return ((TextView) activity.findViewById(id).findViewById(R.id.traSubLineDs)).getText().toString();
    }

    @Test
    public void recordCardOpensItsDetailWithPhotos() throws Exception {
        // Signs in here because this class has no @Before hook.
        TestBackend.signIn("13800000001", "123456");
        TrainActivity train = Robolectric.buildActivity(TrainActivity.class,
                new Intent().putExtra("page", 1).putExtra("isFreight", 1)).setup().get();
        Fragment two = TrainActivityTest.tab(train, 2);
        waitFor(() -> TrainActivityTest.records(two).getAdapter().getItemCount() == 2);
        RecyclerView records = TrainActivityTest.records(two);
        // The click goes to the card view inside the row, not to the row itself.
        TrainActivityTest.row(records, 1).findViewById(R.id.logCardView).performClick();
        Intent intent = shadowOf(train).getNextStartedActivity();
        assertEquals(TraSubDelActivity.class.getName(), intent.getComponent().getClassName());

        TraSubDelActivity detail = Robolectric.buildActivity(TraSubDelActivity.class, intent).setup().get();
        RecyclerView photos = detail.findViewById(R.id.avevelocityList);
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        assertEquals(3, photos.getAdapter().getItemCount());
        assertEquals("110分钟", ((TextView) detail.findViewById(R.id.duration)).getText().toString());
        assertEquals("中途停车超时10分钟", ((TextView) detail.findViewById(R.id.invalid_message)).getText().toString());
        assertEquals("科目二", line(detail, R.id.km));
        assertEquals("赵教练", line(detail, R.id.coach_name));
        assertEquals("粤A1234学", line(detail, R.id.car_number));
        // The start and end times are joined by a hyphen on one line.
        assertEquals("2024-03-12 08:00:00-2024-03-12 10:00:00", line(detail, R.id.start_time));
        assertEquals("36.2", line(detail, R.id.avevelocity));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.picListText).getVisibility());
        // Position 2 is the third and last photo.
        View photo = TrainActivityTest.row(photos, 2);
        assertEquals("2024-03-12 10:00:01", ((TextView) photo.findViewById(R.id.itemDelImgTime)).getText().toString());
        assertEquals("不通过", ((TextView) photo.findViewById(R.id.itemDelImgBgText)).getText().toString());
    }
}
