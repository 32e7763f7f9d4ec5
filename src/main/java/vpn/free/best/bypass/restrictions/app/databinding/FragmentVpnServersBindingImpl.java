/*
 * Implements the server list screen binding, which has no variables and includes an app bar at the
 * root. As in the report binding, the app bar is observed as local field 0, and every
 * invalidation, pending check, lifecycle owner change and binding pass is forwarded to it. The
 * RecyclerView and the loading layout are only looked up here, with nothing bound to them.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import vpn.free.best.bypass.restrictions.app.R;

public class FragmentVpnServersBindingImpl extends FragmentVpnServersBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The include sits on slot 0, the root ConstraintLayout, and fills slot 2 of the four-slot
        // array; slot 3 is the view with id list, passed on as serverList.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"app_bar"},
            new int[] {2},
            new int[] {R.layout.app_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 1);
        sViewsWithIds.put(R.id.list, 3);
    }
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 marks an app bar change and 0x2 a full invalidation; starting at -1 keeps work
     * pending until the constructor runs.
     */
    public long mDirtyFlags = -1L;

    public FragmentVpnServersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public FragmentVpnServersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the slot that is watched for app bar changes.
        super(bindingComponent, root, 1
            , (AppBarBinding) bindings[2]
            , (RecyclerView) bindings[3]
            , bindings[1] != null ? FragmentLoadingBinding.bind((View) bindings[1]) : null
            );
        // Makes this binding the app bar's container, linking the app bar's rebinds to this one.
        this.setContainedBinding(this.appBar);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the app bar too, so it is fully rebound on the next pass.
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending app bar pass counts on its own, because this binding is what runs it.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so nothing is stored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the same owner on lets the included app bar observe LiveData under this screen's
        // lifecycle.
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar((AppBarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeAppBar(AppBarBinding AppBar, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and reports a change; any other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The flags are cleared first, and then the app bar's pending bindings run, which is
            // all the work this layout has.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
    }
}
