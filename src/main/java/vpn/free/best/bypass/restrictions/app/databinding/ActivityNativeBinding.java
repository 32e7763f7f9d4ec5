/*
 * Holds typed references to the native-ad layout's FrameLayout root and its ad view, found once
 * when inflate builds the binding.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.nativeview.CustomInteTemplateView;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * View binding for activity_native: the full-screen native ad view.
 */
public final class ActivityNativeBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomInteTemplateView adView;

    private ActivityNativeBinding(@NonNull FrameLayout rootView, @NonNull CustomInteTemplateView adView) {
        this.rootView = rootView;
        this.adView = adView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNativeBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so the caller attaches getRoot() and the root tag's layout params
        // take effect only then.
        View root = inflater.inflate(R.layout.activity_native, null, false);
        // The cast needs the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        return new ActivityNativeBinding((FrameLayout) root, root.findViewById(R.id.ad_view));
    }
}
