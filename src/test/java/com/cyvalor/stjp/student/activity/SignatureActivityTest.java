/*
 * Reaches SignatureActivity through the e-signature screen's change button and submits three
 * drawings made with ElecSignatureActivityTest.draw. The first two must raise the toast built on
 * the custom layout and leave the pad cleared. The third, drawn with draw's last flag set, must
 * bring up the plain prompt and keep the screen open.
 */
package com.cyvalor.stjp.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.view.SignaturePad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J26 checks: too few points or too small a drawing toast in red; taps without a stroke ask 请签名. */
@RunWith(RobolectricTestRunner.class)
public class SignatureActivityTest {

    @Test
    public void rejectsShortSmallAndUndrawnSignatures() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        ElecSignatureActivity elec = MineTab.start(tab.click(R.id.mineMyESign), ElecSignatureActivity.class);
        elec.findViewById(R.id.btn_change).performClick();
        SignatureActivity screen = MineTab.start(shadowOf(elec).getNextStartedActivity(), SignatureActivity.class);
        SignaturePad pad = screen.findViewById(R.id.signature_pad);

        // Thirty points spanning most of the pad, against sixty in the later calls, is the
        // too-few-points case.
        ElecSignatureActivityTest.draw(pad, 30, 0.1f, 0.1f, 0.9f, 0.9f, false);
        screen.findViewById(R.id.tv_commitSignature).performClick();
        assertRedToast();
        assertTrue(pad.isEmpty());

        // Sixty points kept between 0.4 and 0.5 of each side give the too-small-area case.
        ElecSignatureActivityTest.draw(pad, 60, 0.4f, 0.4f, 0.5f, 0.5f, false);
        screen.findViewById(R.id.tv_commitSignature).performClick();
        assertRedToast();
        assertTrue(pad.isEmpty());

        ElecSignatureActivityTest.draw(pad, 60, 0.1f, 0.1f, 0.9f, 0.9f, true);
        // Cleared so the assertion below can only see a toast raised by this click.
        ShadowToast.reset();
        screen.findViewById(R.id.tv_commitSignature).performClick();
        // The prompt is posted rather than shown at once, so the main looper is drained before the
        // toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /**
     * The red toast is told apart by its custom root view id; the reset lets the next check start
     * from no toast.
     */
    private static void assertRedToast() {
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(R.id.toast_layout_root, toast.getView().getId());
        ShadowToast.reset();
    }
}
