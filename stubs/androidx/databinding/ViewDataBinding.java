// Stand-in for androidx.databinding:databinding-runtime's ViewDataBinding (not served). Keeps the
// generated bindings' contract: mapBindings finds the bound views of an inflated layout (root tag
// "layout/NAME_0", "binding_N" tags, ids, included layouts), and a rebind runs the pending
// bindings at once on the calling (main) thread, through the binding that contains this one.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

/**
 * Runs a requested rebind at once on the calling thread, through the outermost containing binding;
 * the library's ViewDataBinding instead posts it to run before the next frame.
 */
public abstract class ViewDataBinding implements ViewBinding {
    private static final String LAYOUT_TAG = "layout/";
    private static final String BINDING_TAG = "binding_";

    private final View mRoot;
    private ViewDataBinding mContainingBinding;
    private boolean mIsExecutingPendingBindings;
    private LifecycleOwner mLifecycleOwner;

    /**
     * Ignores the binding component and the local field count, which the library keeps and uses to
     * size its field listeners.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** No one observes the bindings' own properties here. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Only stores the owner, whereas the library also observes its lifecycle and holds rebinds
     * until it is started.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        if (mIsExecutingPendingBindings) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            while (hasPendingBindings()) {
                executeBindings();
            }
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other.hasPendingBindings()) {
            other.executeBindings();
        }
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Does nothing here; the library tags the view with this binding.
     */
    protected void setRootTag(View view) {
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view,
            Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds,
            boolean isRoot) {
        Object tag = view.getTag();
        String tagText = tag instanceof String ? (String) tag : null;
        int slot = -1;
        if (isRoot && tagText != null && tagText.startsWith(LAYOUT_TAG)) {
            slot = Integer.parseInt(tagText.substring(tagText.lastIndexOf('_') + 1));
        } else if (tagText != null && tagText.startsWith(BINDING_TAG)) {
            slot = Integer.parseInt(tagText.substring(BINDING_TAG.length()));
        }
        if (slot >= 0) {
            if (bindings[slot] == null) {
                bindings[slot] = view;
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            int index = viewsWithIds.get(view.getId(), -1);
            if (index >= 0 && bindings[index] == null) {
                bindings[index] = view;
            }
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        String[] includedNames = slot >= 0 && includes != null ? includes.layouts[slot] : null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            int k = includedNames == null ? -1 : indexOfIncluded(includedNames, child.getTag());
            if (k >= 0) {
                bindings[includes.indexes[slot][k]] = DataBindingUtil.bind(bindingComponent, child,
                        includes.layoutIds[slot][k]);
            } else {
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static int indexOfIncluded(String[] names, Object childTag) {
        if (!(childTag instanceof String) || !((String) childTag).startsWith(LAYOUT_TAG)
                || !((String) childTag).endsWith("_0")) {
            return -1;
        }
        String tag = (String) childTag;
        String name = tag.substring(LAYOUT_TAG.length(), tag.length() - 2);
        for (int k = 0; k < names.length; k++) {
            if (names[k].equals(name)) {
                return k;
            }
        }
        return -1;
    }

    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
