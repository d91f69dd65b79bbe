package com.free.livewallpaper.love.hearts;

import android.graphics.Bitmap;

/** A bubble that falls from the top edge to the bottom. */
public class TopAnimatedObject extends ParentAnimatedObject {

	public TopAnimatedObject(Bitmap bitmap, int fps, int frameCount, String name) {
		super(bitmap, fps, frameCount, 0, 1);
	}
}
