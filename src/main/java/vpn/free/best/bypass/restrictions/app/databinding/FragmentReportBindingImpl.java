/*
 * Binds the report screen layout, which has no variables of its own and includes an app bar
 * layout. The included AppBarBinding is observed as local field 0, so its changes mark this
 * binding dirty through onFieldChange. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each also forward to the app bar, so the two bindings act as one unit.
 * executeBindings clears this binding's flags and then runs any pending app bar bindings.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.nativeview.CustomTemplateView;

import vpn.free.best.bypass.restrictions.app.R;

public class FragmentReportBindingImpl extends FragmentReportBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The include sits inside slot 1, the LinearLayout, and its app_bar binding fills slot 3
        // of the 14-slot array.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(1, 
            new String[] {"app_bar"},
            new int[] {3},
            new int[] {R.layout.app_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 2);
        sViewsWithIds.put(R.id.iv_top_status, 4);
        sViewsWithIds.put(R.id.country_flag, 5);
        sViewsWithIds.put(R.id.tv_server, 6);
        sViewsWithIds.put(R.id.tv_location_hint, 7);
        sViewsWithIds.put(R.id.tv_location, 8);
        sViewsWithIds.put(R.id.tv_ip_hint, 9);
        sViewsWithIds.put(R.id.tv_ip, 10);
        sViewsWithIds.put(R.id.tv_duration_hint, 11);
        sViewsWithIds.put(R.id.tv_duration, 12);
        sViewsWithIds.put(R.id.ad_view, 13);
    }
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final LinearLayout mboundView1;

    /**
     * Bit 0x1 marks a change reported by the app bar and 0x2 a full invalidation. Starting at -1
     * keeps hasPendingBindings true until the constructor resets the value.
     */
    public long mDirtyFlags = -1L;

    public FragmentReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public FragmentReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves a slot for observing the included app bar. The loading
        // layout in slot 2 is wrapped, or passed as null when absent.
        super(bindingComponent, root, 1
            , (CustomTemplateView) bindings[13]
            , (AppBarBinding) bindings[3]
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , bindings[2] != null ? FragmentLoadingBinding.bind((View) bindings[2]) : null
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            );
        // Makes this binding the container of the app bar, linking the app bar's rebinds to this
        // one.
        this.setContainedBinding(this.appBar);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes the next pass rebind the app bar fully.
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
        // Pending work in the app bar counts by itself, because this binding's executeBindings is
        // what runs it.
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared for this layout, so nothing is stored and the result is true
        // for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner on lets the app bar observe LiveData under the same lifecycle.
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the app bar, and any other id is ignored.
            case 0 :
                return onChangeAppBar((AppBarBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeAppBar(AppBarBinding AppBar, int fieldId) {
        // Only fieldId 0 counts as a change; returning true tells the caller that a rebind is
        // needed.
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
            // The layout has no expressions of its own, so only the flags are cleared before the
            // work is handed to the app bar.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
    }
}
