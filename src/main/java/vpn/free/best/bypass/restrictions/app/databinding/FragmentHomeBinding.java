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
 * Base binding for the home screen. connectButton opens the server list, disconnectButton
 * (tag binding_2) connects and disconnects; connected and status are the layout's variables.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final CustomTemplateView adView;

    @NonNull
    public final MaterialButton connectButton;

    @NonNull
    public final MaterialButton disconnectButton;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final FragmentLoadingBinding loadingView;

    @NonNull
    public final TextView textConnectionDuration;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView textConnectionStatusLabel;

    protected boolean connected;

    protected int status;

    @Nullable
    protected HomeState mViewModel;

    public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CustomTemplateView adView, MaterialButton connectButton,
            MaterialButton disconnectButton, Button firstButton, Button secondButton,
            ImageView firstImage, ImageView ivBg, FragmentLoadingBinding loadingView,
            TextView textConnectionDuration, TextView secondText,
            TextView textConnectionStatusLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adView = adView;
        this.connectButton = connectButton;
        this.disconnectButton = disconnectButton;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstImage = firstImage;
        this.ivBg = ivBg;
        this.loadingView = loadingView;
        this.textConnectionDuration = textConnectionDuration;
        this.secondText = secondText;
        this.textConnectionStatusLabel = textConnectionStatusLabel;
    }

    public abstract void setConnected(boolean connected);

    public abstract void setStatus(int status);

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, DataBindingUtil.getDefaultComponent());
    }
}
