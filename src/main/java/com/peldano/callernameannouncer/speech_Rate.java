/*
 * An Activity that lets the user pick one of five speech rates and stores the choice in the
 * "SpeakCallerName" preferences, as a float under "rate" and a display name under "rateName".
 * onCreate loads a banner and an interstitial ad, shows the saved rate name, and fills a list from
 * very slow to very fast. A tap shows the interstitial if it is ready, stops the TTS_sms and
 * TTS_call services, and passes the tapped list position to setRate. The list order must match the
 * position branches in setRate.
 */
package com.peldano.callernameannouncer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class speech_Rate extends Activity{
	public ListView listView;
	public TextView myText;
	public InterstitialAd interstitial;
	public AdView adView;
	public SharedPreferences prefs ;
	public SharedPreferences.Editor editor;
	
	
		// Saves the speech rate for the chosen list position and shows its name
		public final void setRate(int position){
			// Positions map to rates as 0→0.5, 1→0.75, 2→1, 3→1.5 and 4→2, following the list
			// order built in onCreate. Any other position saves nothing and leaves the label
			// unchanged.
			if(position==4){
				editor=prefs.edit();
				editor.putFloat("rate", 2);
				editor.putString("rateName",this.getResources().getString(R.string.vfast));
				// commit writes synchronously, so the read on the next line already sees the new
				// rateName.
				editor.commit();
				// The label is read back from preferences, so it shows what was actually stored.
				// The "normal" default applies only if the key is absent.
				myText.setText(String.valueOf(prefs.getString("rateName",this.getResources().getString(R.string.normal)))); 
				
			}else if(position==3){
				editor=prefs.edit();
				editor.putFloat("rate", 1.5f);
				editor.putString("rateName",this.getResources().getString(R.string.fast));
				editor.commit();
				myText.setText(String.valueOf(prefs.getString("rateName",this.getResources().getString(R.string.normal))));
						
			}
			else if(position==2){
				editor=prefs.edit();
				editor.putFloat("rate", 1);
				editor.putString("rateName",this.getResources().getString(R.string.normal));
				editor.commit();
				myText.setText(String.valueOf(prefs.getString("rateName",this.getResources().getString(R.string.normal))));
	
			}
			else if(position==1){
				editor=prefs.edit();
				editor.putFloat("rate", 0.75f);
				editor.putString("rateName",this.getResources().getString(R.string.slow));
				editor.commit();
				myText.setText(String.valueOf(prefs.getString("rateName",this.getResources().getString(R.string.normal))));
		
			}
			else if(position==0){
				editor=prefs.edit();
				editor.putFloat("rate", 0.5f);
				editor.putString("rateName",this.getResources().getString(R.string.vslow));
				editor.commit();
				myText.setText(String.valueOf(prefs.getString("rateName",this.getResources().getString(R.string.normal))));
							
			}
			
			
		}
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.speech_rate);
	        
	     // Create the interstitial
   	 interstitial = new InterstitialAd(this);
   	  // The ad is requested once here, and the click handler shows it only when isLoaded reports
   	  // it ready.
   	  interstitial.setAdUnitId( this.getResources().getString(R.string.adid));
   	interstitial.loadAd(new AdRequest.Builder().build());
   	  /////banner
   	  adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest); 
	        
	        
	    	// prefs is assigned before the click listener is registered, so setRate never runs
	    	// with prefs still null.
	    	prefs = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
	        
	        myText=(TextView)findViewById(R.id.textView1);
	        // Before any rate has been chosen, the label shows the "normal" string.
	        myText.setText(String.valueOf(prefs.getString("rateName",this.getResources().getString(R.string.normal))));
	        
	    	
	    	listView = (ListView) findViewById(R.id.listView1);
	  	  
	         ArrayList<String> lst= new ArrayList<String>();
	         lst.add(this.getResources().getString(R.string.vslow));
	         lst.add(this.getResources().getString(R.string.slow));
	         lst.add(this.getResources().getString(R.string.normal));
	         lst.add(this.getResources().getString(R.string.fast));
	         lst.add(this.getResources().getString(R.string.vfast));
	         // The index of each entry in lst is the position later handed to setRate, so
	         // reordering this list changes which rate each row saves.
	         ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, R.layout.mylist,lst);
	        
	         
	        
		      //Add Data to xml listview
		     listView.setAdapter(adapter);
		      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		   {
				@Override 
	       public void onItemClick(AdapterView<?> arg0, View view, int position, long id) 
		       {
					// Show ad if it was loaded
					 if (interstitial.isLoaded()) {
				   		interstitial.show();
				   }else {
				   	        Log.d("TAG", "The interstitial wasn't loaded yet.");
				   	     }

					// Both services are stopped before the new rate is saved.
					stopService(new Intent(speech_Rate.this, TTS_sms.class));
			    	stopService(new Intent(speech_Rate.this, TTS_call.class));
		
		       setRate(position);
		       	     }
			   });		         
	         
	         
	         
	        
	    }
}
