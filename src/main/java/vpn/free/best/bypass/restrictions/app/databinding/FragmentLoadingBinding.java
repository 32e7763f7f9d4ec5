/*
 * Wraps an inflated loading layout whose root is a RelativeLayout, exposing that root both as
 * rootView and as containerLayout.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentLoadingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout containerLayout;

    public FragmentLoadingBinding(
            @NonNull RelativeLayout rootView,
            @NonNull RelativeLayout containerLayout) {
        this.rootView = rootView;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoadingBinding bind(@NonNull View rootView) {
        // Throws a NullPointerException naming the argument when rootView is null. A root that is
        // not a RelativeLayout fails the cast below with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The container is the root view itself, so both fields refer to the same object.
        RelativeLayout containerLayout = (RelativeLayout) rootView;

        return new FragmentLoadingBinding((RelativeLayout) rootView, containerLayout);
    }
}
