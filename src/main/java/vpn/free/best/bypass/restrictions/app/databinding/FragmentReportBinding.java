/*
 * Declares the connection report's views and its two included bindings, appBar and layoutLoading,
 * as fields that a data-binding subclass fills through the constructor. inflate passes
 * fragment_report to ViewDataBinding.inflateInternal with the default binding component and no
 * parent, and gets back the concrete class mapped to that layout.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.nativeview.CustomTemplateView;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * Base binding for the connection report: included app bar, status and flag icons, server,
 * location, ip and duration texts, a native ad and the loading overlay.
 */
public abstract class FragmentReportBinding extends ViewDataBinding {
    @NonNull
    public final CustomTemplateView nativeAdView;

    /**
     * Binding of the included app bar; its toolbar is reached through appBar.toolbar.
     */
    @NonNull
    public final AppBarBinding appBar;

    @NonNull
    public final ImageView ivFlag;

    @NonNull
    public final ImageView ivStatus;

    /**
     * Nested binding of the loading overlay rather than a view.
     */
    @NonNull
    public final FragmentLoadingBinding layoutLoading;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvDurationHint;

    @NonNull
    public final TextView tvIp;

    @NonNull
    public final TextView tvIpHint;

    @NonNull
    public final TextView tvCountry;

    @NonNull
    public final TextView tvLocationHint;

    @NonNull
    public final TextView tvServer;

    /**
     * Views are passed positionally, so the subclass must keep this parameter order;
     * _localFieldCount goes to ViewDataBinding unchanged.
     */
    public FragmentReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CustomTemplateView nativeAdView, AppBarBinding appBar, ImageView ivFlag,
            ImageView ivStatus, FragmentLoadingBinding layoutLoading, TextView tvTime,
            TextView tvDurationHint, TextView tvIp, TextView tvIpHint, TextView tvCountry,
            TextView tvLocationHint, TextView tvServer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nativeAdView = nativeAdView;
        this.appBar = appBar;
        this.ivFlag = ivFlag;
        this.ivStatus = ivStatus;
        this.layoutLoading = layoutLoading;
        this.tvTime = tvTime;
        this.tvDurationHint = tvDurationHint;
        this.tvIp = tvIp;
        this.tvIpHint = tvIpHint;
        this.tvCountry = tvCountry;
        this.tvLocationHint = tvLocationHint;
        this.tvServer = tvServer;
    }

    @NonNull
    public static FragmentReportBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached here; the caller must add getRoot() to its container.
        return ViewDataBinding.<FragmentReportBinding>inflateInternal(inflater, R.layout.fragment_report, null, false, DataBindingUtil.getDefaultComponent());
    }
}
