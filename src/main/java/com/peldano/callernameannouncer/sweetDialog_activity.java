/*
 * An Activity with no layout of its own that, on creation, immediately shows a non-cancelable
 * dialog about stopping the announcement. Pressing the dialog's button, or releasing Back while
 * the dialog is showing, cancels notification 0, stops the TTS_sms service, closes the dialog and
 * finishes the Activity. onBackPressed repeats the same cleanup and ignores any exception it
 * throws.
 */
package com.peldano.callernameannouncer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

public class sweetDialog_activity  extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		showStopDialog();
	}
	
	public void showStopDialog(){
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle(getResources().getString(R.string.app_name))
	                .setIcon(R.mipmap.ic_launcher)
	                .setMessage(getResources().getString(R.string.stop_announcement))
	                .setCancelable(false)
	                .setPositiveButton(getResources().getString(R.string.stop_ok), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog,int id) {
	                    	cancelNotification(0);
	                   		stopService(new Intent(sweetDialog_activity.this, TTS_sms.class));
	                   		dialog.cancel();
	                   		finish();
	                    }
	                })
	                 
	                .setOnKeyListener(new DialogInterface.OnKeyListener() {
	                    @Override 
	                    public boolean onKey(DialogInterface arg0, int keyCode,
	                            KeyEvent event) {
	                        // Only the key-up of a Back press that was not canceled triggers the
	                        // cleanup. Returning true consumes that event, and every other key or
	                        // phase returns false.
	                        if (keyCode == KeyEvent.KEYCODE_BACK && 
	                                event.getAction() == KeyEvent.ACTION_UP && 
	                                !event.isCanceled()) {
	                        	cancelNotification(0);
		                   		stopService(new Intent(sweetDialog_activity.this, TTS_sms.class));
		                   		arg0.cancel();
		                   		finish();
	                            return true; 
	                        }
	                        return false;
	                    }
	                }); 




	        AlertDialog alert = builder.create();
	        alert.show();
 
		
		
	}
	@Override
	public void onBackPressed() {
		// The default onBackPressed already finishes the Activity, yet the cleanup below still
		// runs, and the try block swallows any failure from it.
		super.onBackPressed();
		try{
			cancelNotification(0);
		stopService(new Intent(sweetDialog_activity.this, TTS_sms.class));
		finish();
		}catch(Exception e){}

	}
	/**
	 * Removes the notification posted under notificationId. Every caller in this class passes 0.
	 */
	public void cancelNotification(int notificationId) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(ns);
		nMgr.cancel(notificationId);
	} //End of cancelNotification

	
}
