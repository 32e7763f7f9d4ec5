/*
 * Maps this module's layout resources and binding ids to the generated data-binding classes.
 * getDataBinder turns a layout resource id into a local number 1..8 through layoutIds, checks that
 * the root view's tag is the matching layout tag, and constructs the corresponding binding
 * implementation. getLayoutId does the reverse lookup from tag to layout id through LayoutTags.
 * BrNames turns binding variable ids into names, and collectDependencies adds the base-adapters
 * mapper so that its bindings are looked up as well.
 */
package vpn.free.best.bypass.restrictions.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import vpn.free.best.bypass.restrictions.app.databinding.ActivityLocationBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.AppBarBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.FragmentHomeBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.FragmentReportBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersAutoSelectBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersGroupBindingImpl;
import vpn.free.best.bypass.restrictions.app.databinding.FragmentVpnServersItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are local numbers starting at 1; because SparseIntArray.get
     * returns 0 for a missing key, 0 has to mean that the layout is not handled here.
     */
    public static final SparseIntArray layoutIds;

    static {
        // Capacity 8 matches the eight layouts registered below, and this numbering must stay in
        // step with the case labels in getDataBinder.
        SparseIntArray sparseIntArray = new SparseIntArray(8);
        layoutIds = sparseIntArray;
        sparseIntArray.put(R.layout.activity_location, 1);
        layoutIds.put(R.layout.app_bar, 2);
        layoutIds.put(R.layout.fragment_home, 3);
        layoutIds.put(R.layout.fragment_report, 4);
        layoutIds.put(R.layout.fragment_vpn_servers, 5);
        layoutIds.put(R.layout.fragment_vpn_servers_auto_select, 6);
        layoutIds.put(R.layout.fragment_vpn_servers_group, 7);
        layoutIds.put(R.layout.fragment_vpn_servers_item, 8);
    }

    @Override 
    public List<DataBinderMapper> collectDependencies() {
        // A fresh list holding one mapper is returned on each call.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override 
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for an id outside 0..5.
        return BrNames.idToName.get(localId);
    }

    @Override 
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // An unknown layout gives null rather than an exception.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // Every handled layout needs a tag on its root view to choose the binding, so a missing
        // tag is an error rather than a null result.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1:
                // The tag must equal the expected string exactly; for example, a fragment_home
                // layout id reaches case 3, and a view tagged for another layout then throws
                // IllegalArgumentException naming the received tag.
                if ("layout/activity_location_0".equals(tag)) {
                    return new ActivityLocationBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_location is invalid. Received: " + tag);

            case 2:
                if ("layout/app_bar_0".equals(tag)) {
                    return new AppBarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for app_bar is invalid. Received: " + tag);

            case 3:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new FragmentHomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);

            case 4:
                if ("layout/fragment_report_0".equals(tag)) {
                    return new FragmentReportBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_report is invalid. Received: " + tag);

            case 5:
                if ("layout/fragment_vpn_servers_0".equals(tag)) {
                    return new FragmentVpnServersBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vpn_servers is invalid. Received: " + tag);

            case 6:
                if ("layout/fragment_vpn_servers_auto_select_0".equals(tag)) {
                    return new FragmentVpnServersAutoSelectBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vpn_servers_auto_select is invalid. Received: " + tag);

            case 7:
                if ("layout/fragment_vpn_servers_group_0".equals(tag)) {
                    return new FragmentVpnServersGroupBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vpn_servers_group is invalid. Received: " + tag);

            case 8:
                if ("layout/fragment_vpn_servers_item_0".equals(tag)) {
                    return new FragmentVpnServersItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_vpn_servers_item is invalid. Received: " + tag);

            // Only reached for a local number outside 1..8.
            default:
                return null;
        }
    }

    @Override 
    public int getLayoutId(String str) {
        Integer num;
        // A null tag, or one absent from LayoutTags, yields 0, the same value SparseIntArray uses
        // for missing entries.
        if (str == null || (num = LayoutTags.tagToLayoutId.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    public static class LayoutTags {
        /**
         * Inverse of layoutIds keyed by root-view tag; both tables list the same eight layouts.
         */
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(8);

        static {
            tagToLayoutId.put("layout/activity_location_0", R.layout.activity_location);
            tagToLayoutId.put("layout/app_bar_0", R.layout.app_bar);
            tagToLayoutId.put("layout/fragment_home_0", R.layout.fragment_home);
            tagToLayoutId.put("layout/fragment_report_0", R.layout.fragment_report);
            tagToLayoutId.put("layout/fragment_vpn_servers_0", R.layout.fragment_vpn_servers);
            tagToLayoutId.put("layout/fragment_vpn_servers_auto_select_0", R.layout.fragment_vpn_servers_auto_select);
            tagToLayoutId.put("layout/fragment_vpn_servers_group_0", R.layout.fragment_vpn_servers_group);
            tagToLayoutId.put("layout/fragment_vpn_servers_item_0", R.layout.fragment_vpn_servers_item);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // With several root views, the result is null when views is null or empty, when the layout
        // is unknown, or when the first view carries a tag; only an untagged first view of a known
        // layout throws.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    public static class BrNames {
        public static final SparseArray<String> idToName;

        static {
            // Capacity 6 matches the six ids stored, 0 through 5.
            SparseArray<String> sparseArray = new SparseArray<>(6);
            idToName = sparseArray;
            sparseArray.put(0, "_all");
            idToName.put(1, "currentVpnServer");
            idToName.put(2, "item");
            idToName.put(3, "server");
            idToName.put(4, "showLoading");
            idToName.put(5, "vpnState");
        }
    }
}
