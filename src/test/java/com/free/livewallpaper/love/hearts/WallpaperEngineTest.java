/*
 * Runs the real wallpaper engine against a 720x1280 BitmapSurfaceHolder, writes settings straight
 * to the wallpaper's preferences file, and checks the drawn pixels and the bubbles' state. The
 * bubble list and the renderer thread are private to the engine, so reflection reads them. Frames
 * are drawn either by calling the engine's render callback directly or by letting its renderer
 * run.
 */
package com.free.livewallpaper.love.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperEngineTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences(
			Constants.SHARED_PREFS_NAME_WALLPAPER, Context.MODE_PRIVATE);
	private final BitmapSurfaceHolder holder = new BitmapSurfaceHolder(720, 1280);

	@SuppressWarnings("unchecked")
	static List<ParentAnimatedObject> bubbles(WallpaperService.Engine engine) throws Exception {
		// Field.get returns the engine's own list object, so tests read it again after each
		// settings change.
		Field field = engine.getClass().getDeclaredField("mSwimmingObjects");
		field.setAccessible(true);
		return (List<ParentAnimatedObject>) field.get(engine);
	}

	private static boolean contains(Bitmap bitmap, int color) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) == color) {
					return true;
				}
			}
		}
		return false;
	}

	private int colorOf(int drawable, int x, int y) {
		return BitmapFactory.decodeResource(context.getResources(), drawable).getPixel(x, y);
	}

	@Test
	public void drawsChosenBackgroundAndBubblesOfChosenShapeAndStyle() throws Exception {
		prefs.edit().putString("prefchoosebg", "5").putString("bubbleshape", "star")
				.putString("bubblestyle", "style2").putString("prefbubblesize", "preflarge")
				.putInt("newtotalobj", 3).commit();
		WallpaperService.Engine engine = holder.startEngine();
		((Renderer.RendererCallback) engine).render();

		// One surface pixel must match the top-left pixel of bgwall5.
		assertEquals(colorOf(R.drawable.bgwall5, 0, 0), holder.bitmap.getPixel(360, 200));
		assertEquals(3, bubbles(engine).size());
		// The star's style2 ring, top point, shows on the surface.
		assertTrue(contains(holder.bitmap, colorOf(R.drawable.startstyle2, 128, 20)));
	}

	@Test
	public void animatesWhileVisibleAndStopsWhenHidden() throws Exception {
		// A speed of 40 gives 10 pixels per frame, so half a second moves the bubble plainly.
		prefs.edit().putInt("newsppedbubble", 40).commit();
		WallpaperService.Engine engine = holder.startEngine();
		ParentAnimatedObject bubble = bubbles(engine).get(0);
		float start = bubble.mY;

		engine.onVisibilityChanged(true);
		Thread.sleep(500);
		engine.onVisibilityChanged(false);
		Thread.sleep(100);
		float stopped = bubble.mY;
		// With no direction stored, the first bubble rises, so mY falls.
		assertTrue(stopped < start);
		Thread.sleep(300);
		// After 300 ms more of being hidden, the bubble stays where the stopped thread left it.
		assertEquals(stopped, bubble.mY, 0f);
	}

	@Test
	public void bubblesMoveInTheChosenDirectionAtTheChosenSpeed() throws Exception {
		String[] directions = { "prefbottom", "preftop", "prefleft", "prefright" };
		// The sign of each axis step for the direction at the same index.
		int[][] steps = { { 0, -1 }, { 0, 1 }, { 1, 0 }, { -1, 0 } };
		WallpaperService.Engine engine = holder.startEngine();
		Canvas canvas = new Canvas(holder.bitmap);
		for (int i = 0; i < directions.length; i++) {
			prefs.edit().putString("preffloatingdir", directions[i]).putInt("newsppedbubble", 16)
					.commit();
			ParentAnimatedObject bubble = bubbles(engine).get(0);
			// Places the first bubble at its start edge.
			bubble.resetSwimmingObject(0f, 720, 1280);
			float x = bubble.mX;
			float y = bubble.mY;
			// Starts the bubble's timing at 10 s; nothing moves yet.
			bubble.render(canvas, 10000);
			// One second at 12 fps is 12 frames of 16 / 4 pixels.
			bubble.render(canvas, 11000);
			// 12 frames times 4 pixels gives 48, signed by the step for that direction.
			assertEquals(directions[i], 48f * steps[i][0], bubble.mX - x, 0f);
			assertEquals(directions[i], 48f * steps[i][1], bubble.mY - y, 0f);
		}
		// After a gap of over a second, as when the wallpaper was hidden, it goes on from there.
		ParentAnimatedObject bubble = bubbles(engine).get(0);
		float x = bubble.mX;
		// 60000 - 11000 is more than a second, so timing restarts and the bubble does not jump.
		bubble.render(canvas, 60000);
		assertEquals(x, bubble.mX, 0f);
		bubble.render(canvas, 61000);
		// The last direction was prefright, so the next second moves the bubble 48 pixels left.
		assertEquals(x - 48, bubble.mX, 0f);
	}

	@Test
	public void bubbleThatLeavesTheSurfaceComesBackAtItsStartEdge() throws Exception {
		WallpaperService.Engine engine = holder.startEngine();
		// Bubbles that a settings change builds are placed by the next frame. Speed 0 keeps them
		// where the test puts them.
		prefs.edit().putString("preffloatingdir", "prefright").putInt("newtotalobj", 1)
				.putInt("newsppedbubble", 0).commit();
		ParentAnimatedObject bubble = bubbles(engine).get(0);
		int width = bubble.mBitmap.getWidth();
		((Renderer.RendererCallback) engine).render();
		// A right-to-left bubble starts flush with the right edge, at x = 720 - width.
		assertEquals(720 - width, bubble.mX, 0f);

		bubble.mX = 1 - width;
		((Renderer.RendererCallback) engine).render();
		// Its right edge at x = 1 still overlaps the surface, so the bubble is left alone.
		assertEquals(1 - width, bubble.mX, 0f);

		bubble.mX = -width;
		((Renderer.RendererCallback) engine).render();
		// Now its right edge is at 0, wholly off the surface, so the frame puts it back at the
		// right edge.
		assertEquals(720 - width, bubble.mX, 0f);
	}

	@Test
	public void pressOnABubbleSendsItBackAndAPressElsewhereDoesNot() throws Exception {
		prefs.edit().putString("preffloatingdir", "prefleft").putInt("newtotalobj", 1).commit();
		WallpaperService.Engine engine = holder.startEngine();
		ParentAnimatedObject bubble = bubbles(engine).get(0);
		bubble.mX = 400;

		// 390 is left of the bubble at 400, so the press misses.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 390, bubble.mY + 5, 0));
		assertEquals(400, bubble.mX, 0f);
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 410, bubble.mY + 5, 0));
		// 410 lands on the bubble, so it goes back to the left edge at x = 0.
		assertEquals(0, bubble.mX, 0f);
	}

	@Test
	public void mixedDirectionSharesTheCountAmongTheEdges() throws Exception {
		WallpaperService.Engine engine = holder.startEngine();
		prefs.edit().putString("preffloatingdir", "prefmixeddir").putInt("newtotalobj", 10).commit();
		int[] kinds = new int[4];
		for (ParentAnimatedObject bubble : bubbles(engine)) {
			kinds[bubble instanceof VerticalAnimatedObject ? 0 : bubble instanceof TopAnimatedObject ? 1
					: bubble instanceof LeftAnimatedObject ? 2 : 3]++;
		}
		// Ten bubbles split into four rising, then two each from the top, the left and the right.
		assertEquals("4 2 2 2", kinds[0] + " " + kinds[1] + " " + kinds[2] + " " + kinds[3]);

		prefs.edit().putInt("newtotalobj", 3).commit();
		List<ParentAnimatedObject> few = bubbles(engine);
		assertEquals(3, few.size());
		// With three bubbles, the list follows that same order: two rising, then one from the top.
		assertTrue(few.get(0) instanceof VerticalAnimatedObject && few.get(1) instanceof VerticalAnimatedObject
				&& few.get(2) instanceof TopAnimatedObject);
	}

	@Test
	public void settingsChangedWhileDrawingLeaveTheRendererRunning() throws Exception {
		WallpaperService.Engine engine = holder.startEngine();
		engine.onVisibilityChanged(true);
		for (int count = 20; count < 40; count++) {
			// Twenty quick changes are made while the thread is drawing, and the engine handles
			// each one.
			prefs.edit().putInt("newtotalobj", count).commit();
		}
		Field field = engine.getClass().getDeclaredField("mRenderer");
		field.setAccessible(true);
		// The renderer thread must survive the changes.
		assertTrue(((Renderer) field.get(engine)).isAlive());
		engine.onVisibilityChanged(false);
	}

	@Test
	@Config(qualifiers = "xxxhdpi")
	public void onTheDensestScreensEachSizeIsSmallerThanTheOneAbove() throws Exception {
		WallpaperService.Engine engine = holder.startEngine();
		// Starts above any width so the first size always passes; each following size must be
		// strictly narrower.
		int above = Integer.MAX_VALUE;
		for (String size : new String[] { "preflarge", "prefmedium", "prefsmall", "prefverysmall" }) {
			prefs.edit().putString("prefbubblesize", size).commit();
			int width = bubbles(engine).get(0).mBitmap.getWidth();
			assertTrue(size, width < above);
			above = width;
		}
	}

	@Test
	public void makeTransparentGivesAnOpaqueBitmapTheAlpha() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		// The third argument is a tolerance of one, which allows for rounding of the alpha.
		assertEquals(128, Color.alpha(Utils.makeTransparent(bitmap, 128).getPixel(1, 1)), 1);
	}
}
