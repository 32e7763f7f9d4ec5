package app.support;

import h5.k_2;

public class ThrowablesKt {
    public static final void addSuppressed(Throwable throwable, Throwable exception) {
        k_2.f(throwable, "<this>");
        k_2.f(exception, "exception");
        // A throwable is never attached to itself; passing the same instance twice does nothing.
        if (throwable != exception) {
            b5.b_2.a.a(throwable, exception);
        }
    }
}
