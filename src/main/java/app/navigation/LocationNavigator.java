/*
 * Opens LocationActivity from the given context through an explicit Intent; a null context fails
 * the parameter check first.
 */
package app.navigation;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import vpn.free.best.bypass.restrictions.app.ui.location.LocationActivity;

public final class LocationNavigator {
    public static final void openLocation(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.startActivity(new Intent(context, LocationActivity.class));
    }
}
