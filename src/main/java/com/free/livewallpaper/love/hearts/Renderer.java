package com.free.livewallpaper.love.hearts;

/**
 * The thread that draws the wallpaper. From switchOn to switchOff it asks its callback for one
 * frame at a time. A Renderer runs once: the engine makes a new one each time it is shown.
 */
public class Renderer extends Thread {

	public interface RendererCallback {
		void render();
	}

	/** Pause between two frames, about 30 frames a second. */
	private static final long FRAME_DELAY = 33;

	private final RendererCallback mCallback;
	private volatile boolean mRunning;

	public Renderer(RendererCallback callback) {
		mCallback = callback;
	}

	public void switchOn() {
		mRunning = true;
		start();
	}

	public void switchOff() {
		mRunning = false;
	}

	public boolean isRunning() {
		return mRunning;
	}

	/** True from switchOff until the thread has ended. */
	public boolean isStopping() {
		return !mRunning && isAlive();
	}

	@Override
	public void run() {
		while (mRunning) {
			mCallback.render();
			try {
				Thread.sleep(FRAME_DELAY);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
