/*
 * Builds a kotlin Pair that holds the two values in the given order.
 */
package app.support;

import kotlin.Pair;

public final class PairsKt {
    public static final <A, B> Pair<A, B> to(A a, B b) {
        return new Pair<>(a, b);
    }
}
