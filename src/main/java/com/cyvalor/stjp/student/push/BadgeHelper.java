/*
 * Shows an unread count on the launcher icon. On Xiaomi the badge rides on a posted notification,
 * so each update cancels the previous notification and posts a new one. On other systems
 * ShortcutBadger sets the count directly.
 */
package com.cyvalor.stjp.student.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.Utils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeHelper {
    /**
     * Id of the last badge notification on Xiaomi; it starts at 0, so the first notification
     * posted uses 1.
     */
    private static int notificationId;

    public static void setBadgeCount(int count) {
        // Negative counts are treated as 0.
        if (count <= 0) {
            count = 0;
        }
        if (RomUtils.isXiaomi()) {
            // On Xiaomi a zero count posts nothing and cancels the earlier badge notification.
            if (count > 0) {
                Context context = Utils.getApp().getApplicationContext();
                NotificationManager notificationManager = NotificationUtils.getManager(Utils.getApp());
                // Removing the old notification first leaves only one badge notification showing;
                // the id is then bumped so the replacement is a new notification.
                notificationManager.cancel(notificationId);

                notificationId++;
                Notification notification = NotificationUtils.getNotificationCompatBuilder(context)
                        .setContentTitle(AppUtils.getAppName())
                        .setContentText("您有" + count + "条未读消息")
                        .setAutoCancel(true)
                        .setNumber(count)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                        .build();
                notificationManager.notify(notificationId, notification);
                ShortcutBadger.applyNotification(context, notification, count);
            } else {
                NotificationUtils.getManager(Utils.getApp()).cancel(notificationId);
            }
        } else {
            ShortcutBadger.applyCount(Utils.getApp(), count);
        }
    }

    public static void resetBadgeCount() {
        ShortcutBadger.removeCount(Utils.getApp());
    }
}
