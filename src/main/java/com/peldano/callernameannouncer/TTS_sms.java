/*
 * Reads out an incoming text message, as a started service. onCreate builds the speech engine and
 * opens the shared "SpeakCallerName" preferences. onInit sets the voice from "key1" and registers
 * a progress listener; if "sms" or "smsContent" is on, it passes IncomingSms.senderAddress to
 * announceSms. announceSms looks the sender up in the contacts and speaks the name, optionally
 * followed by IncomingSms.messageBody. When speaking finishes, the listener cancels notification 0
 * and stops the service. onDestroy then releases the engine and ends the process.
 */
package com.peldano.callernameannouncer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TTS_sms extends Service implements TextToSpeech.OnInitListener{

	

	public TextToSpeech tts;
	public SharedPreferences prefs;
	/**
	 * Rebuilt on each announceSms call and passed to every speak call in it.
	 */
	public HashMap<String, String> params;
	public AudioManager audioManager;
	public void announceSms(String incomingNumber) {
		
		params = new HashMap<String, String>();
		// Routes the speech to the alarm stream, so its loudness follows the alarm volume rather
		// than the media volume.
		params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));
		// Setting an utterance id makes the engine report progress for this utterance, which is
		// how onDone gets called. For a known sender, onDone is the only place the service stops
		// itself.
		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "SOME MESSAGE");
		String name="";
		Cursor cursor;
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
		        Uri.encode(incomingNumber));
		// The number is URI-encoded into the PhoneLookup path. This method has no catch of its
		// own, so a failure here propagates to onInit, whose catch discards it.
		cursor=this.getContentResolver().query(uri, new String[] {PhoneLookup.DISPLAY_NAME}, null, null, null);
		while (cursor.moveToNext()) {
	        name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
	        // smsContent, on by default, adds the message body after the sender name; otherwise
	        // only the name is spoken, and only while "sms" is on. onInit calls this method only
	        // when one of the two is on, so on that path, with smsContent off, "sms" is on.
	        if(prefs.getBoolean("smsContent", true)){
	        tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_a_message_from) +" "+cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)) +" "+getResources().getString(R.string.and_the_message_is)+" "+IncomingSms.messageBody, 
	        		         TextToSpeech.QUEUE_FLUSH,  
	        		        params);
	       
	        }else{
	        	if(prefs.getBoolean("sms", true)){
	        	tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
		        tts.speak(getResources().getString(R.string.you_have_a_message_from) +" "+cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)), 
		        		         TextToSpeech.QUEUE_FLUSH,  
		        		        params);
		        }
	        }	
		}
		cursor.close();
		// Unknown-sender branch: no contact row has set name and the message body is not empty.
		// Each sub-branch speaks the unknown_number phrase unless ContactName is on. In that case,
		// notification 0 is cancelled and the service is stopped here, because nothing is spoken
		// and no onDone will follow.
		if(name=="" && !IncomingSms.messageBody.equalsIgnoreCase("")){
			
		    if(prefs.getBoolean("smsContent", true)){
		    
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
			if(!prefs.getBoolean("ContactName", false)){
			tts.speak(getResources().getString(R.string.you_have_a_message_from)+" "+getResources().getString(R.string.unknown_number)+" "+getResources().getString(R.string.and_the_message_is)+" "+IncomingSms.messageBody, 
	      		        TextToSpeech.QUEUE_FLUSH,  
	      		        params);
			}else{
				cancelNotification(0);
			    stopService(new Intent(this, TTS_sms.class));
			}
		    }else{
		    	
		    	tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
				if(!prefs.getBoolean("ContactName", false)){
				tts.speak(getResources().getString(R.string.you_have_a_message_from)+" "+getResources().getString(R.string.unknown_number), 
		      		        TextToSpeech.QUEUE_FLUSH,  
		      		        params);
				}else{
				cancelNotification(0);
				stopService(new Intent(this, TTS_sms.class));
				}
		    }
		}
		
		}
	
	@Override
	public void onCreate() {
        
        // Nothing is spoken until the engine calls onInit.
        tts = new TextToSpeech(this, this);
        prefs = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
    }
	 @Override
	 public void onDestroy() {
	       
	        if (tts != null) {
	            tts.stop();
	            tts.shutdown();
	        }
	       super.onDestroy();
	   // Ends the whole app process once the engine is released, so any other component running in
	   // that process ends with it.
	   System.exit(0);
	 }

	 @Override
	    public void onInit(int status) {
	        if (status == TextToSpeech.SUCCESS) {
				try {
					
					

					Locale aLocale = new Locale(prefs.getString("key1", "eng"));
					// Any result other than LANG_AVAILABLE opens the voice-data installer for the
					// stored code; setup continues regardless.
					if (tts.isLanguageAvailable(aLocale) != TextToSpeech.LANG_AVAILABLE){
					        Intent installIntent = new Intent();
							installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
							ArrayList<String> langs = new ArrayList<String>();
							langs.add(prefs.getString("key1", "eng"));
							installIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR,langs);
							installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(installIntent);
					}
    		        // Registered before setLanguage and announceSms, so the listener is in place
    		        // before the first speak call. Only onDone acts; start and error reports are
    		        // ignored.
    		        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
    		            @Override
    		            public void onStart(String utteranceId) { }

    		            @Override
    		            public void onError(String utteranceId) { }

    		            @Override
    		            public void onDone(String utteranceId) {
    		           
    		            	// Clears notification id 0, the same id cancelled in the ContactName
    		            	// branches of announceSms.
    		            	cancelNotification(0);
    		            	stopService(new Intent(TTS_sms.this, TTS_sms.class));
    		            	// When "CurrentSilentState" is false, the ring volume is set to index 7
    		            	// after speaking.
    		            	if(!prefs.getBoolean("CurrentSilentState", true)){
    		            		// CurrentSilentState defaults to true, so the ring volume is
    		            		// changed only when that key has been stored as false.
    		            		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
    		            		audioManager.setStreamVolume(AudioManager.STREAM_RING, 7, 6);
    		            	}
    		            }
    		        });
					int result;
					// Every branch makes the same setLanguage call, whatever the SDK level.
					if( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
						result = tts.setLanguage(aLocale);
					}else{
					if( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT){
					result = tts.setLanguage(aLocale);
					}else{
				       	result = tts.setLanguage(aLocale);
					}
					}
     		        // With LANG_MISSING_DATA or LANG_NOT_SUPPORTED, nothing is spoken and no
     		        // onDone arrives to stop the service.
     		        if (result != TextToSpeech.LANG_MISSING_DATA 
    		        && result != TextToSpeech.LANG_NOT_SUPPORTED) {
							// Both keys default to true, so when neither has been written the
							// sender is announced with the message.
							if(prefs.getBoolean("sms", true) || prefs.getBoolean("smsContent", true)){
    		        announceSms(IncomingSms.senderAddress);}
    		        }
				
				}catch(Exception ex){
					
				}
	        }
	 }
	 

	 /**
	  * Clears the notification this app posted under the given id; callers here pass 0.
	  */
	 public void cancelNotification(int notificationId) {
		        String ns = Context.NOTIFICATION_SERVICE;
		        NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
		        nMgr.cancel(notificationId);
		}
	 @Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
