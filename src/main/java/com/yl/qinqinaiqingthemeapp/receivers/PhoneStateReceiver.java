/*
 * Reacts to outgoing-call and phone-state broadcasts by starting PhoneStateService with a
 * call-type code and a cleaned-up number. A broadcast is handled only when the package checked by
 * ContentData.isPack_AiXiu is absent and ContentData.isShowWin finds this app flagged for display
 * in the shared theme list; otherwise it is dropped. Numbers pass through checkPhoneNum, which
 * strips separators and known prefixes, before they go into the service intent.
 */
package com.yl.qinqinaiqingthemeapp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.yl.qinqinaiqingthemeapp.service.PhoneStateService;
import com.yl.qinqinaiqingthemeapp.utils.ContentData;
import com.yl.qinqinaiqingthemeapp.utils.StringUtil;

/**
 * 电话广播接听
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    /**
     * Shared process-wide counter; this receiver only resets it to 0 when the phone returns to
     * idle.
     */
    public static int nums = 0;

    /**
     * Call-type codes sent as the "numtype" extra: 1001 for an outgoing call, 1002 for ringing,
     * 1003 for idle.
     */
    public static final int CALLNUM = 1001;
    public static final int COMENUM = 1002;
    public static final int ENDNUM = 1003;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 不存在此包且当前app在列表中显示时才处理
            if (!ContentData.isPack_AiXiu(context)) {
                // 不存在
                if (ContentData.isShowWin(context)) {
                    if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                        String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                        startStateService(context, CALLNUM, phoneNumber);
                    } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        // Only idle and ringing are handled; the off-hook state, when a call is
                        // answered, starts no service.
                        if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                            nums = 0;
                            startStateService(context, ENDNUM, incomingNumber);
                        } else if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                            // 收到来电时
                            startStateService(context, COMENUM, incomingNumber);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null action, is swallowed so the broadcast never crashes the
            // app.
            e.printStackTrace();
        }
    }

    /**
     * 启动服务 传递号码与状态
     * 
     * @param context
     * @param numType 启动服务类型 呼入 ，拨出  挂断
     * @param phoneNum
     */
    private void startStateService(Context context, int numType, String phoneNum) {
        // A null or empty number skips normalising but is still forwarded, so the service may
        // receive no number.
        if (!StringUtil.isEmpty(phoneNum)) {
            phoneNum = checkPhoneNum(phoneNum);
        }
        Intent service = new Intent(context, PhoneStateService.class);
        service.putExtra("numtype", numType);
        service.putExtra("callOutPhoneNum", phoneNum);
        context.startService(service);
    }

    /**
     * 去掉多余的+-等符号及86、17951、12593前缀
     * 
     * @param pString
     * @return
     */
    public static String checkPhoneNum(String pString) {
        try {
            if (pString != null && !"".equals(pString)) {
                pString = pString.replace("-", "");
                pString = pString.replace(" ", "");
                pString = pString.replace("+", "");
                // Separators are removed before the prefix checks, so "+86 138-0000-0000" becomes
                // "8613800000000" and then "13800000000".
                if (pString.startsWith("86")) {
                    pString = pString.substring(2);
                }
                // The 86 strip runs first, so "8617951..." loses both prefixes, while "1795186..."
                // keeps its 86.
                if (pString.startsWith("17951") || pString.startsWith("12593")) {
                    pString = pString.substring(5, pString.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pString;
    }
}
