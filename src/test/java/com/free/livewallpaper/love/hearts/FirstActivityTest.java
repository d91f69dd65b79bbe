/*
 * Drives FirstActivity through Robolectric as a user would, and checks what reaches the
 * preferences file, a running wallpaper engine, the started intents, and the alarm and
 * notification services. Helpers stand in for the UI: choose mimics the list dialog, click taps a
 * row of the preference list, and pick sends the image request and feeds a result back. The engine
 * checks reuse BitmapSurfaceHolder and WallpaperEngineTest.bubbles.
 */
package com.free.livewallpaper.love.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.service.wallpaper.WallpaperService;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(
			Constants.SHARED_PREFS_NAME_WALLPAPER, Context.MODE_PRIVATE);
	/**
	 * JUnit builds a new instance per test, so each test gets a freshly created activity whose
	 * onCreate has already scheduled the reminder alarm.
	 */
	private final FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup()
			.get();

	/** What the list's dialog does when the user picks a value. */
	private void choose(String key, String value) {
		ListPreference preference = (ListPreference) activity.findPreference(key);
		// As in the real dialog, the value is set only when no listener is attached or the
		// listener returns true.
		if (preference.getOnPreferenceChangeListener() == null
				|| preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value)) {
			preference.setValue(value);
		}
	}

	private void click(String key) {
		// The preference screen is shown as a ListView, so a preference is clicked at its adapter
		// position; an unknown key fails the test.
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				activity.getListView().performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(key);
	}

	private void pick(int resultCode, Uri image) {
		click("pickbubbleimage");
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());
		// Robolectric delivers the result to onActivityResult as if the picker had returned this
		// URI.
		shadowOf(activity).receiveResult(request, resultCode, new Intent().setData(image));
	}

	@Test
	public void settingChangedOnTheScreenReachesARunningEngine() throws Exception {
		WallpaperService.Engine engine = new BitmapSurfaceHolder(720, 1280).startEngine();
		choose("preffloatingdir", "preftop");
		choose("newtotalobj", "12");
		choose("newsppedbubble", "16");

		assertEquals(12, prefs.getInt("newtotalobj", 0));
		// The engine was already running when the settings changed, and it now holds 12 bubbles,
		// the first one falling from the top.
		assertEquals(12, WallpaperEngineTest.bubbles(engine).size());
		assertTrue(WallpaperEngineTest.bubbles(engine).get(0) instanceof TopAnimatedObject);
		// A speed of 16 becomes 4 pixels per frame.
		assertEquals(4, ParentAnimatedObject.speedOfBubble);
	}

	@Test
	public void pickedPhotoIsSavedUprightAt256AndFloatsInTheBubbles() throws Exception {
		// 400x200, red on the left and blue on the right, and EXIF says turn it 90 degrees.
		Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		// The left square is red and the right square is blue, so where each colour lands shows
		// how the saved image was turned.
		photo.eraseColor(Color.BLUE);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) {
				photo.setPixel(x, y, Color.RED);
			}
		}
		File jpeg = new File(context.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(jpeg)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		// ROTATE_90 asks viewers to turn the picture clockwise, which puts its left, red half on
		// top.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		pick(Activity.RESULT_OK, Uri.fromFile(jpeg));
		String first = prefs.getString(Constants.BUBBLE_IMG_URI, null);
		Bitmap saved = BitmapFactory.decodeFile(first);
		assertEquals(256, saved.getWidth());
		assertEquals(256, saved.getHeight());
		// Red near the top and blue near the bottom of the 256x256 result show that the EXIF turn
		// was applied.
		assertTrue(Color.red(saved.getPixel(128, 30)) > 200 && Color.blue(saved.getPixel(128, 30)) < 60);
		assertTrue(Color.blue(saved.getPixel(128, 226)) > 200 && Color.red(saved.getPixel(128, 226)) < 60);

		pick(Activity.RESULT_OK, Uri.fromFile(jpeg));
		// A second pick deletes the first pick's file and records a new one.
		assertFalse(new File(first).exists());
		assertTrue(new File(prefs.getString(Constants.BUBBLE_IMG_URI, null)).exists());

		prefs.edit().putString("prefbubblesize", "preflarge").commit();
		WallpaperService.Engine engine = new BitmapSurfaceHolder(720, 1280).startEngine();
		// The engine's bubbles carry the saved picture upright, with red above blue.
		Bitmap bubble = WallpaperEngineTest.bubbles(engine).get(0).mBitmap;
		int top = bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() * 3 / 10);
		int bottom = bubble.getPixel(bubble.getWidth() / 2, bubble.getHeight() * 7 / 10);
		assertTrue(Color.red(top) > 150 && Color.blue(top) < 80);
		assertTrue(Color.blue(bottom) > 150 && Color.red(bottom) < 80);
	}

	@Test
	public void cancelledOrUnreadablePickKeepsTheOldImage() throws Exception {
		// An existing bubble image that a failed pick must leave alone.
		File old = new File(context.getFilesDir(), "bubble1");
		Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
				.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(old));
		prefs.edit().putString(Constants.BUBBLE_IMG_URI, old.getPath()).commit();
		File notAnImage = new File(context.getCacheDir(), "note.txt");
		try (FileOutputStream out = new FileOutputStream(notAnImage)) {
			out.write("not an image".getBytes());
		}

		pick(Activity.RESULT_CANCELED, Uri.fromFile(notAnImage));
		// A text file returned with RESULT_OK decodes to no bitmap, so the stored path and its
		// file both stay.
		pick(Activity.RESULT_OK, Uri.fromFile(notAnImage));
		assertEquals(old.getPath(), prefs.getString(Constants.BUBBLE_IMG_URI, null));
		assertTrue(old.exists());
	}

	@Test
	public void setWallpaperOpensTheChooserWhichAsksForThePreview() {
		click("setwallpaper");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperChooserActivity.class.getName(), chooser.getComponent().getClassName());

		WallpaperChooserActivity picker = Robolectric.buildActivity(WallpaperChooserActivity.class,
				chooser).setup().get();
		// The chooser asks the system's live wallpaper preview for this app's service.
		Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		assertEquals(new ComponentName(context, LiveWallpaperServiceHeart.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		shadowOf(picker).receiveResult(preview, Activity.RESULT_CANCELED, null);
		// Cancelling the preview finishes the chooser.
		assertTrue(picker.isFinishing());
	}

	@Test
	public void withNoPickerTheChooserShowsDialogWhoseOkCloses() {
		// With activity checks on, starting an intent that nothing resolves throws, so the chooser
		// takes its no-picker path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WallpaperChooserActivity picker = Robolectric.buildActivity(WallpaperChooserActivity.class)
				.setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Livewallpaper picker not present please choose manually",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		((android.support.v7.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// Runs what the button click queued on the main looper before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
	}

	@Test
	public void dailyAlarmPostsAReminderWithABackgroundThatOpensTheScreen() throws Exception {
		// This is the alarm that onCreate scheduled; sending its PendingIntent delivers the
		// broadcast to ReminderNewBg at once.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		// The reminder is posted under id 100.
		Notification notification = shadowOf(
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(100);
		assertNotNull(notification);
		Set<Integer> backgrounds = new HashSet<>();
		// Collects the top-left pixel of each of the fifteen backgrounds; the notification's
		// picture must match one of them.
		for (int i = 1; i <= 15; i++) {
			backgrounds.add(BitmapFactory.decodeResource(context.getResources(),
					ReminderNewBg.getDrawableId("bgwall" + i, context)).getPixel(0, 0));
		}
		Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
		assertTrue(backgrounds.contains(picture.getPixel(0, 0)));

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		// Tapping the notification opens the settings screen.
		assertEquals(FirstActivity.class.getName(), open.getComponent().getClassName());
	}
}
