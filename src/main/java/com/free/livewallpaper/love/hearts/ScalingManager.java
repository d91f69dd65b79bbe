package com.free.livewallpaper.love.hearts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales bitmaps to a destination size. CROP fills the destination and cuts off what
 * sticks out; FIT keeps the whole picture inside the destination.
 */
public class ScalingManager {

	public enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Decodes with the largest power-of-two sample size that still leaves the picture no smaller
	 * than the destination under the given logic.
	 */
	public static Bitmap decodeResource(Resources res, int resId, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth,
				dstHeight, scalingLogic);
		return BitmapFactory.decodeResource(res, resId, options);
	}

	/**
	 * CROP gives exactly dstWidth x dstHeight from the centre of the source; FIT gives the whole
	 * source scaled to fit inside dstWidth x dstHeight.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		int srcWidth = unscaledBitmap.getWidth();
		int srcHeight = unscaledBitmap.getHeight();
		float srcAspect = (float) srcWidth / srcHeight;
		float dstAspect = (float) dstWidth / dstHeight;
		Rect srcRect = new Rect(0, 0, srcWidth, srcHeight);
		Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
		if (scalingLogic == ScalingLogic.CROP) {
			if (srcAspect > dstAspect) {
				int width = (int) (srcHeight * dstAspect);
				int left = (srcWidth - width) / 2;
				srcRect.set(left, 0, left + width, srcHeight);
			} else {
				int height = (int) (srcWidth / dstAspect);
				int top = (srcHeight - height) / 2;
				srcRect.set(0, top, srcWidth, top + height);
			}
		} else if (srcAspect > dstAspect) {
			dstRect.set(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
		} else {
			dstRect.set(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
		}
		Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
			ScalingLogic scalingLogic) {
		float widthRatio = (float) srcWidth / dstWidth;
		float heightRatio = (float) srcHeight / dstHeight;
		// FIT needs only the limiting side as large as the destination, CROP needs both sides.
		float ratio = scalingLogic == ScalingLogic.FIT ? Math.max(widthRatio, heightRatio)
				: Math.min(widthRatio, heightRatio);
		return Math.max(1, Integer.highestOneBit((int) ratio));
	}
}
