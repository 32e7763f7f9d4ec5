/*
 * Declares the views of one selectable server row, the bindable ServerItem it shows, and the
 * factory that inflates fragment_vpn_servers_item. mItem holds the current item, and setItem is
 * abstract, so storing and rebinding a new item is left to a subclass. Inflation goes through
 * ViewDataBinding.inflateInternal, and the short overload supplies the default component.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vpn.free.best.bypass.restrictions.app.R;

import servers.ServerItemHolder;

public abstract class FragmentVpnServersItemBinding extends ViewDataBinding {
    @Bindable
    public ServerItemHolder.ServerItem mItem;

    @NonNull
    public final ImageView flagIcon;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final TextView name;

    @NonNull
    public final RadioButton selectedRadio;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Each of the five view fields is set once here, and _localFieldCount goes straight to
     * ViewDataBinding.
     */
    public FragmentVpnServersItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView flagIcon, ImageView statusIcon, TextView name,
            RadioButton selectedRadio, LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flagIcon = flagIcon;
        this.statusIcon = statusIcon;
        this.name = name;
        this.selectedRadio = selectedRadio;
        this.rootLayout = rootLayout;
    }

    public abstract void setItem(@Nullable ServerItemHolder.ServerItem item);

    @NonNull
    public static FragmentVpnServersItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component from DataBindingUtil to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentVpnServersItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // root and attachToRoot are forwarded as given, so a caller such as a list adapter can
        // pass a parent without attaching.
        return ViewDataBinding.<FragmentVpnServersItemBinding>inflateInternal(inflater, R.layout.fragment_vpn_servers_item, root, attachToRoot, component);
    }
}
