/*
 * Treats every pair as equal, so a stable sort leaves order unchanged.
 */
package app.core;

import java.util.Comparator;

public final class NoOpComparator implements Comparator<Object> {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return 0;
    }
}
