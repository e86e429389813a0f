/*
 * Gives callers a NotificationManager that is ready to post on the "message" channel, and a
 * builder tied to that same channel id. A notification built with the builder and posted through
 * the manager therefore lands on the one channel created here.
 */
package com.cyvalor.stjp.student.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cyvalor.stjp.student.R;

/**
 * The notification manager and a builder on the app's message channel, for the badge notification.
 */
public class NotificationUtils {
    private static final String CHANNEL_ID = "message";

    /**
     * On Android O and later a notification posted to a channel that does not exist is not shown,
     * so the channel is registered on every call. Creating an existing channel id again does not
     * add a second channel, so repeated calls are harmless.
     */
    public static NotificationManager getManager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    public static NotificationCompat.Builder getNotificationCompatBuilder(Context context) {
        return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher);
    }
}
