/*
 * Posts a notification offering a new background whenever this receiver gets any broadcast.
 * onReceive passes the application context to showNotificationForBg. That method builds a
 * notification with the app name as title, the new_background text, a large picture of a randomly
 * chosen bundled bgwall drawable, and a tap action that opens FirstActivity. getDrawableId turns
 * the drawable name into a resource id. Any exception while building or posting is caught and
 * printed, and then no notification appears.
 */
package com.free.livewallpaper.love.hearts;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class ReminderNewBg extends BroadcastReceiver {
	/**
	 * The ID is fixed, so each new post replaces the previous notification from this receiver
	 * instead of adding another one.
	 */
	private static int NOTIFICATION_BG = 100;

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotificationForBg(context.getApplicationContext());
	}

	void showNotificationForBg(Context context) {
		try {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
			// Request code 0 and flags 0. Tapping the notification launches FirstActivity.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, FirstActivity.class), 0);
			NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			mBuilder.setContentTitle(context.getResources().getString(R.string.app_name))
					.setContentText(context.getResources().getString(R.string.new_background))
					.setContentIntent(contentIntent).setSmallIcon(R.drawable.icon_app);

			// pick one of the drawables bgwall1 .. bgwall15
			Random random = new Random();
			// nextInt(15) yields 0 to 14, so adding 1 gives 1 to 15. For example, a draw of 6
			// gives "bgwall7".
			int randomwall = random.nextInt(15) + 1;
			String wallPaperName = "bgwall" + randomwall;
			NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
			// getDrawableId throws when the drawable name is missing, and the catch below then
			// drops the whole notification, so nothing is shown.
			bigPicStyle.bigPicture(BitmapFactory.decodeResource(context.getResources(), getDrawableId(wallPaperName, context)));
			bigPicStyle.setSummaryText(context.getResources().getString(R.string.new_background));
			mBuilder.setStyle(bigPicStyle);

			mNM.notify(NOTIFICATION_BG, mBuilder.build());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Looks the name up only among drawables of the app's own package. getIdentifier returns 0 for
	 * an unknown name, and that case is turned into an exception instead of being returned as an
	 * id.
	 */
	public static int getDrawableId(String name, Context c) {
		int nameResourceID = c.getResources().getIdentifier(name, "drawable",
				c.getApplicationInfo().packageName);
		if (nameResourceID == 0) {
			throw new IllegalArgumentException("No drawable found with name " + name);
		} else {
			return nameResourceID;
		}
	}

}
