package com.free.livewallpaper.love.hearts;

import android.graphics.Bitmap;

/** A bubble that rises from the bottom edge to the top. */
public class VerticalAnimatedObject extends ParentAnimatedObject {

	public VerticalAnimatedObject(Bitmap bitmap, int fps, int frameCount, String name) {
		super(bitmap, fps, frameCount, 0, -1);
	}
}
