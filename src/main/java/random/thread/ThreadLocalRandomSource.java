/*
 * Adapts ThreadLocalRandom to the Kotlin Random API, with getImpl returning the calling thread's
 * generator. The bounded overrides call ThreadLocalRandom.current() directly, so each call uses
 * the current thread's own generator. Upper bounds are exclusive. ThreadLocalRandom throws
 * IllegalArgumentException when a bound is not positive or when from is not below until.
 */
package random.thread;

import kotlin.jvm.internal.Intrinsics;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.random.AbstractPlatformRandom;

public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
    @Override // kotlin.random.AbstractPlatformRandom
    public Random getImpl() {
        // Fetched on every call and not cached in a field, since each thread has its own instance.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }

    @Override
    public double nextDouble(double until) {
        return ThreadLocalRandom.current().nextDouble(until);
    }

    @Override
    public int nextInt(int from, int until) {
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public long nextLong(long until) {
        return ThreadLocalRandom.current().nextLong(until);
    }

    @Override
    public long nextLong(long from, long until) {
        return ThreadLocalRandom.current().nextLong(from, until);
    }
}
