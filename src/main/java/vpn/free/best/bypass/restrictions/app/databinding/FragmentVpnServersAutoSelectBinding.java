/*
 * Declares the views of the auto-select server row layout and the factory that inflates it. Both
 * inflate overloads lead to ViewDataBinding.inflateInternal with the
 * fragment_vpn_servers_auto_select layout. The concrete subclass fills the view fields from the
 * slots found in the inflated tree.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import vpn.free.best.bypass.restrictions.app.R;

public abstract class FragmentVpnServersAutoSelectBinding extends ViewDataBinding {
    @NonNull
    public final ImageView countryFlag;

    @NonNull
    public final TextView name;

    @NonNull
    public final RadioButton selectedRadio;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Each field is assigned once here and stays final afterward, and _localFieldCount is passed
     * straight to ViewDataBinding.
     */
    public FragmentVpnServersAutoSelectBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView countryFlag, TextView name, RadioButton selectedRadio,
            LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countryFlag = countryFlag;
        this.name = name;
        this.selectedRadio = selectedRadio;
        this.rootLayout = rootLayout;
    }

    /**
     * Uses the default binding component. root and attachToRoot behave as in
     * LayoutInflater.inflate, so passing false with a parent uses the parent only for layout
     * parameters.
     */
    @NonNull
    public static FragmentVpnServersAutoSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component may be null, and it is handed unchanged to inflateInternal along with the
     * layout id.
     */
    @Deprecated
    @NonNull
    public static FragmentVpnServersAutoSelectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentVpnServersAutoSelectBinding>inflateInternal(inflater, R.layout.fragment_vpn_servers_auto_select, root, attachToRoot, component);
    }
}
