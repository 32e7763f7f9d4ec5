/*
 * Exposes a LinearLayout as the root of a view binding; getRoot returns whatever is in the public,
 * non-final rootLayout field, which is null until something assigns it.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentSettingsBinding implements ViewBinding {
    @NonNull
    public LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
