/*
 * Holds typed references to the fail screen's root, its back and change texts and its native ad
 * view, found once when inflate builds the binding.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.nativeview.CustomTemplateView;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * View binding for fragment_fail: the back and change actions and a native ad.
 */
public final class FragmentFailBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView tvBack;

    @NonNull
    public final TextView tvChange;

    @NonNull
    public final CustomTemplateView adView;

    private FragmentFailBinding(@NonNull View rootView, @NonNull TextView tvBack,
            @NonNull TextView tvChange, @NonNull CustomTemplateView adView) {
        this.rootView = rootView;
        this.tvBack = tvBack;
        this.tvChange = tvChange;
        this.adView = adView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated detached from any parent, so the caller must attach getRoot() before the root's
        // layout params apply.
        View root = inflater.inflate(R.layout.fragment_fail, null, false);
        // The order matters: the constructor takes back, change and then the ad view, each looked
        // up once under this root.
        return new FragmentFailBinding(root, root.findViewById(R.id.tv_back),
                root.findViewById(R.id.tv_change), root.findViewById(R.id.ad_view));
    }
}
