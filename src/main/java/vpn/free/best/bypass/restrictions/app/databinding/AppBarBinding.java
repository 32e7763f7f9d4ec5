package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Base binding for the app bar that the list, report and location screens include.
 */
public abstract class AppBarBinding extends ViewDataBinding {
    @NonNull
    public final MaterialToolbar toolbar;

    public AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MaterialToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
