package com.free.livewallpaper.love.hearts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.robolectric.Robolectric;

/** The surface that the system would hand the wallpaper engine, backed by a Bitmap. */
class BitmapSurfaceHolder implements SurfaceHolder {

	final Bitmap bitmap;
	/** As on a device, the surface is being created until its first onSurfaceChanged is done. */
	boolean creating = true;

	BitmapSurfaceHolder(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	/** Starts the wallpaper service and hands its new engine this surface, as the system does. */
	WallpaperService.Engine startEngine() {
		WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaperServiceHeart.class)
				.onCreateEngine();
		engine.onSurfaceCreated(this);
		engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
		creating = false;
		return engine;
	}

	@Override
	public Canvas lockCanvas() {
		return new Canvas(bitmap);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
	}

	@Override
	public boolean isCreating() {
		return creating;
	}

	@Override
	public Rect getSurfaceFrame() {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	@Override
	public Surface getSurface() {
		return null;
	}

	@Override
	public void addCallback(Callback callback) {
	}

	@Override
	public void removeCallback(Callback callback) {
	}

	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
