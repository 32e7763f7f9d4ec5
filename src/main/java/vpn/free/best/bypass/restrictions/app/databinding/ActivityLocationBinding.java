/*
 * Declares the location screen's views as fields that a data-binding subclass fills through the
 * constructor. inflate passes the layout to ViewDataBinding.inflateInternal with the default
 * binding component, which returns the concrete class mapped to activity_location. toolbarLayout
 * and loadingLayout are bindings of included layouts rather than plain views.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.google.nativeview.CustomTemplateView;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * Base binding for the location screen: included app bar, map, the IP info block, a native ad and
 * the loading overlay.
 */
public abstract class ActivityLocationBinding extends ViewDataBinding {
    /**
     * Binding of the included app bar; reach the toolbar through toolbarLayout.toolbar.
     */
    @NonNull
    public final AppBarBinding toolbarLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView tvCity;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvLatitude;

    @NonNull
    public final TextView tvLongitude;

    @NonNull
    public final MapView mapView;

    @NonNull
    public final CustomTemplateView nativeAdView;

    /**
     * Nested binding of the loading overlay, not a view.
     */
    @NonNull
    public final FragmentLoadingBinding loadingLayout;

    /**
     * _localFieldCount goes straight to ViewDataBinding; the views come positionally, so the
     * subclass must keep this parameter order.
     */
    public ActivityLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarBinding toolbarLayout, LinearLayout infoLayout, TextView tvCity, TextView tvIp,
            TextView tvLatitude, TextView tvLongitude, MapView mapView,
            CustomTemplateView nativeAdView, FragmentLoadingBinding loadingLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarLayout = toolbarLayout;
        this.infoLayout = infoLayout;
        this.tvCity = tvCity;
        this.tvIp = tvIp;
        this.tvLatitude = tvLatitude;
        this.tvLongitude = tvLongitude;
        this.mapView = mapView;
        this.nativeAdView = nativeAdView;
        this.loadingLayout = loadingLayout;
    }

    @NonNull
    public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToParent false, so the caller adds getRoot() to its
        // window or container itself.
        return ViewDataBinding.<ActivityLocationBinding>inflateInternal(inflater, R.layout.activity_location, null, false, DataBindingUtil.getDefaultComponent());
    }
}
