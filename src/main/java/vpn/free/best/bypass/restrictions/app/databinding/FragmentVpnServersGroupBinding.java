/*
 * Declares the single TextView of a server group header and inflates that layout. Both inflate
 * overloads go through ViewDataBinding.inflateInternal with fragment_vpn_servers_group, and the
 * shorter one supplies the default binding component.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vpn.free.best.bypass.restrictions.app.R;

public abstract class FragmentVpnServersGroupBinding extends ViewDataBinding {
    @NonNull
    public final TextView groupName;

    /**
     * groupName comes from slot 1 of the subclass's bindings array and is fixed after
     * construction.
     */
    public FragmentVpnServersGroupBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView groupName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupName = groupName;
    }

    @NonNull
    public static FragmentVpnServersGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are passed through unchanged to the overload that takes a
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentVpnServersGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentVpnServersGroupBinding>inflateInternal(inflater, R.layout.fragment_vpn_servers_group, root, attachToRoot, component);
    }
}
