/*
 * Maps the location layout's views into the array slots listed in sIncludes and sViewsWithIds,
 * hands them to the base class and tracks pending work in mDirtyFlags. The layout binds no
 * expressions of its own. Rebinding therefore only updates the local flags and passes the work on
 * to the included app bar binding, which invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings all forward to.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.MapView;
import com.google.nativeview.CustomTemplateView;

import vpn.free.best.bypass.restrictions.app.R;

/**
 * Binds the location layout, which includes app_bar inside the LinearLayout of slot 1; the
 * app_bar binding lands in slot 3 and is its only observed field.
 */
public class ActivityLocationBindingImpl extends ActivityLocationBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // 11 is the total slot count, the same number passed to mapBindings below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The app_bar layout included in the LinearLayout of slot 1 gets its own binding, placed
        // in slot 3.
        sIncludes.setIncludes(1,
            new String[] {"app_bar"},
            new int[] {3},
            new int[] {R.layout.app_bar});
        // Views that have ids but no expressions get fixed slots; mapBindings stores each view at
        // its index.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.map_view, 4);
        sViewsWithIds.put(R.id.info_layout, 5);
        sViewsWithIds.put(R.id.tv_city, 6);
        sViewsWithIds.put(R.id.tv_ip, 7);
        sViewsWithIds.put(R.id.tv_latitude, 8);
        sViewsWithIds.put(R.id.tv_longitude, 9);
        sViewsWithIds.put(R.id.ad_view, 10);
    }
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;

    /**
     * Bit 0x1 is set by onFieldChange when the observed app bar changes, and bit 0x2 by
     * invalidateAll; any non-zero value means a rebind is pending.
     */
    public long mDirtyFlags = -1L;

    public ActivityLocationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the 11-slot array the other constructor
        // reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, the app bar binding that onFieldChange handles as id 0.
        // Slot 2 is wrapped with FragmentLoadingBinding.bind only when the view was found;
        // otherwise the field stays null.
        super(bindingComponent, root, 1
            , (AppBarBinding) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (MapView) bindings[4]
            , (CustomTemplateView) bindings[10]
            , bindings[2] != null ? FragmentLoadingBinding.bind((View) bindings[2]) : null
            );
        // Links the included app bar binding to this binding as its container.
        this.setContainedBinding(this.toolbarLayout);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Clearing the tag removes the layout's binding marker now that the view is mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x2; the app bar's own flags are reset by its invalidateAll on the
                // next line.
                mDirtyFlags = 0x2L;
        }
        toolbarLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending while this binding is dirty, or otherwise while the included app bar still
            // has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return toolbarLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as handled, yet nothing is stored, because the layout declares no
        // variables.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbarLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only property 0 of local field 0 marks bit 0x1; any other change is ignored and reported
        // as unhandled.
        if (localFieldId == 0 && fieldId == 0) {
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
            // Flags are cleared under the lock before the app bar runs, so a change arriving
            // during the pass marks the binding dirty again instead of being lost.
            mDirtyFlags = 0;
        }
        // Runs the app bar's pending bindings as part of this pass.
        executeBindingsOn(toolbarLayout);
    }
}
