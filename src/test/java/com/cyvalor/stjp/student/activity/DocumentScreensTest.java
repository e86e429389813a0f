package com.cyvalor.stjp.student.activity;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PathUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J35: the document screens with a file served by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {
    private String fileUrl;

    @Before
    public void setUp() throws Exception {
        // baseUrl ends with a slash, so paths are appended without one.
        fileUrl = TestBackend.get().baseUrl() + "files/contract.pdf";
        // FileProvider keeps the roots it read first: the temporary directories of an earlier test.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // Clearing the cache makes the next content URI be built from this test's external storage
        // root.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void tbsOpensTheDownloadedFileThroughTheFileProvider() throws Exception {
        // The file goes under download/test/document on external storage, the path that the
        // expected content URI below mirrors.
        File dir = new File(Environment.getExternalStorageDirectory() + "/download/test/document/");
        dir.mkdirs();
        // Downloading the file first gives the exact bytes, so the provider's size column can be
        // checked against them.
        byte[] pdf = new OkHttpClient().newCall(new Request.Builder().url(fileUrl).build()).execute().body().bytes();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "contract.pdf"))) {
            out.write(pdf);
        }
        // Robolectric's MimeTypeMap knows no extensions until it is told them, and the view
        // intent's type is asserted as application/pdf below.
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The url extra ends in a 16-character "?t=" stamp, which the screen cuts off.
        TbsActivity activity = Robolectric.buildActivity(TbsActivity.class,
                new Intent().putExtra("url", fileUrl + "?t=1609387190072")).setup().get();

        // setup alone starts the viewer. The file name survives because the 16 characters cut off
        // are the three of ?t= and the thirteen digits after it.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.cyvalor.stjp.student.fileprovider/external/download/test/document/contract.pdf",
                view.getData().toString());
        // Querying the content URI goes through the FileProvider, whose cursor reports the display
        // name and byte size of the shared file.
        try (Cursor file = activity.getContentResolver().query(view.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("contract.pdf", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
        activity.findViewById(R.id.ib_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pdfViewLoadsTheServedPdfOrToastsOnFailure() throws Exception {
        PdfViewActivity activity = Robolectric.buildActivity(PdfViewActivity.class,
                new Intent().putExtra("url", fileUrl).putExtra("title", "我的合同")).setup().get();
        // The title extra is shown in the bar exactly as given.
        assertEquals("我的合同", ((TextView) activity.findViewById(R.id.bar_title)).getText().toString());
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // The stream reaches the view: it starts decoding it (pdfium, native, then fails here and
        // recycles the view), or keeps it until the view has a size.
        java.lang.reflect.Field decoding = PDFView.class.getDeclaredField("decodingAsyncTask");
        java.lang.reflect.Field waiting = PDFView.class.getDeclaredField("waitingDocumentConfigurator");
        decoding.setAccessible(true);
        waiting.setAccessible(true);
        // Either private field being set shows that the stream arrived, whether or not pdfium
        // decoding then succeeds.
        waitFor(() -> {
            try {
                return decoding.get(pdfView) != null || waiting.get(pdfView) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // No toast means the first load did not take the failure path.
        assertNull(ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(PdfViewActivity.class,
                new Intent().putExtra("url", TestBackend.get().baseUrl() + "files/missing.doc")).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentDownloadsItsFixedUrlFromTheStandInAndHandsItOn() throws Exception {
        shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // Mounted external storage lets the screen write its download into the app's external
        // files folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        // Its one literal address (files.example) is read from the stand-in's docs/.
        Intent[] view = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; waiting covers the
        // download that must finish before the viewer starts.
        waitFor(() -> (view[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/pdf", view[0].getType());
        // The saved file name is fixed. The file must begin with the PDF header %PDF-, and it is
        // read as ASCII so that the binary bytes after the header do not matter.
        File pdf = new File(PathUtils.getExternalAppFilesPath(), "0f025a1c0a9b4735855afdae7af2b57c.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").startsWith("%PDF-"));
        View empty = findText(activity.getWindow().getDecorView(), "暂无数据");
        // The empty-state text may be absent or hidden; either way, the screen is not showing
        // itself as empty.
        assertTrue(empty == null || empty.getVisibility() != View.VISIBLE);
    }

    /**
     * Searches depth-first, in child order, for the first TextView whose text equals the given
     * string, and returns null when there is none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
