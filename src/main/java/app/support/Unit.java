/*
 * Shared singleton whose string form is kotlin.Unit.
 */
package app.support;

public final class Unit {

    public static final Unit INSTANCE = new Unit();

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
