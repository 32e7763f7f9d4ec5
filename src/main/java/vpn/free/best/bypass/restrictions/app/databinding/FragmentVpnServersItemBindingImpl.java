/*
 * Binds one server list row: it writes the item's server title into the name text view and the
 * item's selected flag into the radio button. setItem sets dirty bit 0x1 and invalidateAll sets
 * bit 0x2, and both ask for a rebind. executeBindings then copies and clears the flags under the
 * lock. If either bit was set, it re-reads the item and writes both views.
 */
package vpn.free.best.bypass.restrictions.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import model.HomeState;
import servers.ServerItemHolder;

public class FragmentVpnServersItemBindingImpl extends FragmentVpnServersItemBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The flag and speed images are bound to slots 3 and 4 so the binding keeps references to
        // them; no expression writes to them.
        sViewsWithIds.put(vpn.free.best.bypass.restrictions.app.R.id.country_flag, 3);
        sViewsWithIds.put(vpn.free.best.bypass.restrictions.app.R.id.image_speed, 4);
    }
    // bit 0x1: item changed, bit 0x2: full rebind requested
    public long mDirtyFlags = -1L;

    public FragmentVpnServersItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills 5 slots: 0 to 2 are the tagged views (root layout, name, radio) and 3
        // to 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public FragmentVpnServersItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.LinearLayout) bindings[0]
            );
        // The tags were only used to find these views during mapBindings, so they are cleared once
        // the views are located.
        this.name.setTag(null);
        this.selectedRadio.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so the first pass runs even if setItem is never called; in that
        // case the name gets null text and the radio is unchecked.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 bit is dropped, but both bits
                // lead to the same full update in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the id of the "item" variable
        if (2 == variableId) {
            setItem((ServerItemHolder.ServerItem) variable);
        }
        else {
            // Returning false tells the caller this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ServerItemHolder.ServerItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Only mDirtyFlags is guarded; mItem is written outside the lock, and executeBindings
            // copies it into a local before reading it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setItem that arrives during this pass
            // sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        ServerItemHolder.ServerItem Item = mItem;
        // item.title
        java.lang.String Item_Title = null;
        // item.isSelected
        boolean Item_IsSelected = false;
        // item.server
        HomeState Item_Server = null;

        // The mask 0x3 covers both bits; for example, after invalidateAll the flags are 0x2, and
        // 0x2 & 0x3 is non-zero, so the views are refreshed.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null item the title stays null and the selected flag stays false, so the row
            // shows empty text and an unchecked radio.
            if (Item != null) {
                // read item.server
                Item_Server = Item.server();

                // read item.isSelected
                Item_IsSelected = Item.isSelected();
            }

                // read item.title
                Item_Title = Item_Server != null ? Item_Server.getTitle() : null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, Item_Title);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.selectedRadio, Item_IsSelected);
        }
    }
}
