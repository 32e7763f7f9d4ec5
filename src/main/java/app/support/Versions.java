/*
 * Supplies the default version as a new Version 1.7.0 on every create call.
 */
package app.support;

public final class Versions {

    public static final Versions INSTANCE = new Versions();

    public static final Version create() {
        return new Version(1, 7, 0);
    }
}
