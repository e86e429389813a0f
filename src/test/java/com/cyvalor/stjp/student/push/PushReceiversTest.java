/*
 * Sends broadcasts with JPush's action strings to the app and checks what its manifest-registered
 * receivers do. They store a registration id, forward an opened notification's extras to
 * JPushClickReceiver, and start a screen chosen by content_type and by whether the app is in the
 * background. Other checks resolve the message receiver and service through the package manager,
 * and feed AppJPushMessageReceiver a result for JPushManager's alias request. Library state
 * changed by reflection (utilcode's background flag, ARouter's route table) is restored in finally
 * blocks.
 */
package com.cyvalor.stjp.student.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.newcar.main.MainActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** JPush entry points: the receivers and the service run on the manifest's actions. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    @Test
    public void receiversHandleTheJPushBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first, so the key found below was written by this broadcast.
        SPUtils.getInstance().clear();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED));
        // Delivers the queued broadcasts, which Robolectric hands to receivers on the main looper.
        ShadowLooper.idleMainLooper();
        // The stand-in push service never issues an id, so the stored id is empty.
        assertTrue(SPUtils.getInstance().contains("jpush_register_id"));

        String extras = "{\"content_type\":\"NEWS_DETAILS\",\"id\":\"7\"}";
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // JPushClickReceiver runs too: a news item with the app in front opens nothing.
        ShadowLooper.idleMainLooper();
        Intent click = null;
        // Keeps the last sent broadcast whose explicit component is JPushClickReceiver.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getComponent() != null && JPushClickReceiver.class.getName().equals(sent.getComponent().getClassName())) {
                click = sent;
            }
        }
        assertNotNull(click);
        // The extras string is passed on unchanged.
        assertEquals(extras, click.getStringExtra(JPushReceiver.EXTRA_DATA));

        // Limiting the query to this package leaves only the app's own receivers, and the first
        // must be AppJPushMessageReceiver.
        List<ResolveInfo> results = app.getPackageManager().queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName()), 0);
        assertEquals(AppJPushMessageReceiver.class.getName(), results.get(0).activityInfo.name);
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), PackageManager.MATCH_ALL);
        assertEquals(JPushCommonService.class.getName(), service.serviceInfo.name);
        // create runs onCreate first; onBind then gives no binder.
        assertNull(Robolectric.buildService(JPushCommonService.class).create().get().onBind(new Intent()));
    }

    @Test
    public void openedNotificationWithTheAppInTheBackgroundOpensTheMainScreenOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app in the background, as utilcode records it once the last screen stops.
        Field instance = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        Object lifecycle = instance.get(null);
        Field background = lifecycle.getClass().getDeclaredField("mIsBackground");
        background.setAccessible(true);
        background.set(lifecycle, true);
        try {
            // A message list notification: its screen (/component_my/MessageActivity) is not in this app.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"content_type\":\"SENDING\"}"));
            ShadowLooper.idleMainLooper();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // Only one start happens: MainActivity, with nothing after it.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            background.set(lifecycle, false);
        }
    }

    @Test
    public void openedMessageDetailNotificationPassesItsId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The message detail screen is not in this app: a route to a plain screen stands in for it.
        Field routesField = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routesField.setAccessible(true);
        @SuppressWarnings("unchecked")
        Map<String, RouteMeta> routes = (Map<String, RouteMeta>) routesField.get(null);
        String path = "/component_my/MessageDetailsSubActivity";
        // Maps the path to a plain Activity in ARouter's static route table. The finally block
        // removes it, so the other tests see the table as before.
        routes.put(path, RouteMeta.build(RouteType.ACTIVITY, Activity.class, path.toLowerCase(), "component_my", null, -1, Integer.MIN_VALUE));
        try {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"content_type\":\"MESSAGE_DETAILS\",\"id\":\"12\"}"));
            ShadowLooper.idleMainLooper();
            // The id from the extras reaches the started screen as the string extra "id".
            assertEquals("12", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
        } finally {
            routes.remove(path);
        }
    }

    @Test
    public void aliasResultIsMatchedToItsOwnRequestWhenATagRequestFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JPushManager manager = JPushManager.getInstance();
        manager.setAlias(app, "13800000001");
        // Saves the sequence right after the alias request, before the tag request can change the
        // shared static, so the result below carries the alias request's own number.
        int aliasSequence = JPushManager.sequence;
        // A second request before the alias result arrives.
        manager.addTags(app, "class1");

        // The alias call timed out at the push server (6002): it is retried as the alias set it was.
        JPushMessage timedOut = new JPushMessage();
        // The sequence and error code are written into the message by reflection.
        Field sequence = JPushMessage.class.getDeclaredField("sequence");
        sequence.setAccessible(true);
        sequence.setInt(timedOut, aliasSequence);
        Field errorCode = JPushMessage.class.getDeclaredField("errorCode");
        errorCode.setAccessible(true);
        errorCode.setInt(timedOut, 6002);
        // Cleared so that only the receiver's own log lines are searched.
        ShadowLog.clear();
        new AppJPushMessageReceiver().onAliasOperatorResult(app, timedOut);
        boolean retriedAlias = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            retriedAlias |= item.msg.contains("Failed to set alias due to timeout");
        }
        // The alias timeout line shows the result was matched to the alias request rather than to
        // the later tag request.
        assertTrue(retriedAlias);
    }
}
