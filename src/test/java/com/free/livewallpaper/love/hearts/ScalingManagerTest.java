/*
 * Checks ScalingManager's sample-size choice and its crop and fit geometry on native graphics,
 * using known sizes and colours.
 */
package com.free.livewallpaper.love.hearts;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScalingManagerTest {

	@Test
	public void decodesWithTheLargestSampleThatStaysAsLargeAsTheDestination() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// bgwall1 is 72x128: against 30x30 the sides are 2.4 and 4.3 times as large.
		Bitmap fit = ScalingManager.decodeResource(res, R.drawable.bgwall1, 30, 30,
				ScalingManager.ScalingLogic.FIT);
		// FIT takes the larger ratio, 4.3, whose highest power of two is 4, so the width is 72 / 4
		// = 18.
		assertEquals(18, fit.getWidth());
		Bitmap crop = ScalingManager.decodeResource(res, R.drawable.bgwall1, 30, 30,
				ScalingManager.ScalingLogic.CROP);
		// CROP takes the smaller ratio, 2.4, which gives a sample of 2, so the width is 72 / 2 =
		// 36.
		assertEquals(36, crop.getWidth());
		Bitmap larger = ScalingManager.decodeResource(res, R.drawable.bgwall1, 720, 1280,
				ScalingManager.ScalingLogic.FIT);
		// Both ratios are below 1 and truncate to 0, and the sample is floored at 1, so the bitmap
		// is not shrunk.
		assertEquals(72, larger.getWidth());
	}

	@Test
	public void cropCutsTheCentreAndFitKeepsTheWholePicture() {
		// Red, green and blue thirds side by side.
		Bitmap source = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.BLUE);
		Canvas canvas = new Canvas(source);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawRect(0, 0, 100, 100, paint);
		paint.setColor(Color.GREEN);
		canvas.drawRect(100, 0, 200, 100, paint);

		Bitmap crop = ScalingManager.createScaledBitmap(source, 50, 60,
				ScalingManager.ScalingLogic.CROP);
		assertEquals(50, crop.getWidth());
		assertEquals(60, crop.getHeight());
		// The aspect 50/60 is below 3, so the source width becomes 100 * 0.833 = 83 pixels, from x
		// = 108 to 191, all inside the green third.
		assertEquals(Color.GREEN, crop.getPixel(25, 30));
		assertEquals(0, Color.red(crop.getPixel(3, 30)) + Color.blue(crop.getPixel(46, 30)));

		Bitmap wide = ScalingManager.createScaledBitmap(source, 60, 60,
				ScalingManager.ScalingLogic.FIT);
		assertEquals(60, wide.getWidth());
		// The 3:1 source is limited by width, so the height is 60 / 3 = 20 rows.
		assertEquals(20, wide.getHeight());
		assertEquals(Color.RED, wide.getPixel(5, 10));
		Bitmap tall = ScalingManager.createScaledBitmap(Bitmap.createBitmap(100, 300,
				Bitmap.Config.ARGB_8888), 60, 60, ScalingManager.ScalingLogic.FIT);
		// The 1:3 source is limited by height, so the width is 60 * 1/3 = 20 columns.
		assertEquals(20, tall.getWidth());
		assertEquals(60, tall.getHeight());
	}
}
