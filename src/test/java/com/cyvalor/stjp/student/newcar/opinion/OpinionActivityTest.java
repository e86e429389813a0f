/*
 * Tests the feedback screen, reached from the Mine tab through settings. It covers picking a type
 * on a wheel dialog, uploading up to three photos, the empty-field checks and the submit. Photos
 * go through a chain of three results: the screen starts ImageGridActivity, which starts an
 * ACTION_GET_CONTENT request. The test answers that request with a file URI and passes the
 * picker's result back to the screen. The second test reads what the backend received for one
 * account, to show that cancelling the wheel keeps the type confirmed earlier.
 */
package com.cyvalor.stjp.student.newcar.opinion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;
import com.cyvalor.stjp.student.newcar.homepage.setting.SettingActivity;
import com.cyvalor.stjp.student.newcar.widget.wheelview.view.WheelView;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: 意见反馈: type from the wheel, up to three uploaded photos, the checks, then the submit. */
@RunWith(RobolectricTestRunner.class)
public class OpinionActivityTest {

    /**
     * Set by openFeedback before tap, tapCell or addPhoto run, all of which read its views.
     */
    private OpinionActivity screen;

    /**
     * Resets toasts, clicks, then idles the main looper, so the returned text belongs to this
     * click or is null.
     */
    private String tap(int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void tapCell(int position) {
        GridView grid = screen.findViewById(R.id.selectorLayout);
        // The cell is a new view from the adapter, not the grid's laid-out child, so no layout
        // pass is needed. This works only while the adapter sets the image's click handler in
        // getView.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.pic_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the add cell after the uploaded photos and picks one through the picker stand-in. */
    private void addPhoto(File photo, int uploaded) throws Exception {
        GridView grid = screen.findViewById(R.id.selectorLayout);
        // The add cell sits right after the photos already uploaded, so for uploaded = 1 it is
        // position 1.
        tapCell(uploaded);
        Intent toPicker = shadowOf(screen).getNextStartedActivity();
        ImageGridActivity picker = MineTab.start(toPicker, ImageGridActivity.class);
        Intent getContent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        // The picker gets the file URI as if chosen by the user, then its own result code and
        // intent are handed on to the screen.
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload is asynchronous. Until the list holds position uploaded, getItem throws
        // IndexOutOfBoundsException, which counts as not done yet.
        MineTab.await(() -> {
            try {
                return grid.getAdapter().getItem(uploaded) != null;
            } catch (IndexOutOfBoundsException e) {
                return false;
            }
        });
    }

    /** Mine tab → settings → 意见反馈, signed in as the given student. */
    private void openFeedback(String account, String password) throws Exception {
        MineTab tab = MineTab.open(account, password);
        SettingActivity settings = MineTab.start(tab.click(R.id.mineMySetting), SettingActivity.class);
        settings.findViewById(R.id.settingYJ).performClick();
        screen = MineTab.start(shadowOf(settings).getNextStartedActivity(), OpinionActivity.class);
    }

    /** Taps the type row until the wheel of feedback types shows, not the main screen's update dialog. */
    private Dialog openWheel() throws Exception {
        // The click is repeated inside the wait because the latest dialog may still be another
        // one. The wait stops only once a showing dialog holds the wheel view.
        MineTab.await(() -> {
            screen.findViewById(R.id.opinionType).performClick();
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() && latest.findViewById(R.id.wheelView) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackWithThreePhotosIsSubmitted() throws Exception {
        openFeedback("13800000002", "abc123");
        // Granted before any photo is added, so the add cell goes to the picker.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        // With nothing filled in, the type is the first thing refused.
        assertEquals("请选择反馈类型！", tap(R.id.opinionUpTe));
        Dialog wheel = openWheel();
        // The wheel holds four types. Confirming without moving it picks the first, 功能异常.
        assertEquals(4, ((WheelView) wheel.findViewById(R.id.wheelView)).getItemsCount());
        wheel.findViewById(R.id.diaOpinionOk).performClick();
        assertEquals("功能异常", ((TextView) screen.findViewById(R.id.opinionTypeText)).getText().toString());
        // With a type set, the missing text is refused next.
        assertEquals("请输入您的建议或问题！", tap(R.id.opinionUpTe));

        // A small non-empty file in the cache directory serves as the photo to upload.
        File photo = new File(screen.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // i counts the photos already uploaded, so each pass taps the add cell at position 0, 1,
        // then 2.
        for (int i = 0; i < 3; i++) {
            addPhoto(photo, i);
        }
        GridView grid = screen.findViewById(R.id.selectorLayout);
        // Three photos give a count of three, and item 2 is a URL on the local server, so the
        // upload went through the backend.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(String.valueOf(grid.getAdapter().getItem(2)).startsWith("http://127.0.0.1:"));
        ShadowToast.reset();
        tapCell(2);
        // Position 2 now holds a photo. Tapping it shows the limit toast instead of opening the
        // picker.
        assertEquals("最多上传3张照片！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.opinionText)).setText("学时没有同步");
        tap(R.id.opinionUpTe);
        // Submitting finishes the screen once the backend accepts, so the wait covers the round
        // trip.
        MineTab.await(screen::isFinishing);
        assertEquals("反馈提交成功，感谢您的意见", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledWheelKeepsTheConfirmedTypeForTheSubmit() throws Exception {
        // A second account, so its feedback list is separate from the first test's.
        openFeedback("13800000001", "123456");
        openWheel().findViewById(R.id.diaOpinionOk).performClick();
        TextView type = screen.findViewById(R.id.opinionTypeText);
        assertEquals("功能异常", type.getText().toString());

        // Reopen the wheel, drag it two types on (to 产品建议), then cancel.
        Dialog wheel = openWheel();
        WheelView wheelView = wheel.findViewById(R.id.wheelView);
        // Dragging up by two item heights from y = 300 moves the wheel two rows on. For an item
        // height of 40 the finger ends at 220.
        float to = 300 - 2 * wheelView.getItemHeight();
        wheelView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheelView.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, to, 0));
        wheelView.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, to, 0));
        wheel.findViewById(R.id.diaOpinionCl).performClick();
        // Cancel leaves the text at the type confirmed before the drag.
        assertEquals("功能异常", type.getText().toString());

        ((EditText) screen.findViewById(R.id.opinionText)).setText("模拟考试卡住");
        // The same list object is read again after submit, so the backend adds to it in place.
        // before marks where this submit's entry lands.
        List<JsonObject> sent = TestBackend.get().feedback("13800000001");
        int before = sent.size();
        tap(R.id.opinionUpTe);
        MineTab.await(screen::isFinishing);
        assertEquals(before + 1, sent.size());
        JsonObject feedback = sent.get(before);
        // The content sent is the confirmed type and the text joined by a comma. Its type number
        // is 1, not the dragged-to type.
        assertEquals("功能异常,模拟考试卡住", feedback.get("content").getAsString());
        assertEquals(1, feedback.get("feedback_type").getAsInt());
    }
}
