package random.thread;

import intrinsics.Checks;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.PlatformRandomBase;

public final class ThreadLocalRandomSource extends PlatformRandomBase {
    @Override // random.PlatformRandomBase
    public Random getImpl() {
        // current() is looked up on every call because each instance belongs to the calling
        // thread.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Checks.checkExpressionNotNull(random, "current()");
        return random;
    }

    @Override
    public double nextDouble(double until) {
        // until must be positive, and from must be below until. Otherwise ThreadLocalRandom throws
        // IllegalArgumentException.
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
