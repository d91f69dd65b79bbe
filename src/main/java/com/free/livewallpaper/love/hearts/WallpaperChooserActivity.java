/*
 * Opens the system live-wallpaper UI and closes itself once that UI returns. onCreate tries three
 * intents in turn, moving to the next only when the previous launch throws. If all three fail, a
 * dialog tells the user to choose the wallpaper manually, and its OK button closes the activity.
 * onActivityResult finishes the activity whatever the result.
 */
package com.free.livewallpaper.love.hearts;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

public class WallpaperChooserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		try {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

			// These name LiveWallpaperServiceHeart as the component, so the change-live-wallpaper
			// screen opens with this app's wallpaper already selected.
			String pkg = LiveWallpaperServiceHeart.class.getPackage().getName();
			String cls = LiveWallpaperServiceHeart.class.getCanonicalName();

			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(pkg,
					cls));
			startActivityForResult(intent, 0);

		} catch (Exception e) {
			try {
				Intent intent2 = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivityForResult(intent2, 0);
			} catch (Exception ex) {
                try {
                    Intent intent1 = new Intent();
                    // This is a device-specific action string. Only ActivityNotFoundException is
                    // caught here, so other exceptions from this launch are not handled.
                    intent1.setAction("com.bn.nook.CHANGE_WALLPAPER" );
                    startActivityForResult(intent1, 0);
                } catch (ActivityNotFoundException e1) {
                    // showDialog makes the activity call onCreateDialog. The activity stays open
                    // until the user presses OK.
                    showDialog(100);
                }
            }
			}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Finishes on any result code, including cancel, so the user returns to wherever this
		// activity was started from.
		finish();
	}

	 @Override
	 protected Dialog onCreateDialog(int id) {
		 return new AlertDialog.Builder(this)
				 .setTitle(R.string.app_name)
				 .setMessage("Livewallpaper picker not present please choose manually")
				 .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface dialog, int whichButton) {
						 finish();
					 }
				 })
				 .create();
	 }
}
