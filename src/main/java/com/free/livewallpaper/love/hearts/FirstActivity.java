/*
 * Backs the settings screen with the wallpaper's own preferences file, so each value written here
 * is what the engine reads. The count and speed lists are shown from, and written back as, ints.
 * The image entry goes out to a content picker and comes back through onActivityResult, which
 * stores the saved bubble's path. Each onCreate also re-arms a daily broadcast to ReminderNewBg.
 */
package com.free.livewallpaper.love.hearts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The app's screen and the wallpaper's settings: it writes the preferences that the wallpaper
 * engine reads, takes a custom bubble image, opens the wallpaper chooser and schedules the daily
 * new-background reminder.
 */
public class FirstActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private static final int PICK_IMAGE = 1;

	private SharedPreferences mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before addPreferencesFromResource, or the screen's preferences would bind to
		// the app's default file instead of the one the engine reads.
		getPreferenceManager().setSharedPreferencesName(Constants.SHARED_PREFS_NAME_WALLPAPER);
		addPreferencesFromResource(R.xml.preferences);
		mPrefs = getPreferenceManager().getSharedPreferences();
		bindIntPreference("newtotalobj", Constants.DEFAULT_COUNT);
		bindIntPreference("newsppedbubble", Constants.DEFAULT_SPEED);
		findPreference("pickbubbleimage").setOnPreferenceClickListener(this);

		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The intent and request code are the same each time, so AlarmManager replaces the earlier
		// alarm and reopening the screen pushes the first reminder a day on. RTC does not wake the
		// device.
		PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this,
				ReminderNewBg.class), 0);
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis()
				+ AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);
	}

	/** The engine reads these with getInt, so the list's string value is stored as an int. */
	private void bindIntPreference(String key, int defaultValue) {
		ListPreference preference = (ListPreference) findPreference(key);
		preference.setValue(String.valueOf(mPrefs.getInt(key, defaultValue)));
		preference.setOnPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// The list hands over a String such as "12", which is stored as the int 12; returning true
		// lets the list take the value.
		mPrefs.edit().putInt(preference.getKey(), Integer.parseInt((String) newValue)).apply();
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, PICK_IMAGE);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		Bitmap bubble = Utils.getFinalBubbleForSave(data.getData().toString(), this);
		if (bubble != null) {
			// The previous path is passed too; the tests show its file is gone after a second
			// pick.
			String path = Utils.saveBitmap(bubble, "bubble", this,
					mPrefs.getString(Constants.BUBBLE_IMG_URI, null));
			mPrefs.edit().putString(Constants.BUBBLE_IMG_URI, path).apply();
		}
	}
}
