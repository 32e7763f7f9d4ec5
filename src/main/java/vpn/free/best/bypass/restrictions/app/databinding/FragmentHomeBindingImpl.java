/*
 * Binds the home screen layout to three inputs: a loading flag, an integer connection status and a
 * stored server object. Setters record what changed as bits in mDirtyFlags under the instance
 * lock, then request a rebind. executeBindings later takes and clears those bits in one locked
 * step and updates only the views whose inputs changed. The loading flag sets the visibility of
 * the animation and the progress indicator, and the status goes to StatusBindingAdapter for the
 * connect button. The constructor must end with invalidateAll so that the first pass applies every
 * input.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.nativeview.CustomTemplateView;

import model.HomeState;

import adapters.StatusBindingAdapter;

import vpn.free.best.bypass.restrictions.app.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the 14-entry bindings array. Slots 0 to 3 are not
        // listed here, but the constructor still reads them from bindings and clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_view, 4);
        sViewsWithIds.put(R.id.btn_settings, 5);
        sViewsWithIds.put(R.id.btn_location, 6);
        sViewsWithIds.put(R.id.iv_bg, 7);
        sViewsWithIds.put(R.id.text_connection_status_label, 8);
        sViewsWithIds.put(R.id.text_connection_status, 9);
        sViewsWithIds.put(R.id.img_auto_flag, 10);
        sViewsWithIds.put(R.id.text_connection_duration, 11);
        sViewsWithIds.put(R.id.btn_change_server, 12);
        sViewsWithIds.put(R.id.ad_view, 13);
    }
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final LottieAnimationView mboundView1;
    @NonNull
    public final CircularProgressIndicator mboundView3;

    // Bit 0x1: showLoading changed, 0x4: status changed, 0x8: everything invalidated.
    public long mDirtyFlags = -1L;

    public FragmentHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 14-slot array, and the second
        // constructor then picks views out of it by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 holds the included loading layout, so it is wrapped with
        // FragmentLoadingBinding.bind, or passed as null when that slot is empty.
        super(bindingComponent, root, 0
            , (CustomTemplateView) bindings[13]
            , (MaterialButton) bindings[12]
            , (MaterialButton) bindings[2]
            , (Button) bindings[6]
            , (Button) bindings[5]
            , (ImageView) bindings[10]
            , (ImageView) bindings[7]
            , bindings[4] != null ? FragmentLoadingBinding.bind((View) bindings[4]) : null
            , (TextView) bindings[11]
            , (TextView) bindings[9]
            , (TextView) bindings[8]
            );
        // Clears the tags that marked the connect button, root, animation and progress indicator
        // for lookup.
        this.btnConnect.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LottieAnimationView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (CircularProgressIndicator) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass applies both showLoading and status.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them, which drops any pending 0x1 or 0x4;
                // 0x8 alone already selects both branches in executeBindings.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        // Ids 4, 1 and 5 match the ids sent by notifyPropertyChanged. A null showLoading or status
        // value fails when unboxed, and a wrong type fails the cast. Unknown ids return false.
        if (4 == variableId) {
            setShowLoading((boolean) variable);
        }
        else if (1 == variableId) {
            setCurrentVpnServer((HomeState) variable);
        }
        else if (5 == variableId) {
            setStatus((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowLoading(boolean ShowLoading) {
        // The value is stored before the dirty bit is set, so any pass that sees the bit also sees
        // the new value.
        this.showLoading = ShowLoading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 4 is the same id that setVariable maps to showLoading.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setCurrentVpnServer(@Nullable HomeState CurrentVpnServer) {
        // Only stores the server. No dirty bit is set and no rebind is requested.
        this.mCurrentVpnServer = CurrentVpnServer;
    }
    @Override
    public void setStatus(int Status) {
        // Follows the same order as setShowLoading: store the value, mark bit 0x4, notify id 5,
        // then request a rebind.
        this.status = Status;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable fields are registered and no field change
        // needs handling.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setter that runs during this pass
            // sets a fresh bit and causes another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The inputs are copied once, so both branches below use the same values even if a setter
        // runs meanwhile.
        final boolean showLoading = this.showLoading;
        final int status = this.status;

        // The animation and the progress indicator are shown only while loading.
        int loadingVisibility = 0;

        // 0x9 means either showLoading changed (0x1) or a full invalidation (0x8). For example,
        // setShowLoading(false) leaves flags at 0x1, so loadingVisibility becomes View.GONE; with
        // true it stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x9L) != 0) {
            dirtyFlags |= showLoading ? 0x20L : 0x10L;
            if (!showLoading) {
                loadingVisibility = View.GONE;
            }
        }

        // Status changed or full invalidation. Because 0x1 & 0xc is 0, toggling showLoading alone
        // does not reapply the status.
        if ((dirtyFlags & 0xcL) != 0) {
            StatusBindingAdapter.setStatus(this.btnConnect, status);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Both views share one visibility value, so they appear and hide together.
            this.mboundView1.setVisibility(loadingVisibility);
            this.mboundView3.setVisibility(loadingVisibility);
        }
    }
}
