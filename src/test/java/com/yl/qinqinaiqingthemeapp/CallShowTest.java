/*
 * Robolectric tests of the call-window path. The launcher activity applies the theme, and a
 * phone-state or outgoing-call broadcast goes through the system to the receiver. The intent of
 * the service the receiver started is fed to PhoneStateService by hand. The shown number is then
 * read back from the shadow window manager. setUp mounts external storage and deletes the theme
 * list file before each test, so every test starts with no theme applied. phoneState and
 * shownNumber are protected so that subclasses such as CallShowExample can reuse them.
 */
package com.yl.qinqinaiqingthemeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.yl.qinqinaiqingthemeapp.receivers.PhoneStateReceiver;
import com.yl.qinqinaiqingthemeapp.service.PhoneStateService;
import com.yl.qinqinaiqingthemeapp.utils.ContentData;
import com.yl.themetools.entity.ToolBean;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class CallShowTest {
    protected Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Deleting the theme list file removes entries left by an earlier test. Without this, the
        // never-applied check could see a stale entry.
        new File(ContentData.fileName).delete();
    }

    /** The phone's part: a call state, then PHONE_STATE through the system; returns the started service, or null. */
    protected Intent phoneState(int callState, String number) {
        // The call state is set on the shadow TelephonyManager before the broadcast, because the
        // broadcast intent carries only the number.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(callState);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // The broadcast reaches the receiver only when the main looper runs, so any started
        // service is recorded after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the receiver started nothing, which the no-service test relies on.
        return shadowOf(app).getNextStartedService();
    }

    /** The number that the call window over the screen shows, or null with no such window. */
    protected String shownNumber() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Takes the first added view that holds a phone_num TextView. Views without it give null
        // from findViewById and are skipped.
        for (View window : windowManager.getViews()) {
            TextView number = window.findViewById(R.id.phone_num);
            if (number != null) {
                return number.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void ringingAfterApplyingShowsCleanedNumberAndHangingUpRemovesIt() {
        Robolectric.setupActivity(MainActivity.class);
        // Example: "+86 138-0013-8000" must reach the window as "13800138000", without the country
        // prefix, spaces or dashes.
        Intent ring = phoneState(TelephonyManager.CALL_STATE_RINGING, "+86 138-0013-8000");
        assertEquals(PhoneStateReceiver.COMENUM, ring.getIntExtra("numtype", 0));
        ServiceController<PhoneStateService> service = Robolectric.buildService(PhoneStateService.class, ring)
                .create().startCommand(0, 1);
        assertEquals("13800138000", shownNumber());

        // The idle state with no number goes to the same controller, so the same instance removes
        // its window and stops itself.
        service.withIntent(phoneState(TelephonyManager.CALL_STATE_IDLE, null)).startCommand(0, 2);
        assertNull(shownNumber());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void outgoingCallShowsItsNumber() {
        Robolectric.setupActivity(MainActivity.class);
        // Outgoing calls arrive through the outgoing-call broadcast rather than a phone-state
        // change. "010-8888 6666" must show as "01088886666", keeping its leading zero.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "010-8888 6666"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedService();
        assertEquals(PhoneStateReceiver.CALLNUM, call.getIntExtra("numtype", 0));
        Robolectric.buildService(PhoneStateService.class, call).create().startCommand(0, 1);
        assertEquals("01088886666", shownNumber());
    }

    @Test
    public void applyingMakesThisAppTheOnlyShownTheme() {
        ToolBean other = new ToolBean();
        other.setPackName("com.other.theme");
        other.setShowTheme(true);
        other.setTest1("亲亲爱情");
        ContentData.writeThemeTools(other);
        // When only another package is marked shown, isShowWin is false for this app.
        assertFalse(ContentData.isShowWin(app));

        Robolectric.setupActivity(MainActivity.class);
        List<?> themes = ContentData.getThemeList();
        // The other entry stays first with its test1 text but loses its show flag. This app's
        // entry is appended second with the flag set.
        assertEquals(2, themes.size());
        assertFalse(((ToolBean) themes.get(0)).isShowTheme());
        assertEquals("亲亲爱情", ((ToolBean) themes.get(0)).getTest1());
        assertEquals(app.getPackageName(), ((ToolBean) themes.get(1)).getPackName());
        assertTrue(((ToolBean) themes.get(1)).isShowTheme());
        assertTrue(ContentData.isShowWin(app));
    }

    @Test
    public void noServiceWhenThemeNeverAppliedOrSignatureAppInstalled() {
        // Before the activity has ever run, ringing starts no service.
        assertNull(phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000"));

        Robolectric.setupActivity(MainActivity.class);
        PackageInfo signature = new PackageInfo();
        signature.packageName = "com.yl.signature";
        // With a package named com.yl.signature installed, ringing still starts no service even
        // though the theme is applied.
        shadowOf(app.getPackageManager()).installPackage(signature);
        assertNull(phoneState(TelephonyManager.CALL_STATE_RINGING, "13800138000"));
    }

    @Test
    public void checkPhoneNumStripsSignsAndLeadingPrefixesOnly() {
        assertEquals("13917951234", PhoneStateReceiver.checkPhoneNum("+86 139-1795-1234"));
        assertEquals("13912593000", PhoneStateReceiver.checkPhoneNum("13912593000"));
        // A leading 17951 prefix followed by a space is removed along with the signs.
        assertEquals("13800138000", PhoneStateReceiver.checkPhoneNum("17951 13800138000"));
        assertEquals("13800138000", PhoneStateReceiver.checkPhoneNum("138-0013-8000"));
    }
}
