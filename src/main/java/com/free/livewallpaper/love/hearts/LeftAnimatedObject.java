package com.free.livewallpaper.love.hearts;

import android.graphics.Bitmap;

/** A bubble that moves in from the left edge to the right. */
public class LeftAnimatedObject extends ParentAnimatedObject {

	public LeftAnimatedObject(Bitmap bitmap, int fps, int frameCount, String name) {
		super(bitmap, fps, frameCount, 1, 0);
	}
}
