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
    private interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    private static final SparseArray<String> LAYOUT_NAMES = new SparseArray<>();
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();

    private static void add(int layoutId, String name, Factory factory) {
        LAYOUT_NAMES.put(layoutId, name);
        FACTORIES.put(layoutId, factory);
        LAYOUT_IDS.put("layout/" + name + "_0", layoutId);
    }

    static {
        add(R.layout.activity_splash, "activity_splash", ActivitySplashBindingImpl::new);
        add(R.layout.activity_webview_kt, "activity_webview_kt", ActivityWebviewKtBindingImpl::new);
        add(R.layout.include_page_header, "include_page_header", IncludePageHeaderBindingImpl::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES.get(layoutId);
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : LAYOUT_IDS.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == BR.presenter ? "presenter" : localId == BR.viewModel ? "viewModel" : localId == BR._all ? "_all" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
