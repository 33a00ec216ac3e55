/*
 * Speaks who is calling, as a started service built around a text-to-speech engine. onCreate
 * creates the engine and opens the "SpeakCallerName" preferences. The engine then calls onInit,
 * which sets the voice from the "key1" code; if the language is usable and "call" is on, it passes
 * MyCallReceiver.incomingNumber to announceCaller. announceCaller looks the number up in the
 * contacts and speaks the contact name or an unknown-caller phrase.
 */
package com.peldano.callernameannouncer;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;

import java.util.ArrayList;
import java.util.Locale;

public class TTS_call extends Service implements TextToSpeech.OnInitListener, OnUtteranceCompletedListener{

	
	
	/**
	 * Static, so one flag covers every instance. While it is false, announceCaller requests a
	 * stop, but stopService only asks the system, so the rest of the method still runs.
	 */
	public static boolean keepRunning=true;
	
	public TextToSpeech tts;
	public SharedPreferences prefs;

	public void announceCaller(String incomingNumber) {
		String name="";
		Cursor cursor;
		// Any exception in the lookup or speech, including one from a null cursor, is discarded.
		// Control then reaches the unknown-caller check with name unchanged.
		try{
		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
		        Uri.encode(incomingNumber));
		cursor=this.getContentResolver().query(uri, new String[] {PhoneLookup.DISPLAY_NAME}, null, null, null);
		// Each matching row is spoken with QUEUE_FLUSH, which replaces any earlier announcement
		// still queued or playing. With several matches, the last row's name is what is heard.
		while (cursor.moveToNext()) {
	        name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
	        if(!keepRunning){
	        	this.stopService(new Intent(this, TTS_call.class));        
	        }
	        tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        
	        	tts.speak(cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME)) +" "+getResources().getString(R.string.is_calling_you), 
	        		         TextToSpeech.QUEUE_FLUSH,  
	        		        null);
	        }
		cursor.close();
		}catch(Exception ex){}
		
		// Runs when the number is not empty and no contact row has set name, so an empty number
		// gets no announcement.
		if(!incomingNumber.equalsIgnoreCase("") && (name=="")){
			
			if(!keepRunning){
				this.stopService(new Intent(this, TTS_call.class));
			}
			  
			
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
			// ContactName defaults to false, so unknown callers are announced. With it on, nothing
			// is spoken and notification id 0 is cancelled instead.
			if(!prefs.getBoolean("ContactName", false)){
			tts.speak(getResources().getString(R.string.an_unknown)+" "+getResources().getString(R.string.is_calling_you), 
	      		        TextToSpeech.QUEUE_FLUSH,  
	      		        null);
			}else{
				cancelNotification(0);
			}
		}
		
		}
	
	@Override
	public void onCreate() {
        
        // Passing this as the listener makes the engine call onInit once it is ready; speaking has
        // to wait for that.
        tts = new TextToSpeech(this, this);
        // Keep this assignment: onInit and announceCaller both read prefs.
        prefs = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
    }
	 @Override
	 public void onDestroy() {
	       
	        if (tts != null) {
	            tts.stop();
	            tts.shutdown();
	        }
	       super.onDestroy();
	    
	 }
	 @Override
	    public void onInit(int status) {
	        if (status == TextToSpeech.SUCCESS) {
				try {
					
					

					// key1 holds a three-letter code stored by the language screen, or "eng" if
					// none is stored; it becomes the language of a Locale with no country.
					Locale aLocale = new Locale(prefs.getString("key1", "eng"));
					// Any result other than LANG_AVAILABLE opens the voice-data installer for that
					// code, and the setup below continues anyway.
					if (tts.isLanguageAvailable(aLocale) != TextToSpeech.LANG_AVAILABLE){
					        Intent installIntent = new Intent();
							installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
							ArrayList<String> langs = new ArrayList<String>();
							langs.add(prefs.getString("key1", "eng"));
							installIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR,langs);
							// Needed to start an activity from a service context, which has no
							// task of its own.
							installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(installIntent);
					}
					
					int result;
					if( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
						result = tts.setLanguage(aLocale);
					}else if( android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT){
						result = tts.setLanguage(aLocale);
					}else if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
						result = tts.setLanguage(aLocale);
					}else if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1){
						result = tts.setLanguage(aLocale);
					}else{
						result = tts.setLanguage(aLocale);
					}
					
     		        // Skips the announcement when the language data is missing or unsupported;
     		        // "call" defaults to on.
     		        if (result != TextToSpeech.LANG_MISSING_DATA 
    		        && result != TextToSpeech.LANG_NOT_SUPPORTED) {
						if(prefs.getBoolean("call", true)){
    		        announceCaller(MyCallReceiver.incomingNumber);}
    		        }
				}catch(Exception ex){
					
				}
	        }
	 }
	 @Override
	 public void onUtteranceCompleted(String uttId) {
	     // Stops the service for any completed utterance; the id is not checked.
	     this.stopSelf();
	    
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
