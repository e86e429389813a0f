package com.cyvalor.stjp.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.view.SignaturePad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26: without a signature 录入 opens the pad; a good signature is uploaded, stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class ElecSignatureActivityTest {

    /** Touches the pad at n points from (x0, y0) to (x1, y1) (fractions of its size): down, moves, up. */
    static void draw(SignaturePad pad, int n, float x0, float y0, float x1, float y1, boolean tapsOnly) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < n; i++) {
            // f runs from 0 to 1, so n must be at least 2, because n of 1 divides 0 by 0. With n
            // of 60, point 30 has f = 30/59 ≈ 0.508 and, for x0 0.1 and x1 0.9, lies at about 0.51
            // of the width.
            float f = i / (float) (n - 1);
            // With tapsOnly every event is a down, which gives separate dots; otherwise the events
            // form one stroke of down, moves and up.
            int action = tapsOnly || i == 0 ? MotionEvent.ACTION_DOWN
                    : i == n - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action,
                    pad.getWidth() * (x0 + (x1 - x0) * f), pad.getHeight() * (y0 + (y1 - y0) * f + (i % 2) * 0.02f), 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void goodSignatureIsUploadedStoredAndShown() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        ElecSignatureActivity elec = MineTab.start(tab.click(R.id.mineMyESign), ElecSignatureActivity.class);
        assertEquals("录入", ((Button) elec.findViewById(R.id.btn_change)).getText().toString());
        assertEquals(View.GONE, elec.findViewById(R.id.iv_elec_signature).getVisibility());

        elec.findViewById(R.id.btn_change).performClick();
        Intent toPad = shadowOf(elec).getNextStartedActivity();
        SignatureActivity pad = MineTab.start(toPad, SignatureActivity.class);
        draw(pad.findViewById(R.id.signature_pad), 60, 0.1f, 0.1f, 0.9f, 0.85f, false);
        pad.findViewById(R.id.tv_commitSignature).performClick();
        MineTab.await(pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // Robolectric does not route the pad's result back by itself, so it is handed to the
        // signature screen here.
        shadowOf(elec).receiveResult(toPad, Activity.RESULT_OK, shadowOf(pad).getResultIntent());

        String url = SharedUtils.getString(elec, "signature_image");
        assertTrue(url, url.startsWith(TestBackend.get().baseUrl()));
        assertEquals(url, shadowOf(pad).getResultIntent().getStringExtra("signUrl"));
        assertEquals("修改", ((Button) elec.findViewById(R.id.btn_change)).getText().toString());
        assertEquals(View.VISIBLE, elec.findViewById(R.id.iv_elec_signature).getVisibility());
        assertEquals(url, TestBackend.signIn("13800000002", "abc123").getString("signature_image"));

        ElecSignatureActivity again = MineTab.start(tab.click(R.id.mineMyESign), ElecSignatureActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_elec_signature).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_signature_notice).getVisibility());
        ImageView shown = again.findViewById(R.id.iv_elec_signature);
        // The test waits for a drawable rather than asserting at once, since the image arrives
        // later.
        MineTab.await(() -> shown.getDrawable() != null);
    }
}
