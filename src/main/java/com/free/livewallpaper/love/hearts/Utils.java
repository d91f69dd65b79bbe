/*
 * Bitmap helpers that turn a picked photo into a floating, shaped and decorated image and store
 * it. getFinalBubbleForSave loads the photo from a URI, turns it upright from EXIF and scales it
 * to the cropped size through getResizedBitmap. getFinalBubbleToFloat cuts a bitmap to a shape
 * mask with getShapedImage and lays a style drawable over it with overlay. saveBitmap writes the
 * result as a PNG into app-private storage. getResizedBitmap recycles its source when it scales,
 * and overlay recycles both of its inputs, so callers must not touch those bitmaps afterwards.
 * randInt and makeTransparent stand on their own.
 */
package com.free.livewallpaper.love.hearts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class Utils {

	/**
	 * Returns the input itself when it already has the target size. Otherwise it returns a
	 * filtered scaled copy and recycles the input. A null input returns null, and a scaling
	 * failure returns null. For example, a 512x384 bitmap asked for 256x256 comes back as a new
	 * 256x256 bitmap, and the 512x384 one is recycled.
	 */
	public static Bitmap getResizedBitmap(Bitmap bitmap, int newwidth, int newheight) {
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			if (width != newwidth || height != newheight) {
				try {
					Bitmap resized = Bitmap.createScaledBitmap(bitmap, newwidth, newheight, true);
					bitmap.recycle();
					bitmap = resized;
				} catch (Exception ex) {
					bitmap = null;
				}
			}
		}
		return bitmap;
	}

	/**
	 * Loads the image at the given URI string, rotates it upright from its EXIF orientation and
	 * scales it to Constants.croppedWidth by croppedHeight. Returns null if decoding fails.
	 */
	public static Bitmap getFinalBubbleForSave(String croppedimguri, Context context) {
		Uri selectedImage = Uri.parse(croppedimguri);
		Bitmap bitmap = null;
		InputStream imageStream = null;
		// orientation stays 0 when the EXIF data can't be read or holds any value other than the
		// three rotations (for example normal or a flip). In that case the picture is used as
		// decoded.
		int orientation = 0;
		try {
			// EXIF is read from the URI's path as a plain file path, while the pixels below come
			// through the content resolver. If that path can't be read as a file, the IOException
			// is caught and no rotation is applied.
			ExifInterface exif = new ExifInterface(selectedImage.getPath());
			int orientationexif = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

			switch (orientationexif) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;

			default:
				break;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			imageStream = context.getApplicationContext().getContentResolver()
					.openInputStream(selectedImage);
			Bitmap photo = Bitmap.createBitmap(BitmapFactory.decodeStream(imageStream));
			if (orientation != 0) {
				Matrix matrix = new Matrix();
				// A 90 or 270 degree turn swaps the sides, so a 400x300 photo becomes 300x400. The
				// later resize to a 256x256 square then stretches any non-square photo.
				matrix.postRotate(orientation);
				bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(),
						matrix, true);
			} else {
				bitmap = photo;
			}
			if (bitmap != null) {
				// When the size differs, getResizedBitmap recycles the bitmap passed to it, so
				// only the returned reference is still valid.
				bitmap = getResizedBitmap(bitmap, Constants.croppedWidth, Constants.croppedHeight);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closing in finally also closes the stream when decoding or rotating throws.
			if (imageStream != null) {
				try {
					imageStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	/**
	 * Draws bmp2 over bmp1, both from the top-left corner, into a new bitmap with bmp1's size and
	 * config. Any part of bmp2 beyond bmp1's bounds is clipped. Both inputs are recycled, so pass
	 * only bitmaps this call may own. In getFinalBubbleToFloat these are the freshly shaped image
	 * and a freshly decoded style drawable.
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, new Matrix(), null);
		bmp1.recycle();
		bmp2.recycle();
		return bmOverlay;
	}

	/**
	 * shape picks the mask drawable and stylename picks the decoration: "style1", "style2", or
	 * style3 for anything else. Both are matched ignoring case and must be non-null, since
	 * equalsIgnoreCase is called on them. For example, shape "Star" with style "style9" gives the
	 * startshape mask plus startstyle3. The caller's bitmap is not recycled here, only the
	 * intermediate images are. The result has the source bitmap's size, and the mask and style
	 * drawables are drawn at their decoded size from the top-left corner, not scaled to it.
	 */
	public static Bitmap getFinalBubbleToFloat(Context context, Bitmap bitmap, String stylename,
			String sizeOfBubble, String shape) {
		Bitmap map = null;
		if (shape.equalsIgnoreCase("heart")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.heartshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.heartstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.heartshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.heartstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.heartshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.heartstyle3));
			}
		} else if (shape.equalsIgnoreCase("star")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.startshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.startstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.startshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.startstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.startshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.startstyle3));
			}
		} else if (shape.equalsIgnoreCase("bubble")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.bubblemask)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.bubblestyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.bubblemask)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.bubblestyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.bubblemask)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.bubblestyle3));
			}
		} else if (shape.equalsIgnoreCase("spade")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.spadeshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.spadesstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.spadeshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.spadesstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.spadeshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.spadesstyle3));
			}
		} else if (shape.equalsIgnoreCase("club")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.clubmask)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.clubstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.clubmask)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.clubstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.clubmask)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.clubstyle3));
			}
		} else if (shape.equalsIgnoreCase("diamond")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.diamondshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.diamondstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.diamondshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.diamondstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.diamondshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.diamondstyle3));
			}
		} else if (shape.equalsIgnoreCase("ballon")) {
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.ballonshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.ballonstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.ballonshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.ballonstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.ballonshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.ballonstyle3));
			}
		} else {
			// Any shape not matched above, including an empty or misspelled name, uses the fruit
			// drawables.
			if (stylename.equalsIgnoreCase("style1")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.fruitshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.fruitstyle1));
			} else if (stylename.equalsIgnoreCase("style2")) {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.fruitshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.fruitstyle2));
			} else {
				map = overlay(getShapedImage(bitmap, BitmapFactory.decodeResource(context
						.getApplicationContext().getResources(), R.drawable.fruitshape)), BitmapFactory
						.decodeResource(context.getApplicationContext().getResources(),
								R.drawable.fruitstyle3));
			}
		}

		return map;
	}

	/**
	 * Deletes the file at filePath first when one is given. Then writes bmp as PNG to a new
	 * app-private file named picName plus the current milliseconds, so every save gets a fresh
	 * name. Returns the new absolute path, or null when the file could not be written.
	 */
	public static String saveBitmap(Bitmap bmp, String picName, Context context, String filePath) {
		// The previous file is deleted before the new one is written, so after a null return the
		// old path no longer points to a file either. A null filePath skips the deletion.
		if (filePath != null) {
			try {
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// The name is picName followed by the current millisecond clock value, with no extension.
		File file = new File(context.getApplicationContext().getFilesDir(), picName + System.currentTimeMillis());
		try (FileOutputStream fOut = new FileOutputStream(file)) {
			// compress reports failure by returning false. Throwing here sends that case through
			// the same cleanup as a write error.
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut)) {
				throw new IOException("PNG not written");
			}
			fOut.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partly written file, so a failed save leaves no truncated PNG behind.
			file.delete();
			return null;
		}
		
		return file.getAbsolutePath();
	}

	/**
	 * Both ends are inclusive. For example, randInt(r, 3, 7) calls nextInt(5), which gives 0 to 4,
	 * then adds 3 to get 3 to 7. It requires max >= min, because nextInt rejects a bound of 0 or
	 * less, and max - min + 1 must fit in an int.
	 */
	public static int randInt(Random rand, int min, int max) {
		return rand.nextInt((max - min) + 1) + min;
	}

	/** Applies the shape to Input Bitmap **/
	public static Bitmap getShapedImage(Bitmap srcBitmap, Bitmap bitmapMask) {
		Canvas canvas = new Canvas();
		// The result has the source's size and ARGB_8888 config, so it has an alpha channel to
		// hold the cut-out.
		Bitmap result = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		canvas.setBitmap(result);

		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		// The source is drawn at alpha 225 of 255, so even the inside of the shape comes out
		// slightly see-through.
		paint.setAlpha(225);
		canvas.drawBitmap(srcBitmap, 0, 0, paint);

		// DST_IN keeps the already drawn source only where the mask is opaque, scaling its alpha
		// by the mask's alpha, and clears it where the mask is transparent. Only the area the mask
		// bitmap covers from the origin is affected. If the mask is smaller than the source, the
		// uncovered part keeps the source pixels.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawBitmap(bitmapMask, 0, 0, paint);

		paint.setXfermode(null);

		return result;
	}

	/**
	 * Multiplies the alpha of every pixel of src by value / 255, so an opaque src gets alpha value
	 * (0 to 255). src must be mutable, because Canvas rejects immutable bitmaps. Returns the same
	 * instance.
	 */
	public static Bitmap makeTransparent(Bitmap src, int value) {
		Paint transparentpainthack = new Paint();
		transparentpainthack.setAlpha(value);
		transparentpainthack.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		Canvas canvas = new Canvas(src);
		// drawPaint covers the whole canvas with the DST_IN paint. For example, a pixel with alpha
		// 200 and a value of 128 ends with alpha of about 100 (200 * 128 / 255).
		canvas.drawPaint(transparentpainthack);

		return src;
	}

}
