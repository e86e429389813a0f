/*
 * Posts every toast through a main-looper handler, so a toast requested on any thread is built and
 * shown on the UI thread. It uses the stored application context and the gravity settings last
 * stored.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * App-wide toasts. MainApp sets mapp at start-up. A gravity set with setGravity stays in force for
 * the following toasts; toasts may be requested from any thread and are shown on the main one.
 */
public class ToastUtils {

    public static Context mapp;

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * -1 means no gravity has been set, which keeps the system's default position. The offsets
     * apply only once a gravity is stored.
     */
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final CharSequence text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // mapp must be set before the first toast runs. Gravity and offsets are read when
                // the runnable runs, not when show was called.
                Toast toast = Toast.makeText(mapp, text, duration);
                if (sGravity != -1) {
                    toast.setGravity(sGravity, sXOffset, sYOffset);
                }
                toast.show();
            }
        });
    }
}
