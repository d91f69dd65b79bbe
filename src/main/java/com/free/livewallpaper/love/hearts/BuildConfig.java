package com.free.livewallpaper.love.hearts;

public final class BuildConfig {
  	public static final boolean DEBUG = false;
}
