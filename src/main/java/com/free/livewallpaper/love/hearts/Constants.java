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

	public static final String DEFAULT_Style = "style1";

	/**
	 * Utils.getFinalBubbleForSave resizes with a literal 256 by 256, so changing these two values
	 * alone does not change that size.
	 */
	public static final int croppedWidth = 256;

	public static final int croppedHeight = 256;

}
