/*
 * Walks from the Mine tab through 设置 to AboutActivity and checks each row of that screen. The
 * version label is checked first, then the website row's ACTION_VIEW intent. The two agreement
 * rows must open AttBrowsingActivity with a title and url extra. The service phone row shows a
 * confirm dialog and dials only after its confirm button. Each step reads the next started
 * activity of the screen it clicked, so every click must start exactly one screen before the
 * following read.
 */
package com.cyvalor.stjp.student.newcar.homepage.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.activity.AttBrowsingActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.newcar.homepage.MineTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32: 关于我们 shows the version, opens the website and agreements, confirms before dialling. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void versionWebsiteAgreementsAndServicePhone() throws Exception {
        MineTab tab = MineTab.open("13800000002", "abc123");
        SettingActivity settings = MineTab.start(tab.click(R.id.mineMySetting), SettingActivity.class);
        settings.findViewById(R.id.settingMys).performClick();
        AboutActivity about = MineTab.start(shadowOf(settings).getNextStartedActivity(), AboutActivity.class);

        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The expected label follows the same rule as the screen: a null or empty versionName
        // gives 版本:2.0.2, and any other name is shown as it is.
        assertEquals("版本:" + (version == null || version.isEmpty() ? "2.0.2" : version),
                ((TextView) about.findViewById(R.id.tx_version)).getText().toString());

        about.findViewById(R.id.aboutHttp).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.company.example", web.getDataString());

        about.findViewById(R.id.settingYS).performClick();
        Intent agreement = shadowOf(about).getNextStartedActivity();
        assertEquals(AttBrowsingActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("https://docs.example/h5/user_protocol.html", agreement.getStringExtra("url"));
        TestBackend.settle();
        about.findViewById(R.id.settingFW).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals("隐私条款", privacy.getStringExtra("title"));
        // The privacy url is expected under the backend's own base url, not under a fixed host
        // like the user agreement.
        assertEquals(TestBackend.get().baseUrl() + "files/protocol_privacy.html", privacy.getStringExtra("url"));
        // A null latest toast means none of the clicks above raised a toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // CALL_PHONE is granted before the click, so the phone row can go on to its confirm
        // dialog.
        shadowOf(about.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.findViewById(R.id.aboutPhone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打客服电话：" + MainApp.servicePhone,
                ((TextView) confirm.findViewById(R.id.theoryWCont)).getText().toString());
        // Nothing has been started before the confirm. The dial intent is read from the
        // application's shadow, which is where this test expects it.
        assertTrue(shadowOf(about.getApplication()).getNextStartedActivity() == null);
        confirm.findViewById(R.id.theoryW).performClick();
        Intent dial = shadowOf(about.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + MainApp.servicePhone, dial.getDataString());
    }
}
