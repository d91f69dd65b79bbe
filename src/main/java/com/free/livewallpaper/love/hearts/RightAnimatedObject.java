package com.free.livewallpaper.love.hearts;

import android.graphics.Bitmap;

/** A bubble that moves in from the right edge to the left. */
public class RightAnimatedObject extends ParentAnimatedObject {

	public RightAnimatedObject(Bitmap bitmap, int fps, int frameCount, String name) {
		super(bitmap, fps, frameCount, -1, 0);
	}
}
