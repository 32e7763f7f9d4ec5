/*
 * Represents a major.minor.patch version whose three components, each limited to 0..255, are
 * packed into one int. That packed int alone decides ordering, equality and the hash code. DEFAULT
 * is built during class initialization from Versions.create, giving 1.7.0.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;

public final class Version implements Comparable<Version> {
    public static final Version DEFAULT;
    public static final Companion Companion = new Companion(null);

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.packed = pack(major, minor, patch);
    }

    static {
        DEFAULT = Versions.create();
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final int major;
    public final int minor;
    public final int packed;
    public final int patch;

    @Override 
    public int compareTo(Version version) {
        Intrinsics.checkNotNullParameter(version, "other");
        // Packed values lie in 0..16777215, so the subtraction cannot overflow; 1.7.0 against
        // 1.6.0 gives 67328 - 67072 = 256, a positive result.
        return this.packed - version.packed;
    }

    // Packs the three components into one int, one byte each.
    public final int pack(int major, int minor, int patch) {
        // A component outside 0..255 would spill into the neighbouring byte, so the constructor
        // fails with IllegalArgumentException instead of producing a Version.
        if (!(new kotlin.ranges.IntRange(0, 255).contains(major) && new kotlin.ranges.IntRange(0, 255).contains(minor) && new kotlin.ranges.IntRange(0, 255).contains(patch))) {
            throw new IllegalArgumentException("Version components are out of range: " + major + '.' + minor + '.' + patch);
        }
        // Example: 1.7.0 gives 65536 + 1792 + 0 = 67328.
        return (major << 16) + (minor << 8) + patch;
    }

    @Override
    public boolean equals(Object obj) {
        Version version;
        if (this == obj) {
            return true;
        }
        if (obj instanceof Version) {
            version = (Version) obj;
        } else {
            version = null;
        }
        if (version == null) {
            return false;
        }
        return this.packed == version.packed;
    }

    @Override
    public int hashCode() {
        return this.packed;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }
}
