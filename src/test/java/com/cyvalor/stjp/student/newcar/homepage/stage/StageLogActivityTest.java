/*
 * Checks that StageLogActivity, once the backend answers, lists four rows for 科目一 to 科目四. Each row
 * shows its required hours, the 科目二 row shows its studied hours, and the mileage block is shown
 * only for 科目三. Each row is checked by creating and binding a view holder straight from the
 * adapter, so rows the RecyclerView has not laid out are checked as well. The empty view must be
 * gone.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: the stage record screen lists the four subjects from the backend. */
@RunWith(RobolectricTestRunner.class)
public class StageLogActivityTest {


    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFourSubjectsWithHoursAndMileageOnlyForSubjectThree() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        StageLogActivity activity = Robolectric.buildActivity(StageLogActivity.class, new Intent()).setup().get();
        RecyclerView list = activity.findViewById(R.id.stageList);
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        assertEquals(4, list.getAdapter().getItemCount());
        String[] subjects = {"科目一", "科目二", "科目三", "科目四"};
        // Each required value is expected in both the _1 and the _3 field of its row.
        String[] must = {"720", "960", "1440", "600"};
        for (int i = 0; i < 4; i++) {
            // createViewHolder and bindViewHolder build row i outside the list's layout. The raw
            // Adapter cast lets bindViewHolder take a holder whose type is unknown here.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, i);
            View row = holder.itemView;
            assertEquals(subjects[i], text(row, R.id.itemStudyTimeShow));
            assertEquals(must[i], text(row, R.id.itemStudyTimeShow_1));
            assertEquals(must[i], text(row, R.id.itemStudyTimeShow_3));
            // Index 2 is 科目三, the only row whose mileage layout is visible.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, row.findViewById(R.id.itemStudyTimeShow_4_Lay).getVisibility());
            if (i == 1) {
                // the two 科目二 training records of this student: 110 + 60 valid minutes
                assertEquals("170", text(row, R.id.itemStudyTimeShow_2));
            }
            if (i == 2) {
                assertEquals("300", text(row, R.id.itemStudyTimeShow_4));
            }
        }
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }
}
