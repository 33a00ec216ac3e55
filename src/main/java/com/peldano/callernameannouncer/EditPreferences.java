/*
 * Shows the settings screen built from R.xml.preferences. Each time the screen is paused or
 * resumed, it copies the stored "ringtone", "notification" and "alarm" values into the system's
 * default sounds of those types through RingtoneManager. These values are read from the default
 * shared preferences, which is a different file from the "SpeakCallerName" file that the receivers
 * read.
 */
package com.peldano.callernameannouncer;

import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class EditPreferences extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences inflated this way save their values into the default shared preferences, and
		// that is the file the two lifecycle methods read.
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onPause()
	{
		// Applying the values on pause means a sound picked on this screen reaches the system as
		// soon as the user leaves it.
		super.onPause();

		// recupero il valore impostato nei preferences
		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

		Uri ringtone;

		// A key that was never saved is left out, so the system keeps its own sound for it.
		ringtone = Uri.parse(customSharedPreference.getString("ringtone", "<unset>"));

		// The string is parsed before this check, so the "<unset>" fallback only yields a Uri that
		// is never passed on.
		if (customSharedPreference.contains("ringtone"))
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_RINGTONE,
				ringtone);

		ringtone= Uri.parse(customSharedPreference.getString("notification", "<unset>"));

		if (customSharedPreference.contains("notification"))
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_NOTIFICATION,
				ringtone);

		ringtone= Uri.parse(customSharedPreference.getString("alarm", "<unset>"));

		if (customSharedPreference.contains("alarm"))
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_ALARM,
				ringtone);

	}

	@Override
	public void onResume()
	{
		// On resume the stored choices are pushed to the system again with the same steps as
		// onPause, so any later change to the system defaults is overwritten with this app's saved
		// values.
		super.onResume();

		// recupero il valore impostato nei preferences
		SharedPreferences customSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);

		Uri ringtone;

		ringtone = Uri.parse(customSharedPreference.getString("ringtone", "<unset>"));

		if (customSharedPreference.contains("ringtone"))
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_RINGTONE,
				ringtone);

		ringtone= Uri.parse(customSharedPreference.getString("notification", "<unset>"));

		if (customSharedPreference.contains("notification"))
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_NOTIFICATION,
				ringtone);

		ringtone= Uri.parse(customSharedPreference.getString("alarm", "<unset>"));

		// The alarm sound follows the same rule: nothing is written unless the key exists.
		if (customSharedPreference.contains("alarm"))
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_ALARM,
				ringtone);
	}


}
