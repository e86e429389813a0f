package com.cyvalor.stjp.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part, as Android does it: the backend stand-in is started and BASE_URL pointed at it,
 * Robolectric creates MainApp from the manifest, the launcher activity is started from the launcher
 * intent and the main looper runs. Prints the screen that shows and saves target/screen.png.
 * Run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + TestBackend.get().baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the decor view has been laid out and
        // has a size to draw at.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Idling runs work the screen posted to the main thread, such as a dialog shown after
        // startup.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = null;
        // Dismissed dialogs stay in the shown list, so the last one that is still showing is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing()) {
                dialog = shown;
            }
        }
        boolean dialogShowing = dialog != null;
        System.out.println("screen: " + activity.getClass().getSimpleName()
                + (dialogShowing ? " with a dialog" : ""));

        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of zero, so a decor that was never
        // measured still yields a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialogShowing) {
            // A dialog has its own window outside the activity's decor, so it is drawn separately
            // on top.
            View dialogView = dialog.getWindow().getDecorView();
            canvas.save();
            // Centres the dialog: a picture 1080 pixels wide and a dialog 800 pixels wide give a
            // shift of 140.
            canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }
}
