/*
 * Reacts to phone-state broadcasts to drive caller-name announcements through shared static state
 * and a repeating alarm. On ringing it sets the ring volume from the "call" switch and, for a
 * non-empty number, sets TTS_call.keepRunning and schedules AlarmReceiver to repeat. Idle and
 * off-hook clear keepRunning and stop the TTS_call service, with their number branch also
 * cancelling that alarm, and off-hook records Call_Is_Active. Settings come from the
 * SpeakCallerName file that MainActivity writes.
 */
package com.peldano.callernameannouncer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

public class MyCallReceiver extends BroadcastReceiver {
	/**
	 * Reset to 1 on every broadcast this receiver handles.
	 */
	public static int repeatCount = 1;
	
	public static String incomingNumber;
	public Intent ttsIntent;
	
	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
		prefs = context.getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
		ttsIntent = new Intent(context, TTS_call.class);
		repeatCount = 1;		
	if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
		
			if (prefs.getBoolean("call", false)) {
				// With the call switch on the ring stream is set to 3, otherwise to 7; an unset
				// key counts as off here.
				audioManager.setStreamVolume(AudioManager.STREAM_RING, 3, 6);
			} else {
				audioManager.setStreamVolume(AudioManager.STREAM_RING, 7, 6);
			}
			
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if("".equals(incomingNumber)){
				
				context.stopService(ttsIntent);
				
			}
			else{
				
			
				TTS_call.keepRunning=true;
			
			Intent i = new Intent(context, AlarmReceiver.class);
		 	// An AlarmReceiver intent with request code 0; the idle and off-hook branches build
		 	// the same pair, so their cancel call matches this alarm.
		 	PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
		 	AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			int delayTime  = prefs.getInt("DelayInMilliSeconds", 0);
			int timeToCheckSpeechServiceAgain = 4000;
			// The interval is the saved delay plus 4000 ms, so a 2000 ms delay gives 6000 ms; the
			// first trigger is now, and the platform may shift inexact repeats.
			delayTime = delayTime + timeToCheckSpeechServiceAgain;
			// Repeats every (configured delay + 4 seconds) from now
			mgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), delayTime, pi);
			}
			
			editor = prefs.edit();
			editor.putBoolean("Call_Is_Active", false);
			editor.commit();
			
			
		}else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			
			// telephony manager state idle
			audioManager.setStreamVolume(AudioManager.STREAM_RING, 7, 6);
					
			
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if(incomingNumber==""){
				
				TTS_call.keepRunning=false;
				context.stopService(ttsIntent);
				
			}else{
				
				TTS_call.keepRunning=false;
				context.stopService(ttsIntent);
				
				AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	   		    Intent i = new Intent(context, AlarmReceiver.class);
	   		    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
				mgr.cancel(pi);
				context.stopService(ttsIntent);
							
			}
			editor = prefs.edit();
			editor.putBoolean("Call_Is_Active", false);
			editor.commit();
			
		}else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			
			audioManager.setStreamVolume(AudioManager.STREAM_RING, 7, 6);
			
			
			incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			if(incomingNumber==""){
				
				TTS_call.keepRunning=false;
				context.stopService(ttsIntent);
				editor = prefs.edit();
				editor.putBoolean("Call_Is_Active", false);
				editor.commit();
			
			}else{
				editor = prefs.edit();
				// Only an answered call with a number marks the call active; the ringing and idle
				// branches both reset it to false.
				editor.putBoolean("Call_Is_Active", true);
				editor.commit();
				TTS_call.keepRunning=false;
				context.stopService(ttsIntent);
				AlarmManager mgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	   		    Intent i = new Intent(context, AlarmReceiver.class);
	   		    PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
				mgr.cancel(pi);
				context.stopService(ttsIntent);
				
			}
		}
		else{
			
			// Any other state clears the stored number and stops the speech service.
			incomingNumber = "";   
			context.stopService(ttsIntent);
		}
		
	}
}
