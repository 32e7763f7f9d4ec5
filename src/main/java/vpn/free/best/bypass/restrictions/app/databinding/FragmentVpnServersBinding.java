/*
 * Declares the views of the server list screen (the included app bar, the RecyclerView and the
 * loading layout) and inflates that screen. Unlike the row bindings, inflate takes no parent. It
 * always inflates with a null root and attachToRoot set to false, so the caller must attach the
 * returned root view itself.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import vpn.free.best.bypass.restrictions.app.R;

public abstract class FragmentVpnServersBinding extends ViewDataBinding {
    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final RecyclerView serverList;

    @NonNull
    public final FragmentLoadingBinding loadingView;

    /**
     * The loading binding arrives already wrapped by the subclass, which passes null for it when
     * the layout has no loading view.
     */
    public FragmentVpnServersBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppBarBinding appBar, RecyclerView serverList,
            FragmentLoadingBinding loadingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.serverList = serverList;
        this.loadingView = loadingView;
    }

    @NonNull
    public static FragmentVpnServersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentVpnServersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // The parent is fixed to null and attachToRoot to false; only the component varies.
        return ViewDataBinding.<FragmentVpnServersBinding>inflateInternal(inflater, R.layout.fragment_vpn_servers, null, false, component);
    }
}
