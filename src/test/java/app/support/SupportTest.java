/*
 * Tests small support helpers. Version packs three one-byte components into an int that drives its
 * ordering, equality and hash. The other tests cover pair building, failure wrapping and
 * rethrowing for kotlin.Result, and adding suppressed throwables.
 */
package app.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import kotlin.Pair;
import kotlin.Result;

import org.junit.Test;

public class SupportTest {
    @Test
    public void versionPacksOrdersAndComparesByPackedValue() {
        Version version = new Version(1, 7, 0);
        // The components are packed as bytes: 1 << 16 | 7 << 8 | 0 = 65536 + 1792 = 67328.
        assertEquals(67328, version.packed);
        assertEquals("1.7.0", version.toString());
        // Version.DEFAULT equals 1.7.0, while Versions.create returns a new instance on each call.
        assertEquals(Version.DEFAULT, version);
        assertEquals(Version.DEFAULT.hashCode(), version.hashCode());
        assertNotSame(Versions.create(), Versions.create());
        assertNotEquals(version, "1.7.0");
        assertTrue(new Version(1, 7, 1).compareTo(version) > 0);
        // Ordering follows the packed value: 0.255.255 packs to 65535, which is below 67328.
        assertTrue(new Version(0, 255, 255).compareTo(version) < 0);
        assertEquals(0xFFFFFF, new Version(255, 255, 255).packed);
    }

    @Test
    public void versionComponentsMustFitInOneByte() {
        // 256 does not fit in one byte, and so is rejected along with negative components; the
        // message gives the dotted triple as passed.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new Version(1, 256, 0));
        assertEquals("Version components are out of range: 1.256.0", e.getMessage());
        assertThrows(IllegalArgumentException.class, () -> new Version(-1, 0, 0));
    }

    @Test
    public void toKeepsArgumentOrder() {
        assertEquals(new Pair<>("key", 1), PairsKt.to("key", 1));
    }

    @Test
    public void failureIsRethrownUnchanged() {
        IOException checked = new IOException("disk");
        Object failure = ResultsKt.failure(checked);
        assertTrue(failure instanceof Result.Failure);
        // A value that is not a failure passes through without throwing.
        ResultsKt.throwOnFailure("value");
        Exception thrown = assertThrows(Exception.class, () -> ResultsKt.throwOnFailure(failure));
        // The checked IOException comes back as the same object, not wrapped in another exception.
        assertSame(checked, thrown);
        assertThrows(NullPointerException.class, () -> ResultsKt.failure(null));
    }

    @Test
    public void addSuppressedSkipsTheSameThrowable() {
        RuntimeException main = new RuntimeException("main");
        IllegalStateException other = new IllegalStateException("other");
        ThrowablesKt.addSuppressed(main, other);
        // Adding a throwable to itself is skipped, so only "other" is recorded.
        ThrowablesKt.addSuppressed(main, main);
        assertArrayEquals(new Throwable[] {other}, main.getSuppressed());
    }
}
