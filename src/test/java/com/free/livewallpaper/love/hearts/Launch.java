package com.free.livewallpaper.love.hearts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a device would: the launcher opens FirstActivity, then the live wallpaper is
 * shown on a 720x1280 surface for two seconds and its last frame is written to
 * target/wallpaper.png. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup();
		System.out.println(launcher.getComponent().getClassName() + " opened from the launcher intent");

		BitmapSurfaceHolder holder = new BitmapSurfaceHolder(720, 1280);
		WallpaperService.Engine engine = holder.startEngine();
		engine.onVisibilityChanged(true);
		System.out.println("Wallpaper visible on a 720x1280 surface");
		Thread.sleep(2000);
		engine.onVisibilityChanged(false);
		Thread.sleep(200);

		File out = new File("target/wallpaper.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Wallpaper hidden; last frame written to " + out.getAbsolutePath());
	}
}
