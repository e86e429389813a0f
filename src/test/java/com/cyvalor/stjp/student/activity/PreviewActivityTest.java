/*
 * Checks where the contract entry on the mine tab leads, using the account's stored contract URL.
 * With no usable URL it opens MyContractEmptyActivity. A PDF URL is streamed into the PDF view and
 * an image URL fills the ImageView. Any other file is handed to an external ACTION_VIEW intent.
 * Each test signs in through MineTab.open and writes the "contractno_url" preference itself, so
 * one account can be switched between file types between clicks.
 */
package com.cyvalor.stjp.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.newcar.widget.ProgressLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28: 我的合同 opens the empty page without a contract URL, else previews the PDF or image. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /**
     * Checks isShowing as well as the type because ShadowDialog keeps every dialog shown during
     * the test, including ones already dismissed.
     */
    private static boolean loadingShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressLoading && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Signs in and stores the contract URL as LoginActivity does. */
    private static MineTab open(String account, String password) throws Exception {
        MineTab tab = MineTab.open(account, password);
        // Copies the signed-in user's contract URL into the preference the screen reads; later
        // steps overwrite the same key to change which kind of file the click opens.
        SharedUtils.putString(tab.main, "contractno_url", tab.user.getString("contractno_url"));
        return tab;
    }

    @Test
    public void pdfContractIsStreamedIntoPdfView() throws Exception {
        MineTab tab = open("13800000001", "123456");
        PreviewActivity preview = MineTab.start(tab.click(R.id.mineMyContract), PreviewActivity.class);
        assertEquals("我的合同", ((android.widget.TextView) preview.findViewById(R.id.bar_title)).getText().toString());
        // The loading dialog goes away only when the download ends, so waiting for it makes the
        // following toast and visibility checks see the final state.
        MineTab.await(() -> !loadingShown());
        // A null latest toast means no error message was shown at any point since the test began.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.pdfView).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.ivImage).getVisibility());
    }

    @Test
    public void noContractOpensEmptyPageAndImageIsShown() throws Exception {
        MineTab tab = open("13800000003", "888888");
        // This account's own value leads to the empty page; the same click is repeated after a PNG
        // URL is stored, so the branch depends only on the preference.
        MineTab.start(tab.click(R.id.mineMyContract), MyContractEmptyActivity.class);

        SharedUtils.putString(tab.main, "contractno_url", TestBackend.get().baseUrl() + "files/contract_1003.png");
        PreviewActivity preview = MineTab.start(tab.click(R.id.mineMyContract), PreviewActivity.class);
        ImageView image = preview.findViewById(R.id.ivImage);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.pdfView).getVisibility());
        // Visibility is switched at once, but the drawable arrives asynchronously, so the picture
        // is awaited last.
        MineTab.await(() -> image.getDrawable() != null);
    }

    @Test
    public void imageAndOtherFilesLeaveNoLoadingDialog() throws Exception {
        MineTab tab = open("13800000003", "888888");
        SharedUtils.putString(tab.main, "contractno_url", TestBackend.get().baseUrl() + "files/contract_1003.png");
        PreviewActivity image = MineTab.start(tab.click(R.id.mineMyContract), PreviewActivity.class);
        ImageView iv = image.findViewById(R.id.ivImage);
        MineTab.await(() -> iv.getDrawable() != null);
        // The image path must not leave the progress dialog up once the picture is loaded.
        assertFalse(loadingShown());

        String doc = TestBackend.get().baseUrl() + "files/contract_1003.docx";
        SharedUtils.putString(tab.main, "contractno_url", doc);
        PreviewActivity other = MineTab.start(tab.click(R.id.mineMyContract), PreviewActivity.class);
        // A .docx is neither image nor PDF, so the screen starts a viewer intent carrying the URL
        // unchanged, which the shadow keeps in its started-activity queue.
        Intent viewer = shadowOf(other).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(doc, viewer.getDataString());
        assertFalse(loadingShown());
    }
}
