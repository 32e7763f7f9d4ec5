/*
 * Holds typed references to the launch layout's root, banner and name text, which inflate looks up
 * by id once.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * View binding for activity_launch: the app name and the banner at the bottom.
 */
public final class ActivityLaunchBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final AdView adView;

    @NonNull
    public final TextView tvName;

    private ActivityLaunchBinding(@NonNull View rootView, @NonNull AdView adView,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.adView = adView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent, so layout params on the root tag are not applied until the caller
        // attaches getRoot().
        View root = inflater.inflate(R.layout.activity_launch, null, false);
        // Each view is looked up once under the new root, so the fields keep pointing at these
        // views for the binding's whole life.
        return new ActivityLaunchBinding(root, root.findViewById(R.id.ad_view),
                root.findViewById(R.id.tv_name));
    }
}
