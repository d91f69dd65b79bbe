package com.free.livewallpaper.love.hearts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.Random;

/**
 * A bubble that floats across the wallpaper in one direction, from its start edge until it has
 * left the surface. The bitmap holds frameCount frames side by side. For each frame of its fps
 * that has passed, the animation steps one frame and the bubble moves speedOfBubble pixels.
 */
public abstract class ParentAnimatedObject {

	/** Pixels moved per frame by every bubble. MyEngine sets it from the speed setting. */
	public static int speedOfBubble = Constants.DEFAULT_SPEED / 4;

	final Bitmap mBitmap;
	private final int mFps;
	private final int mFrameCount;
	private final int mFrameWidth;
	// -1, 0 or 1 on each axis: the way this kind of bubble travels.
	private final int mDirectionX;
	private final int mDirectionY;
	private final Random mRandom = new Random();
	private final Rect mSrc = new Rect();
	private final RectF mDst = new RectF();
	float mX;
	float mY;
	boolean mPlaced;
	private int mFrame;
	private long mLastFrameTime;
	private float mOffset;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	/** MyEngine also names each bubble; nothing reads the name, so it is not kept. */
	ParentAnimatedObject(Bitmap bitmap, int fps, int frameCount, int directionX, int directionY) {
		mBitmap = bitmap;
		mFps = fps;
		mFrameCount = frameCount;
		mFrameWidth = bitmap.getWidth() / frameCount;
		mDirectionX = directionX;
		mDirectionY = directionY;
	}

	/** Draws the bubble, once it has been placed, after moving it for the frames that passed. */
	public void render(Canvas canvas, long now) {
		if (!mPlaced) {
			return;
		}
		// A gap of over a second means the wallpaper was hidden: timing starts again there, so
		// the bubble goes on from where it stopped.
		if (mLastFrameTime == 0 || now - mLastFrameTime > 1000) {
			mLastFrameTime = now;
		}
		long frames = (now - mLastFrameTime) * mFps / 1000;
		if (frames > 0) {
			mLastFrameTime += frames * 1000 / mFps;
			mFrame = (int) ((mFrame + frames) % mFrameCount);
			mX += mDirectionX * speedOfBubble * frames;
			mY += mDirectionY * speedOfBubble * frames;
		}
		int left = mFrame * mFrameWidth;
		mSrc.set(left, 0, left + mFrameWidth, mBitmap.getHeight());
		mDst.set(mX, mY, mX + mFrameWidth, mY + mBitmap.getHeight());
		canvas.drawBitmap(mBitmap, mSrc, mDst, null);
	}

	/**
	 * Puts the bubble, whole, against its start edge at a random place along that edge. The
	 * offset shifts it sideways.
	 */
	public void resetSwimmingObject(float offset, int width, int height) {
		mOffset = offset;
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		mX = offset + startPosition(mDirectionX, width - mFrameWidth);
		mY = startPosition(mDirectionY, height - mBitmap.getHeight());
		mPlaced = true;
	}

	private int startPosition(int direction, int room) {
		if (direction > 0 || room <= 0) {
			return 0;
		}
		return direction < 0 ? room : mRandom.nextInt(room + 1);
	}

	/** Resets a bubble that was never placed or has left the surface. */
	public void resetSwimmingObjectIfNeeded(float offset, int width, int height) {
		if (!mPlaced || mX + mFrameWidth <= 0 || mX >= width || mY + mBitmap.getHeight() <= 0
				|| mY >= height) {
			resetSwimmingObject(offset, width, height);
		}
	}

	/** A press that lands on the bubble sends it back to its start edge. */
	public void onTouchEvent(MotionEvent event, ParentAnimatedObject object) {
		float x = event.getX();
		float y = event.getY();
		if (object.mPlaced && x >= object.mX && x < object.mX + object.mFrameWidth && y >= object.mY
				&& y < object.mY + object.mBitmap.getHeight()) {
			object.resetSwimmingObject(object.mOffset, object.mSurfaceWidth, object.mSurfaceHeight);
		}
	}
}
