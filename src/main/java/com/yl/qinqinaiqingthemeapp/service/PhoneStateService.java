/*
 * Shows an overlay window with the phone number during a call and removes it when the call ends.
 * The receiver's intent carries a "numtype" extra. The end value removes the window and stops the
 * service. The calling and incoming values add the window once and afterwards only update its
 * number. Both paths share windowManager and callView, and a null callView means no window is up.
 */
package com.yl.qinqinaiqingthemeapp.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.yl.qinqinaiqingthemeapp.R;
import com.yl.qinqinaiqingthemeapp.receivers.PhoneStateReceiver;

/**
 * 通话时在屏幕上显示主题窗口 挂断时移除
 */
public class PhoneStateService extends Service {
    private WindowManager windowManager;
    private View callView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is ignored and leaves any window as it is.
        if (intent != null) {
            int numType = intent.getIntExtra("numtype", 0);
            if (numType == PhoneStateReceiver.ENDNUM) {
                removeCallView();
                stopSelf();
            } else if (numType == PhoneStateReceiver.CALLNUM || numType == PhoneStateReceiver.COMENUM) {
                showCallView(intent.getStringExtra("callOutPhoneNum"));
            }
        }
        // The system will not recreate the service after its process is killed, so a lost window
        // is not redrawn.
        return START_NOT_STICKY;
    }

    /**
     * 显示窗口及号码
     * 
     * @param phoneNum
     */
    private void showCallView(String phoneNum) {
        // A repeated ring reuses the existing window, so only one overlay is ever added.
        if (callView == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            callView = LayoutInflater.from(this).inflate(R.layout.phone_state_window, null);
            // Full width and content height. It is an application overlay that takes no focus, so
            // key input still goes to the windows behind it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            windowManager.addView(callView, params);
        }
        ((TextView) callView.findViewById(R.id.phone_num)).setText(phoneNum);
    }

    /**
     * 挂断时移除窗口
     */
    private void removeCallView() {
        if (callView != null) {
            windowManager.removeView(callView);
            // Clearing the field lets a later call add a fresh window and makes a second removal
            // do nothing.
            callView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Takes the window down if the service is destroyed before a hang-up arrives.
        removeCallView();
        super.onDestroy();
    }
}
