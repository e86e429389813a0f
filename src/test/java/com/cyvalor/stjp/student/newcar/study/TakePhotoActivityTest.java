/*
 * Opens the camera screen with permission granted, then clicks take and confirm. It checks that
 * the screen finishes with result code 122 and a filepath extra that names a non-empty file. The
 * preview panel stays GONE until a picture exists, which is how the test knows the shot has
 * completed.
 */
package com.cyvalor.stjp.student.newcar.study;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.cyvalor.stjp.student.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J10's photo step: the camera screen takes a picture (the camera stand-in's frame) and returns its file. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoActivityTest {

    @Test
    public void takenPhotoIsReturnedWithItsPath() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TakePhotoActivity activity = Robolectric.buildActivity(TakePhotoActivity.class).setup().get();
        View showPicture = activity.findViewById(R.id.rl_showpic);
        assertEquals(View.GONE, showPicture.getVisibility());

        Thread.sleep(1100); // Out.isFastClick lets a click through 1 s after the last one
        activity.findViewById(R.id.tx_take).performClick();
        // The picture arrives after the click has returned, so the test polls for the preview
        // before going on.
        waitFor(() -> showPicture.getVisibility() == View.VISIBLE);
        // Runs the work posted to the main looper once the preview appeared, before the picture is
        // confirmed.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tx_ok).performClick();

        assertEquals(122, shadowOf(activity).getResultCode());
        File photo = new File(shadowOf(activity).getResultIntent().getStringExtra("filepath"));
        assertTrue(photo.length() > 0);
        assertTrue(activity.isFinishing());
    }
}
