package com.DalriNix.TruecallerMaroc;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** The host's part in tests and the start: lets the app's background work and UI messages run. */
final class Host {

	/**
	 * Runs the main looper, frames included, until done holds (at most about ten seconds).
	 * Frames wait for the clock, so that an endless animation can't hold the looper.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		ShadowChoreographer.setPaused(true);
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
	}

	/** Waits until no AsyncTask runs and the main looper has nothing left to do. */
	static void settle() throws InterruptedException {
		final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}
}
