/*
 * Declares the home screen's views and its layout variables for a data-binding subclass. inflate
 * passes fragment_home to ViewDataBinding.inflateInternal with the default binding component,
 * which returns the concrete class mapped to that layout. The subclass supplies setShowLoading and
 * setStatus, which are how callers change the variables.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.nativeview.CustomTemplateView;

import model.HomeState;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * Base binding for the home screen. btnChangeServer opens the server list, btnConnect
 * (tag binding_2) connects and disconnects; showLoading and status are the layout's variables.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final CustomTemplateView adView;

    @NonNull
    public final MaterialButton btnChangeServer;

    @NonNull
    public final MaterialButton btnConnect;

    @NonNull
    public final Button btnLocation;

    @NonNull
    public final Button btnSettings;

    @NonNull
    public final ImageView imgAutoFlag;

    @NonNull
    public final ImageView ivBg;

    /**
     * Binding of the included loading layout, not a plain view.
     */
    @NonNull
    public final FragmentLoadingBinding loadingView;

    @NonNull
    public final TextView textConnectionDuration;

    @NonNull
    public final TextView textConnectionStatus;

    @NonNull
    public final TextView textConnectionStatusLabel;

    /**
     * showLoading and status hold the values of the layout's variables; callers set them through
     * the abstract setters below.
     */
    protected boolean showLoading;

    protected int status;

    /**
     * Null until something assigns it; this class offers no setter for it.
     */
    @Nullable
    protected HomeState mCurrentVpnServer;

    /**
     * Views arrive positionally, so the subclass must keep this parameter order; _localFieldCount
     * goes to ViewDataBinding unchanged.
     */
    public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CustomTemplateView adView, MaterialButton btnChangeServer,
            MaterialButton btnConnect, Button btnLocation, Button btnSettings,
            ImageView imgAutoFlag, ImageView ivBg, FragmentLoadingBinding loadingView,
            TextView textConnectionDuration, TextView textConnectionStatus,
            TextView textConnectionStatusLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.btnChangeServer = btnChangeServer;
        this.btnConnect = btnConnect;
        this.btnLocation = btnLocation;
        this.btnSettings = btnSettings;
        this.imgAutoFlag = imgAutoFlag;
        this.ivBg = ivBg;
        this.loadingView = loadingView;
        this.textConnectionDuration = textConnectionDuration;
        this.textConnectionStatus = textConnectionStatus;
        this.textConnectionStatusLabel = textConnectionStatusLabel;
    }

    /**
     * Abstract so the binding subclass decides how a new value reaches the views.
     */
    public abstract void setShowLoading(boolean showLoading);

    public abstract void setStatus(int status);

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent and attachToParent is false, so the caller adds getRoot() to its
        // container.
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, DataBindingUtil.getDefaultComponent());
    }
}
