/*
 * Stores an elapsed-realtime reading for each string id, locking on the instance. Once the entry
 * count reaches capacity, recording prunes entries older than a window and halves the window after
 * each pass until the count falls below capacity.
 */
package com.google.android.gms.common.stats;

import android.os.SystemClock;
import android.support.v4.d.l;
import android.util.Log;

/**
 * Keeps the elapsed-realtime timestamp of recent connections by key, pruning
 * old entries when the capacity is reached.
 */
public class zze {
    private final long a;
    private final int b;
    private final l c;

    /**
     * Defaults to a one-minute window and a capacity of ten.
     */
    public zze() {
        this.a = 60000L;
        this.b = 10;
        this.c = new l(10);
    }

    public zze(int maxCapacity, long windowMillis) {
        this.c = new l();
        this.b = maxCapacity;
        this.a = windowMillis;
    }

    /**
     * Index i is passed to d when timestamp minus the Long from c(i) is greater than windowMillis.
     */
    private void a(long windowMillis, long timestamp) {
        for (int i = this.c.size() - 1; i >= 0; i--) {
            if (timestamp - ((Long) this.c.c(i)).longValue() > windowMillis) {
                this.c.d(i);
            }
        }
    }

    public Long a(String id) {
        // The time is read once, so every pruning pass compares against the same instant.
        long timestamp = SystemClock.elapsedRealtime();
        long windowMillis = this.a;
        synchronized (this) {
            while (this.c.size() >= this.b) {
                a(windowMillis, timestamp);
                // Each pass halves the window, for example 60000 to 30000 to 15000 ms.
                windowMillis /= 2;
                Log.w("ConnectionTracker",
                        "The max capacity " + this.b + " is not enough. Current durationThreshold is: " +
                                windowMillis);
            }
            return (Long) this.c.put(id, timestamp);
        }
    }

    public boolean b(String id) {
        boolean inclause;
        synchronized (this) {
            inclause = this.c.remove(id) != null;
        }
        return inclause;
    }
}
