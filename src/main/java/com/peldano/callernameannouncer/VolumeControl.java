/*
 * Shows a screen of three seek bars tied to the ring, alarm and notification volume streams, plus
 * a banner ad and an interstitial shown on close. Each bar is set up in its own try block. Its
 * maximum comes from the stream's maximum index, its position from the current index, and a
 * listener built with this activity handles changes. The seekBar and audioManager fields are
 * overwritten by each block.
 */
package com.peldano.callernameannouncer;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import volume.control.listeners.AlarmSeekBarListener;
import volume.control.listeners.NotificationSeekBarListener;
import volume.control.listeners.RingtoneSeekBarListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VolumeControl extends Activity {

	public AdView adView;
	public Button closeButton;
	/**
	 * Reused for all three bars; after onCreate it holds the notification bar.
	 */
	public SeekBar seekBar = null;
	public AudioManager audioManager = null;
	public InterstitialAd interstitialAd;
	
	@Override
	public void onBackPressed()
	{
	    // Back leaves without the interstitial that the close button may show.
	    super.onBackPressed();
	}
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.volumecontrol);
    
    // Loaded at creation so it has time to arrive before the close button is pressed.
    interstitialAd = new InterstitialAd(this);
    
    interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
    interstitialAd.loadAd(new AdRequest.Builder().build());
    
    adView = (AdView) this.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();

    	    // Start loading the ad.
    adView.loadAd(adRequest);
    
    
    closeButton=(Button)findViewById(R.id.button1);
    // Each of the three setVolumeControlStream calls replaces the one before it, so the hardware
    // volume keys end up adjusting the notification stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_RING);
	try{
		
		seekBar = (SeekBar) findViewById(R.id.seekBar_Ringtone);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Example: for a stream whose maximum index is 7 and current index is 5, the bar spans 0
		// to 7 and starts at 5.
		seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
		seekBar
				.setOnSeekBarChangeListener(new RingtoneSeekBarListener(this));
		
		
	}catch(Exception ex){
		ex.printStackTrace();
	}
	setVolumeControlStream(AudioManager.STREAM_ALARM);
	try{
		
		seekBar = (SeekBar) findViewById(R.id.seekBar_Alarm);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
		seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
		seekBar
				.setOnSeekBarChangeListener(new AlarmSeekBarListener(this));
		
		
	}catch(Exception ex){
		ex.printStackTrace();
	}
	setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
	try{
		
		seekBar = (SeekBar) findViewById(R.id.seekBar_Notification);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
		seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		seekBar
				.setOnSeekBarChangeListener(new NotificationSeekBarListener(this));
		
		
	}catch(Exception ex){
		ex.printStackTrace();
	}
	
	closeButton.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			
			// The ad is shown only if it finished loading. finish runs either way, so the screen
			// closes in both cases.
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			} else {
				Log.d("TAG", "The interstitial wasn't loaded yet.");
			}
		
			finish();
		}
	});
	
}
}
