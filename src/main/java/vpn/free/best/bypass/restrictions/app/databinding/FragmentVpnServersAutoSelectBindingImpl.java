/*
 * Implements the auto-select row binding for a layout with no bound expressions. The constructor
 * maps four views into slots, passes them to the base class and clears the root's tag. The
 * dirty-flag methods follow the data binding protocol, but executeBindings has nothing to apply,
 * so each pass only clears the flags.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import vpn.free.best.bypass.restrictions.app.R;

public class FragmentVpnServersAutoSelectBindingImpl extends FragmentVpnServersAutoSelectBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root LinearLayout, found without an id entry; slots 1 to 3 hold the flag,
        // the name and the radio button.
        sViewsWithIds.put(R.id.country_flag, 1);
        sViewsWithIds.put(R.id.name, 2);
        sViewsWithIds.put(R.id.selected_radio, 3);
    }

    /**
     * Starts with every bit set, so work stays pending until the constructor calls invalidateAll,
     * which sets the single bit 0x1.
     */
    public long mDirtyFlags = -1L;

    public FragmentVpnServersAutoSelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentVpnServersAutoSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (RadioButton) bindings[3]
            , (LinearLayout) bindings[0]
            );
        // rootLayout is the root view from slot 0; clearing its tag removes the marker that
        // mapBindings used to find it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so nothing is stored and the result is true for
        // every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so every call reports no change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
