/*
 * Drives zze with the constructor arguments 2 and 1000 on Robolectric's shadow clock. It checks
 * the stored time returned when an id repeats, what removal reports, and which id is dropped when
 * a third id arrives.
 */
package com.google.android.gms.common.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Timestamps by id, pruned by a window that halves until the tracker has room.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest
{
	@Test
	public void recordsForgetsAndPrunesTheOldest() {
		final zze tracker = new zze(2, 1000);
		final long start = SystemClock.elapsedRealtime();
		assertNull(tracker.a("a"));
		// A second call for the same id returns the time of the first.
		assertEquals(Long.valueOf(start), tracker.a("a"));
		// Moves elapsedRealtime forward without waiting.
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		assertNull(tracker.a("b"));
		ShadowSystemClock.advanceBy(Duration.ofMillis(400));
		// Full: "a", exactly 1000 ms old, outlasts the first window and goes in the halved one.
		assertNull(tracker.a("c"));
		// "a" was pruned, so removing it reports false.
		assertFalse(tracker.b("a"));
		assertTrue(tracker.b("b"));
		assertTrue(tracker.b("c"));
		// "c" is already gone, so a second removal fails.
		assertFalse(tracker.b("c"));
	}
}
