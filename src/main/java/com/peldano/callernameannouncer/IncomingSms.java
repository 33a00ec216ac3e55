/*
 * Handles incoming SMS broadcasts: it rebuilds the sender and the full text from the message parts
 * into static fields, then decides whether to have the TTS_sms service read it out. Nothing is
 * announced while the "Call_Is_Active" preference is true. Otherwise the ringer mode and the
 * announce preferences in the "SpeakCallerName" file decide. Each announcement restarts TTS_sms,
 * posts a notification that opens sweetDialog_activity, and records in "CurrentSilentState"
 * whether the phone was in silent mode.
 */
package com.peldano.callernameannouncer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

public class IncomingSms extends BroadcastReceiver {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * These are static, so the last message's sender and text outlive this receiver instance; each
     * new broadcast overwrites them.
     */
    public static String messageBody = "";
    public boolean callActive;
    public boolean announceWhileSilent;
    public boolean announceWhileVibrating;
    public static String senderAddress;
    public AudioManager audioManager;

    public IncomingSms() {
        SmsManager.getDefault();
    }


    public void showNotification(Context context) {
        // Request code 0 with flags 0 gives the same PendingIntent each time, and the fixed
        // notification id 0 below makes every new notification replace the previous one.
        Intent notificationIntent = new Intent(context, sweetDialog_activity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        Notification notification  = new Notification.Builder(context)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.stop_announcement))
                .setSmallIcon(R.mipmap.ic_launcher).setContentIntent(contentIntent)
                .build();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(0, notification);


    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();

        preferences = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);

        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // With no stored value this defaults to false, so messages are announced until something
        // records an active call.
        callActive = preferences.getBoolean("Call_Is_Active", false);

        announceWhileSilent = preferences.getBoolean("AnnouncewhileSilentMode", true);

        announceWhileVibrating = preferences.getBoolean("AnnouncewhileVibrationMode", true);

        // A broadcast without extras is ignored entirely.
        if (extras != null) {

            // Any exception in this block is swallowed, so a missing "pdus" array (a
            // NullPointerException on its length) or a bad cast just drops the message without an
            // announcement.
            try {

                // "pdus" holds one byte array per part of a possibly multi-part SMS.
                Object[] smsExtra = (Object[]) extras.get("pdus");

                // Each pass overwrites the sender and adds its part to the body, so a message that
                // arrives in several PDUs is read in full.
                for (int i = 0; i < smsExtra.length; ++i) {

                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
                    senderAddress = sms.getDisplayOriginatingAddress();
                    // Resetting the body at i == 0 keeps a previous message's text out; parts
                    // "Hel" and "lo" give "Hello".
                    messageBody = i == 0 ? sms.getDisplayMessageBody() : messageBody + sms.getDisplayMessageBody();

                }

                // During a call the sender and body fields are still updated, but nothing is
                // spoken or shown.
                if (!callActive) {
                    switch (audioManager.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:

                            if (announceWhileSilent) {
                                editor = preferences.edit();
                                // Only the silent branch stores true; the vibrate and normal
                                // branches store false.
                                editor.putBoolean("CurrentSilentState", true);
                                editor.commit();

                                // Stopping first means a new message interrupts one that is still
                                // being read and starts it over.
                                context.stopService(new Intent(context, TTS_sms.class));
                                context.startService(new Intent(context, TTS_sms.class));
                                showNotification(context);

                            }

                            break;

                        case AudioManager.RINGER_MODE_VIBRATE:

                            if (announceWhileVibrating) {
                                // The ring stream is set to volume 3 before the message is
                                // announced in vibrate mode.
                                audioManager.setStreamVolume(AudioManager.STREAM_RING, 3, 6);

                                context.stopService(new Intent(context, TTS_sms.class));
                                context.startService(new Intent(context, TTS_sms.class));
                                showNotification(context);

                                editor = preferences.edit();
                                editor.putBoolean("CurrentSilentState", false);
                                editor.commit();

                            }


                            break;

                        case AudioManager.RINGER_MODE_NORMAL:

                            editor = preferences.edit();
                            editor.putBoolean("CurrentSilentState", false);
                            editor.commit();

                            audioManager.setStreamVolume(AudioManager.STREAM_RING, 3, 6);

                            // When smsContent is true, the message is announced at once. When it
                            // is false, both ContactName branches test the same condition, and
                            // with smsContent false that reduces to "sms" (default true). So
                            // smsContent false and sms true announces whatever ContactName is, and
                            // sms false announces nothing.
                            if (preferences.getBoolean("smsContent", true)) {
                                context.stopService(new Intent(context, TTS_sms.class));
                                context.startService(new Intent(context, TTS_sms.class));
                                showNotification(context);
                            } else if (preferences.getBoolean("ContactName", false)) {
                                if (preferences.getBoolean("sms", true) || preferences.getBoolean("smsContent", true))
                                {
                                    context.stopService(new Intent(context, TTS_sms.class));
                                    context.startService(new Intent(context, TTS_sms.class));
                                    showNotification(context);
                                }
                            } else if (!preferences.getBoolean("ContactName", false)) {
                                if (preferences.getBoolean("sms", true) || preferences.getBoolean("smsContent", true)) {
                                    context.stopService(new Intent(context, TTS_sms.class));
                                    context.startService(new Intent(context, TTS_sms.class));
                                    showNotification(context);
                                }
                            }

                            // Ringer modes other than these three match no case, so no
                            // announcement is made.
                            break;

                    } // end switch
                }// end if

            } catch (Exception e) {

            }
        }// end if
    }


}
