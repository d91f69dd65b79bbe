/*
 * Holds the shared-preferences file name and keys used across the app, plus the default wallpaper
 * settings (shape, size, direction, speed, count, style) used when nothing is stored. DEBUG copies
 * the build flag, and the cropped sizes set the square bubble image size.
 */
package com.free.livewallpaper.love.hearts;

public class Constants {

	public static final String BUBBLE_IMG_URI = "bubbleimgUri";

	public static final String SHARED_PREFS_NAME_WALLPAPER = "heartwallpaperpref";

	public static final boolean DEBUG = BuildConfig.DEBUG;

	public static final String DEFAULT_SHAPE = "heart";
	
	public static final String OBJECT_NAME = "objectnameshape";

	public static final String DEFAULT_SIZE = "prefmixedsize";

	public static final String DEFAULT_DIRECTION = "prefbottom";

	public static final int DEFAULT_SPEED = 8;

	public static final int DEFAULT_COUNT = 8;

	public static final String DEFAULT_STYLE = "style1";

	/** The size, in pixels, that Utils.getFinalBubbleForSave gives a picked bubble image. */
	public static final int croppedWidth = 256;

	public static final int croppedHeight = 256;

}
