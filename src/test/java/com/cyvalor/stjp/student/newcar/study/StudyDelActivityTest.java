/*
 * Drives a theory course from the list through sign-in, playback and sign-out, with helpers that
 * TheoryListActivityTest reuses. signInCourse taps a row's study button and answers the
 * TakePhotoActivity request through takePhoto with a freshly written JPEG. It then returns the
 * intent the list starts. open waits until the study screen shows the course name. Playback time
 * comes from advancing the paused main looper, and ShadowMediaPlayer must know the video's
 * duration before the screen is built.
 */
package com.cyvalor.stjp.student.newcar.study;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.newcar.theory.SubjectOneFragment;
import com.cyvalor.stjp.student.newcar.theory.TheoryListActivity;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** J10: photo sign-in from the course list, study through the player, photo sign-out. */
@RunWith(RobolectricTestRunner.class)
public class StudyDelActivityTest {

    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }


    /**
     * Returns null both while the fragment has no view and while the list has no laid-out
     * children, so callers poll it with waitFor rather than reading it once.
     */
    private static RecyclerView subjectOneRows(TheoryListActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubjectOneFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.stageList);
                return list.getChildCount() > 0 ? list : null;
            }
        }
        return null;
    }

    /** What TakePhotoActivity hands back: result 122 with the path of the JPEG it wrote. */
    private static Intent photo() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg");
        // A blank 48 by 64 RGB image is enough, because the receiver only gets the path and the
        // file just has to exist and be non-empty.
        ImageIO.write(new BufferedImage(48, 64, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return new Intent().putExtra("filepath", file.getAbsolutePath());
    }

    public static void takePhoto(Activity activity) throws Exception {
        // Taking the pending request for a result asserts that a photo was actually asked for
        // before any result is delivered.
        org.robolectric.shadows.ShadowActivity.IntentForResult request =
                shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakePhotoActivity.class.getName(), request.intent.getComponent().getClassName());
        Thread.sleep(1000); // reports closer than 1 s to the previous one are dropped (Out.isFastSigOut)
        // 122 is the result code the photo screen sets on success, as TakePhotoActivityTest
        // asserts.
        shadowOf(activity).receiveResult(request.intent, 122, photo());
    }

    /** Taps 去学习 of the given course row of 科目一, takes the photo and returns what the sign-in opened. */
    public static Intent signInCourse(int row) throws Exception {
        TheoryListActivity list = Robolectric.buildActivity(TheoryListActivity.class).setup().get();
        waitFor(() -> subjectOneRows(list) != null);
        subjectOneRows(list).getChildAt(row).findViewById(R.id.itemTheorySubGoStudy).performClick();
        takePhoto(list);
        // A one-element array lets the polling lambda store the intent it found, since a lambda
        // may only capture effectively final locals.
        Intent[] next = new Intent[1];
        // The photo request can also show up among the plain started activities, so polling goes
        // on until some other screen has been started.
        waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivity()) != null
                && !TakePhotoActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertTrue(list.isFinishing());
        return next[0];
    }

    private static StudyDelActivity open(Intent study) throws Exception {
        StudyDelActivity activity = Robolectric.buildActivity(StudyDelActivity.class, study).setup().get();
        TextView name = activity.findViewById(R.id.studyDelName);
        waitFor(() -> "道路交通安全法律法规".equals(name.getText().toString()));
        return activity;
    }

    /** Plays 11 minutes on from where the player resumed, signs out; the progress the course row then shows. */
    private static String signOutAfterElevenMinutes(StudyDelActivity activity) throws Exception {
        // Advancing the looper 11 minutes moves the clock past the 10 minute sign-out threshold
        // that the refusal dialog names.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        activity.findViewById(R.id.studyDelStudySub).performClick();
        takePhoto(activity);
        waitFor(activity::isFinishing);
        assertEquals("上报学时成功！", ShadowToast.getTextOfLatestToast());

        TheoryListActivity list = Robolectric.buildActivity(TheoryListActivity.class).setup().get();
        waitFor(() -> subjectOneRows(list) != null);
        View row = subjectOneRows(list).getChildAt(0);
        // 继续学习 on row 0 shows the course was left part way through rather than finished.
        assertEquals("继续学习", ((TextView) row.findViewById(R.id.itemTheorySubGoStudy)).getText().toString());
        return ((TextView) row.findViewById(R.id.itemTheorySubPro)).getText().toString();
    }

    @Test
    public void studiesSignsOutAndReportsMinutes() throws Exception {
        TestBackend.signIn("13800000002", "abc123");
        Intent study = signInCourse(0);
        assertEquals(StudyDelActivity.class.getName(), study.getComponent().getClassName());
        assertEquals(101, study.getIntExtra("courseware_id", 0));
        assertNotEquals(0, study.getIntExtra("class_id", 0));

        // Registers 1,800,000 ms, the 30 minute length, for the URL the study screen loads; this
        // must happen before open builds the screen and its player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TestBackend.get().baseUrl() + "files/video_101.mp4"),
                new ShadowMediaPlayer.MediaInfo(1800_000, 0));
        StudyDelActivity activity = open(study);
        // to fullscreen and back: the window leaves fullscreen and still keeps the screen on
        activity.findViewById(R.id.iv_screen).performClick();
        activity.findViewById(R.id.iv_screen).performClick();
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // No looper time has passed since opening, so sign-out is refused with the
        // under-10-minutes dialog and nothing is reported.
        activity.findViewById(R.id.studyDelStudySub).performClick();
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertEquals("学习时间不足10分钟，此时签退学时将无效！",
                ((TextView) refuse.findViewById(R.id.theoryWCont)).getText().toString());
        refuse.findViewById(R.id.cancel).performClick();

        // 11 of the course's 30 minutes, then a session resumed at 11 minutes adds only its own 11
        assertEquals("进度:36%", signOutAfterElevenMinutes(activity));
        assertEquals("进度:73%", signOutAfterElevenMinutes(open(signInCourse(0))));
    }

    @Test
    public void motorcycleStudyOpensTheLicencedPlayerWhichRefuses() throws Exception {
        TestBackend.signIn("13800000003", "888888");
        // Train type D sends the course row to the licenced player screen instead of
        // StudyDelActivity.
        SharedUtils.putString(RuntimeEnvironment.getApplication(), "train_type", "D");
        Intent play = signInCourse(0);
        assertEquals(SuperPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1250000000, play.getIntExtra("appid", 0));
        assertTrue(play.getStringExtra("psign").length() > 0);

        SuperPlayerActivity activity = Robolectric.buildActivity(SuperPlayerActivity.class, play).setup().get();
        // Running the queued main-looper work lets the player set itself up; even so, it does not
        // reach PLAYING.
        shadowOf(Looper.getMainLooper()).idle();
        SuperPlayerView player = activity.findViewById(R.id.superVodPlayerView);
        assertNotEquals(SuperPlayerDef.PlayerState.PLAYING, player.getPlayerState());

        // a volume key and a held back key: one exit prompt, for the first press of back only
        int shown = ShadowDialog.getShownDialogs().size();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        // This is a repeat of the same back press 500 ms later with repeat count 1, and it must
        // not open a second prompt.
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(back, back.getEventTime() + 500, 1));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("您还未签退，是否确认退出？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.theoryWCont)).getText().toString());
    }
}
