/*
 * Checks that ThreadLocalRandomSource draws from the calling thread's ThreadLocalRandom and that
 * each bounded call keeps to its range. Upper bounds are exclusive, nextBits(n) stays below 2^n,
 * and an empty range or a zero bound is rejected with IllegalArgumentException.
 */
package random.thread;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ThreadLocalRandom;

import org.junit.Test;

public class ThreadLocalRandomSourceTest {
    @Test
    public void valuesStayInTheirRanges() {
        ThreadLocalRandomSource random = new ThreadLocalRandomSource();
        assertSame(ThreadLocalRandom.current(), random.getImpl());
        // A thousand rounds make a stray value likely to show. For example, nextLong(10, 12) may
        // give only 10 or 11.
        for (int i = 0; i < 1000; i++) {
            int inRange = random.nextInt(-5, 5);
            assertTrue(inRange >= -5 && inRange < 5);
            long below = random.nextLong(3);
            assertTrue(below >= 0 && below < 3);
            long between = random.nextLong(10, 12);
            assertTrue(between == 10 || between == 11);
            double fraction = random.nextDouble(0.5);
            assertTrue(fraction >= 0 && fraction < 0.5);
            int bits = random.nextBits(3);
            assertTrue(bits >= 0 && bits < 8);
        }
        // The range from 5 to 5 holds no value, since the upper bound is exclusive.
        assertThrows(IllegalArgumentException.class, () -> random.nextInt(5, 5));
        assertThrows(IllegalArgumentException.class, () -> random.nextLong(0));
    }
}
