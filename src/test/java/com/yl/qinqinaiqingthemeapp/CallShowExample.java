package com.yl.qinqinaiqingthemeapp;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.yl.qinqinaiqingthemeapp.service.PhoneStateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/**
 * The README's start: the phone's part around the app, under Robolectric. Opens the launcher activity,
 * rings with the number given as -Dnumber, runs the service that the receiver started, prints what the
 * call window shows, hangs up and prints that the window is gone.
 */
public class CallShowExample extends CallShowTest {

    @Test
    public void show() {
        Robolectric.setupActivity(MainActivity.class);
        Intent ring = phoneState(TelephonyManager.CALL_STATE_RINGING, System.getProperty("number", "13800138000"));
        ServiceController<PhoneStateService> service = Robolectric.buildService(PhoneStateService.class, ring)
                .create().startCommand(0, 1);
        System.out.println("call window shows: " + shownNumber());
        service.withIntent(phoneState(TelephonyManager.CALL_STATE_IDLE, null)).startCommand(0, 2);
        System.out.println(shownNumber() == null ? "hung up: call window removed" : "hung up: call window still shown");
    }
}
