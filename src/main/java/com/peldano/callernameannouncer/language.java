/*
 * Lets the user pick the text-to-speech language that the call and message announcers use.
 * onCreate opens the shared "SpeakCallerName" preferences, loads ads, shows the stored "lang"
 * value and creates a speech engine. The engine's onInit fills the list with the display names of
 * those of twelve fixed languages that the engine reports as available. Tapping an item shows an
 * interstitial if it is loaded, stops both announcer services and calls selectLanguage.
 * selectLanguage writes the matching codes to the preferences and speaks a confirmation in the new
 * voice. The announcers read "key1" in their own onInit, so the choice applies from their next
 * start.
 */
package com.peldano.callernameannouncer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class language extends Activity implements TextToSpeech.OnInitListener {

	public ListView languageList;
	public TextView currentLanguageText;
	public SharedPreferences prefs;
	/**
	 * Reassigned from prefs.edit() in each matching branch of selectLanguage.
	 */
	public SharedPreferences.Editor editor;
    /**
     * Used both to test which languages the engine offers and to speak the selection confirmation.
     */
    public TextToSpeech tts;
    public InterstitialAd interstitialAd;
    public AdView adView;
	/**
	 * Matches by substring: each of the twelve codes' display names, in the device's default
	 * locale, is tested against the selected text. The tests are separate ifs, not else-ifs, so
	 * every one that matches runs its branch. A branch commits three keys: key1, the three-letter
	 * code the announcers build their Locale from; key2, a second code; and lang, the name shown
	 * as the current language. Example: an item whose text contains the display name of new
	 * Locale("fra") stores "fra", "FRA" and "French". An item that matches none of the names
	 * stores and speaks nothing.
	 */
	public void selectLanguage(String selected) {
		
		if(selected.contains(new Locale("nld").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"nld" );
			editor.putString("key2" ,"NED" );
			editor.putString("lang" ,"Dutch" );
			// commit updates the in-memory preferences before it returns, so the getString below
			// reads back the code just stored rather than its "nld" default.
			editor.commit();
			// Switches this screen's engine to the new code and speaks you_have_selected plus the
			// item. QUEUE_FLUSH means a quick second tap cuts off the first confirmation.
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("ara").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"ara" );
			editor.putString("key2" ,"ARA" );
			editor.putString("lang" ,"Arabic" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("bul").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"bul" );
			editor.putString("key2" ,"BUL" );
			editor.putString("lang" ,"Bulgarian" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("deu").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"deu" );
			editor.putString("key2" ,"DEU" );
			editor.putString("lang" ,"German" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("spa").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"spa" );
			editor.putString("key2" ,"ESP" );
			editor.putString("lang" ,"Spanish" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("fra").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"fra" );
			editor.putString("key2" ,"FRA" );
			editor.putString("lang" ,"French" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("hin").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"hin" );
			editor.putString("key2" ,"HIN" );
			editor.putString("lang" ,"Hindi" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("rus").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"rus" );
			editor.putString("key2" ,"PYC" );
			editor.putString("lang" ,"Russian" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("eng").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"eng" );
			editor.putString("key2" ,"ENG" );
			editor.putString("lang" ,"English" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("zho").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"zho" );
			editor.putString("key2" ,"CHI" );
			editor.putString("lang" ,"Chinese" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("ita").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"ita" );
			editor.putString("key2" ,"ITA" );
			editor.putString("lang" ,"Italian" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		}
		if(selected.contains(new Locale("kor").getDisplayLanguage()))
		{
			editor = prefs.edit();
			editor.putString("key1" ,"kor" );
			editor.putString("key2" ,"KOR" );
			editor.putString("lang" ,"Koreanic" );
			editor.commit();
			tts.setLanguage(new Locale(prefs.getString("key1", "nld")));
			tts.setSpeechRate(prefs.getFloat("rate", 1.0f));
	        tts.speak(getResources().getString(R.string.you_have_selected)+" "+selected, TextToSpeech.QUEUE_FLUSH, null);
		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language);
        // Same file name as the announcer services use, so the keys written in selectLanguage are
        // the ones they read.
        prefs = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);

        // Loaded now so it can be ready by the time a list item is tapped.
        interstitialAd = new InterstitialAd(this);
       
        interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        
        adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        	    // Start loading the ad.
        adView.loadAd(adRequest);
        
        languageList=(ListView)findViewById(R.id.listView1);
        currentLanguageText=(TextView)findViewById(R.id.textView1);
        // Shows the last stored "lang", or "English" when nothing has been chosen yet. The list
        // itself stays empty until onInit fills it.
        currentLanguageText.setText(prefs.getString("lang", "English"));
        // Created last. Its onInit builds the language list, so the list appears only once the
        // engine is ready.
        tts = new TextToSpeech(this, this);
    }

    @Override
    public void onDestroy() {
        // tts is set in onCreate, so it is present here; shutdown releases the engine's
        // connection.
        tts.shutdown();
        super.onDestroy();
    }

@Override
	public void onInit(int status) {
			
	    	  // Runs whatever status the engine reports; the list is built from the locales the
	    	  // platform knows.
	    	  Locale[] locales = Locale.getAvailableLocales();
	    	    List<String> languages = new ArrayList<String>();
	    	    // Holds the display name of the last locale that passed the availability test. A
	    	    // locale whose display name is contained in it is skipped, which drops consecutive
	    	    // repeats: en_US followed by en_GB gives the same display language, so only the
	    	    // first is considered. A repeat separated by another language passes again.
	    	    String previous = "";
	    	    for (Locale locale : locales) {
	    	    	try{
	    	                int res = tts.isLanguageAvailable(locale);
	    	                // Requires exactly LANG_AVAILABLE; other positive results such as
	    	                // LANG_COUNTRY_AVAILABLE do not pass this test.
	    	                if (res == TextToSpeech.LANG_AVAILABLE 
	    	                   	     && !previous.contains(locale.getDisplayLanguage())){
	    	                	
	    	        	// Updated even for languages outside the twelve, so such a locale also
	    	        	// resets the repeat check.
	    	        	previous=locale.getDisplayLanguage();
	    	        	// Only names matching one of the twelve codes tested in selectLanguage are
	    	        	// listed, so every entry has a branch there to store it.
	    	        	if(previous.contains(new Locale("nld").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("ara").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("bul").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("deu").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("spa").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("fra").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("hin").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("rus").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("eng").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("zho").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("ita").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	if(previous.contains(new Locale("kor").getDisplayLanguage())){languages.add(locale.getDisplayLanguage());}
	    	        	}
	    	        	}catch(Exception ex){}
	    	        }         
	    	    
	    	    languageList=(ListView)findViewById(R.id.listView1);
	    	    final ArrayAdapter<String> adapter;
	    	    // Each row uses the mylist layout and shows one display name.
	    	    adapter = new ArrayAdapter<String>(this, R.layout.mylist, languages);
	    	    languageList.setAdapter(adapter);
	    	    
	    	    languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	        @Override
	    	        public void onItemClick(AdapterView<?> parent, final View view,
	    	            int position, long id) {
	    	        	
	    	        	
	    	           
	    	        	// The ad is shown first if it has loaded; the selection goes ahead either
	    	        	// way.
	    	        	if (interstitialAd.isLoaded()) {
	    					interstitialAd.show();
	    				} else {
	    					Log.d("TAG", "The interstitial wasn't loaded yet.");
	    				}
	    	        	
	    	        	// The tapped display name is shown at once as the current language, before
	    	        	// selectLanguage stores its codes.
	    	        	final String item = (String) languageList.getItemAtPosition(position);
	    	            currentLanguageText.setText(item);
	    	            // Both announcer services are stopped before the new codes are stored.
	    	            // Each reads key1 in its onInit, so the choice takes effect when they are
	    	            // next started.
	    	            stopService(new Intent(language.this, TTS_sms.class));
	    	            stopService(new Intent(language.this, TTS_call.class));
	    	            selectLanguage(item);
	    	        }
	    	   	    });
	 }

}
