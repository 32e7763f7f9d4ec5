/*
 * Creates and inspects the failure form of kotlin Result. failure boxes a non-null throwable, and
 * throwOnFailure rethrows it unchecked. Any other object, including a success value or null,
 * passes throwOnFailure silently.
 */
package app.support;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;

public final class ResultsKt {
    public static final Object failure(Throwable exception) {
        Intrinsics.checkNotNullParameter(exception, "exception");
        return new Result.Failure(exception);
    }

    public static final void throwOnFailure(Object obj) {
        if (obj instanceof Result.Failure) {
            Throwable exception = ((Result.Failure) obj).exception;
            throw sneakyThrow(exception);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
