/*
 * Maps layout resource ids to binding factories, and root tags back to layout ids. The static
 * block fills three parallel tables once per layout through add, so a layout id gives its name and
 * factory and a root tag gives its layout id. getDataBinder checks the inflated root's tag against
 * the layout's name before it creates the binding, and getLayoutId does the reverse lookup.
 * Variable ids are turned back into their BR names, and one dependency mapper from the library's
 * base adapters is reported.
 */
package com.cyreza.vpn;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyreza.vpn.databinding.ActivitySplashBindingImpl;
import com.cyreza.vpn.databinding.ActivityWebviewKtBindingImpl;
import com.cyreza.vpn.databinding.IncludePageHeaderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app module's mapper, as the data-binding compiler generates it: a layout id gives its
 * binding Impl, checked against the root view's tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Creates a binding from its component and the inflated root view; each registered entry is an
     * Impl constructor reference.
     */
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    /**
     * The reverse of the other two tables, keyed by the full root tag so that getLayoutId needs no
     * string parsing.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    private static void add(int layoutId, String name, Factory factory) {
        LAYOUT_NAMES.put(layoutId, name);
        FACTORIES.put(layoutId, factory);
        // Example: the name "item_route_list" stores the key "layout/item_route_list_0"; a name
        // unlike the tag the layout root carries makes both the tag check and the reverse lookup
        // miss.
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    static {
        add(R.layout.activity_splash, "activity_splash", ActivitySplashBindingImpl::new);
        add(R.layout.activity_webview_kt, "activity_webview_kt", ActivityWebviewKtBindingImpl::new);
        add(R.layout.include_page_header, "include_page_header", IncludePageHeaderBindingImpl::new);
        // Several Impl classes here do not follow their layout's name; the name string, not the
        // class, must match the root tag.
        add(R.layout.activity_share, "activity_share", com.cyreza.vpn.databinding.ActivityShareBindingImpl::new);
        add(R.layout.activity_share_record, "activity_share_record", com.cyreza.vpn.databinding.ShareRecordBindingImpl::new);
        add(R.layout.item_share_record, "item_share_record", com.cyreza.vpn.databinding.ShareRecordItemBindingImpl::new);
        add(R.layout.activity_gl_about, "activity_gl_about", com.cyreza.vpn.databinding.ActivityGlAboutBindingImpl::new);
        add(R.layout.activity_sample, "activity_sample", com.cyreza.vpn.databinding.ActivitySampleBindingImpl::new);
        add(R.layout.activity_gl_subscribe, "activity_gl_subscribe", com.cyreza.vpn.databinding.ActivityGlSubscribeBindingImpl::new);
        add(R.layout.view_subscribe, "view_subscribe", com.cyreza.vpn.databinding.ViewSubscribeBindingImpl::new);
        add(R.layout.activity_billing_subscribe_history, "activity_billing_subscribe_history", com.cyreza.vpn.databinding.ActivityBillingSubscribeHistoryBindingImpl::new);
        add(R.layout.item_billing_subscribe_history, "item_billing_subscribe_history", com.cyreza.vpn.databinding.ItemBillingSubscribeHistoryBindingImpl::new);
        add(R.layout.activity_plus_route_introduction, "activity_plus_route_introduction", com.cyreza.vpn.databinding.ActivityPlusRouteIntroductionBindingImpl::new);
        add(R.layout.activity_user_sign_in_up, "activity_user_sign_in_up", com.cyreza.vpn.databinding.UserSignInUpBindingImpl::new);
        add(R.layout.user_activity_bind_email, "user_activity_bind_email", com.cyreza.vpn.databinding.UserBindEmailBindingImpl::new);
        add(R.layout.activity_forget_pass, "activity_forget_pass", com.cyreza.vpn.databinding.ForgetPassBindingImpl::new);
        add(R.layout.activity_reset_pass, "activity_reset_pass", com.cyreza.vpn.databinding.ResetPassBindingImpl::new);
        add(R.layout.activity_user_account, "activity_user_account", com.cyreza.vpn.databinding.ActivityUserAccountBindingImpl::new);
        add(R.layout.base_home, "base_home", com.cyreza.vpn.databinding.HomeBindingImpl::new);
        add(R.layout.dialog_auto_sys_time, "dialog_auto_sys_time", com.cyreza.vpn.databinding.DialogAutoSysTimeBindingImpl::new);
        add(R.layout.activity_route_list, "activity_route_list", com.cyreza.vpn.databinding.ActivityRouteListBindingImpl::new);
        add(R.layout.item_route_list, "item_route_list", com.cyreza.vpn.databinding.ItemRouteListBindingImpl::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            // Unknown ids return null before the tag is examined.
            return null;
        }
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES.get(layoutId);
        // Example: activity_splash expects the tag "layout/activity_splash_0"; a root tagged for
        // another layout throws with both names in the message, and a root with no tag throws
        // earlier.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Layouts with several root views are not mapped here; every call returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        // A null or unknown tag gives 0, which is never a valid resource id.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Example: 2 gives "viewModel"; any id outside 0 to 2 gives null.
        return localId == BR.presenter ? "presenter" : localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        // The library's base-adapters mapper is the only dependency reported.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
