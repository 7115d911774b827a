/*
 * Listens for received-SMS broadcasts, joins the bodies of all PDUs in one intent into a single
 * string and rebroadcasts that string inside the app. onReceive parses each PDU with
 * SmsMessage.createFromPdu, opens a back_sql database and prints the current time.
 * sendMessageToActivity then broadcasts the text with action "service_ref" under the extra
 * "ServiceToActivityKey". Any exception along the way is logged and ends processing of that
 * broadcast.
 */
package com.ant.ss.p3.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.ant.ss.p3.sqllite.back_sql;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class IncomingSms extends BroadcastReceiver {

    final SmsManager sms = SmsManager.getDefault();
    /**
     * Replaced with a new back_sql instance and opened again on each received broadcast.
     */
    back_sql database;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("SmsReceive r", intent.toString());
        Bundle bundle = intent.getExtras();// ---get the SMS message passed in---
        String msg_from;
        // An intent with no extras is ignored entirely.
        if (bundle != null){
            //---retrieve the SMS message received---
            try{
                // A long SMS arrives as several PDUs, one per part; if the "pdus" extra is
                // missing, pdus.length throws and the catch below logs it.
                Object[] pdus = (Object[]) bundle.get("pdus");
                System.err.println("Puds"+pdus.length);
                // Accumulates the bodies in PDU order, so parts "Hel" and "lo" yield "Hello".
                String idv="";
                for (int i=0; i<pdus.length; i++){
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    String  smsOriginatingAddress = smsMessage.getDisplayOriginatingAddress();
                    String smsMessageBody = smsMessage.getMessageBody();

                    SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msg.getOriginatingAddress();
                    idv += msg.getMessageBody().toString();
                    Log.i("SmsReceiver", "senderNum: "+ smsOriginatingAddress + "; message: " + idv);
                    smsMessageBody = smsMessageBody.replaceAll("&","");
                    String[] id_mes = {smsOriginatingAddress,smsMessageBody,"Reply"};
                }
                database = new back_sql(context);
                database.open_db();


                Calendar calender = Calendar.getInstance(Locale.ENGLISH);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                Date date=new Date();

                int Y= calender.get (Calendar.YEAR );
                // Calendar.MONTH counts from 0, so adding 1 gives January as 1 and December as 12.
                int M= calender.get (Calendar.MONTH )+1;
                int D= calender.get (Calendar.DAY_OF_MONTH );

                int h= calender.get (Calendar.HOUR_OF_DAY );
                int m= calender.get (Calendar.MINUTE );
                int s= calender.get (Calendar.SECOND );
                // Sends the combined text once, after every part has been appended, not once per
                // part.
                sendMessageToActivity(idv, context);
                System.err.println("++++++"+D+"/"+M+"/"+Y+" "+h+":"+m + ":" + s);

            }catch(Exception e){
                            Log.e("SmsReceiver", "Exception smsReceiver" +e);

            }
        }
    }

    /**
     * setPackage limits delivery to this app's receivers. MessageStatusReceiver uses the same
     * action and extra key, so one listener gets both SMS text and delivered message numbers and
     * cannot tell them apart by key.
     */
    private void sendMessageToActivity(String mes, Context context) {
        Intent intent = new Intent();
        intent.setAction("service_ref");
        intent.setPackage(context.getPackageName());

        intent.putExtra("ServiceToActivityKey", mes);
        context.sendBroadcast(intent);
    }

}
