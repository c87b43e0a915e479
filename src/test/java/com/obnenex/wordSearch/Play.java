package com.obnenex.wordSearch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the phone does and waits for the puzzle that PuzzleLoadTask makes on its own
 * thread.
 */
final class Play
{
	static ActivityController<WordSearchActivity> start() {
		final ActivityController<WordSearchActivity> controller = Robolectric.buildActivity(WordSearchActivity.class).setup();
		controller.windowFocusChanged(true);
		waitForPuzzle(controller.get());
		return controller;
	}

	static GridView grid(final WordSearchActivity activity) {
		return (GridView) activity.findViewById(R.id.grid);
	}

	static void waitForPuzzle(final WordSearchActivity activity) {
		waitFor(() -> activity.findViewById(R.id.splash).getVisibility() == View.GONE);
	}

	static void waitFor(final BooleanSupplier condition) {
		final long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			}
			catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
