/*
 * Robolectric tests of the Mine tab, driven through the MineTab helper: open is given an account
 * and password and yields the tab, whose fragment's view is read, and click returns the intent a
 * row started. The header test waits for the name, then checks school, train type, the visible car
 * layout and that the photo has a controller. The location test walks permission and
 * location-switch combinations, checking which settings screen each click opens and the toast
 * shown, until SignActivity opens.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.activity.SignActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20: the Mine tab header shows the student's photo, name, school and train type. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void headerShowsProfileFromBackend() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        View v = tab.mine.getView();
        TextView name = v.findViewById(R.id.mineUserName);
        // The profile loads asynchronously, so only the name is waited for; the other fields are
        // then expected from the same answer.
        MineTab.await(() -> "李四".equals(name.getText().toString()));
        assertEquals("示例驾校", ((TextView) v.findViewById(R.id.mineCaRXName)).getText().toString());
        assertEquals("C2", ((TextView) v.findViewById(R.id.mineCaRXLev)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.mineCaRXLay).getVisibility());
        SimpleDraweeView photo = v.findViewById(R.id.mineUserNameBg);
        // Only checks that a controller was set on the photo, not what image it shows.
        assertEquals(true, photo.getController() != null);
    }

    /** J27: the simulated-training row checks the location permission and switch, then opens SignActivity. */
    @Test
    public void simulatedTrainingChecksPermissionAndLocationSwitch() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        String perm = "android.permission.ACCESS_FINE_LOCATION";

        // Permission denied and switch off: the switch is reported first, opening the location
        // source settings.
        shadowOf(app).denyPermissions(perm);
        shadowOf(lm).setLocationEnabled(false);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, tab.click(R.id.mineMyTrain).getAction());
        assertEquals("请开启手机定位服务", ShadowToast.getTextOfLatestToast());

        // Switch on with GPS enabled but permission still denied: the app's details settings open
        // instead.
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, tab.click(R.id.mineMyTrain).getAction());
        assertEquals("定位权限被拒，请前往设置", ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(perm);
        shadowOf(lm).setLocationEnabled(false);
        // The same toast was shown earlier, so clearing the toasts makes the assertion below
        // depend on this click.
        ShadowToast.reset();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, tab.click(R.id.mineMyTrain).getAction());
        assertEquals("请开启手机定位服务", ShadowToast.getTextOfLatestToast());

        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With permission granted and location on, the row opens SignActivity.
        MineTab.start(tab.click(R.id.mineMyTrain), SignActivity.class);
    }
}
