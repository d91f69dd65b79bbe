/*
 * Checks the Renderer's lifecycle flags and frame count, using a callback that switches the thread
 * off from inside its third frame.
 */
package com.free.livewallpaper.love.hearts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class RendererTest {

	@Test
	public void rendersFramesFromSwitchOnUntilSwitchOff() throws Exception {
		AtomicInteger frames = new AtomicInteger();
		AtomicBoolean stoppingWhileAlive = new AtomicBoolean();
		// A one-slot array lets the lambda reach the Renderer it is passed to.
		Renderer[] renderer = new Renderer[1];
		renderer[0] = new Renderer(() -> {
			if (frames.incrementAndGet() == 3) {
				renderer[0].switchOff();
				// This is read on the drawing thread itself, so running is off while the thread is
				// still alive.
				stoppingWhileAlive.set(renderer[0].isStopping());
			}
		});
		assertFalse(renderer[0].isRunning() || renderer[0].isStopping());

		renderer[0].switchOn();
		assertTrue(renderer[0].isRunning());
		renderer[0].join(5000);
		assertTrue(stoppingWhileAlive.get());
		assertFalse(renderer[0].isRunning() || renderer[0].isStopping());
		assertEquals(3, frames.get());
	}
}
