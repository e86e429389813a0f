/*
 * Signs in, grants storage permissions and draws one diagonal stroke across
 * SignatureActivityMoto's pad with synthetic touch events, then submits it. It checks that the
 * screen closes with RESULT_OK and the success toast. It then takes the uploaded file's address
 * from the last "upImg" log line and downloads only the image bounds. The image must be square.
 */
package com.cyvalor.stjp.student.activity;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.view.SignaturePad;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J35: the motorcycle sign screen uploads the signature and closes on status 1. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityMotoTest {

    @Test
    public void signedPhotoIsUploadedAndAccepted() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SignatureActivityMoto activity = Robolectric.buildActivity(SignatureActivityMoto.class).setup().get();
        SignaturePad pad = activity.findViewById(R.id.signature_pad);
        // setup() has already laid the pad out; a zero width or height would collapse every stroke
        // coordinate, so the size goes into the failure message.
        int w = pad.getWidth();
        int h = pad.getHeight();
        assertTrue("pad " + w + "x" + h, w > 0 && h > 0);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Sixty MOVE events 10 ms apart walk from (5,5) to (w-5,h-5); on a 1000x500 pad step 30
        // lands at (5+990*30/60, 5+490*30/60) = (500, 250).
        for (int i = 1; i <= 60; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    5 + (w - 10) * i / 60f, 5 + (h - 10) * i / 60f, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, w - 5, h - 5, 0));
        activity.findViewById(R.id.tv_commitSignature).performClick();
        // The upload starts 600 ms after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // The activity finishes only after the upload has been answered, so polling isFinishing
        // waits out the network round trip.
        waitFor(activity::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The landscape stroke is sent padded to a white square.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("upImg");
        // The log message is "url==" followed by the address; the last entry is used so that any
        // earlier upload logged under the same tag is ignored.
        String url = logs.get(logs.size() - 1).msg.substring("url==".length());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
        // allocates no pixels.
        size.inJustDecodeBounds = true;
        try (InputStream in = new URL(url).openStream()) {
            BitmapFactory.decodeStream(in, null, size);
        }
        assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth > 0 && size.outWidth == size.outHeight);
    }
}
