/*
 * Lets tests drive Robolectric's main looper in fixed steps while real background threads run.
 * waitFor polls a condition, and settle uses it to wait until the AsyncTask work and the results
 * it posts are done.
 */
package com.DalriNix.TruecallerMaroc;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

/** The host's part in tests and the start: lets the app's background work and UI messages run. */
final class Host {

	/**
	 * Runs the main looper, frames included, until done holds (at most about ten seconds).
	 * Frames wait for the clock, so that an endless animation can't hold the looper.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		ShadowChoreographer.setPaused(true);
		// 400 rounds of 25 ms of looper time plus a 25 ms real sleep cap the wait at about ten
		// seconds. If done never holds, the method returns without failing and leaves the caller's
		// assertions to report it.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (done.getAsBoolean()) {
				return;
			}
			// The real sleep gives background threads time to run, since advancing the looper
			// clock doesn't move them.
			Thread.sleep(25);
		}
	}

	/**
	 * Waits until no AsyncTask is queued or runs and the main looper has nothing left to do.
	 * The app's tasks go through the serial executor, whose mActive stays set from the task's
	 * submission until its result is posted.
	 */
	static void settle() throws InterruptedException {
		final Executor serial = AsyncTask.SERIAL_EXECUTOR;
		waitFor(() -> {
			// Reading under the executor's own lock keeps the read in step with a task being
			// handed over or finishing.
			synchronized (serial) {
				if (ReflectionHelpers.getField(serial, "mActive") != null) {
					return false;
				}
			}
			// A result posted by a finished task leaves the looper busy, so the next idleFor round
			// runs it before this returns true.
			return shadowOf(Looper.getMainLooper()).isIdle();
		});
	}
}
