/*
 * Reacts to an SMS delivery-status broadcast by switching on the result code attached to it. On
 * Activity.RESULT_OK it shows a "Message Delivered" toast and forwards the intent's "MsgNum" extra
 * to the app with action "service_ref". On RESULT_CANCELED it only prints that number, and any
 * other code does nothing.
 */
package com.ant.ss.p3.net;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ant.ss.p3.log.log;

public class MessageStatusReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        System.err.println("+++++"+intent.getExtras().getString("MsgNum"));

        switch (getResultCode())
        {
            case Activity.RESULT_OK:
                System.err.println("+Deliverd++++" + intent.getExtras().getString("MsgNum"));
                log. show_toast(context, "Message Delivered", 1);
                String[] temp2={intent.getExtras().getString("MsgNum")};
                sendMessageToActivity(intent.getExtras().getString("MsgNum"),context);
                break;
            case Activity.RESULT_CANCELED:
                System.err.println("sms_not_delivered+++++"+intent.getExtras().getString("MsgNum"));
                break;
        }

    }

    /**
     * Uses the same action and extra key as IncomingSms, so the listening side receives the number
     * in "ServiceToActivityKey".
     */
    public void sendMessageToActivity(String vno, Context context) {
        Intent intent  = new Intent();
        intent.setAction("service_ref");
        intent.setPackage(context.getPackageName());
        intent.putExtra("ServiceToActivityKey",vno);
        context.sendBroadcast(intent);
    }
}
