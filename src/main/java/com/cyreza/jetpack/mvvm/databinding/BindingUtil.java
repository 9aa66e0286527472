/*
 * Binding adapters and helpers that push data-bound values into RecyclerView, ViewPager and
 * ImageView instances. The list adapters never create an adapter: each one casts the adapter the
 * view already holds and hands it the new list, so that adapter must be attached before the
 * binding runs. Image adapters load URLs through Glide, and the plain static helpers set layout
 * managers and dividers from code.
 */
package com.cyreza.jetpack.mvvm.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyreza.jetpack.common.adapter.BindingViewPagerAdapter;
import com.cyreza.jetpack.common.adapter.MyBindingAdapter;
import com.cyreza.jetpack.common.divider.HorizontalDividerItemDecoration;
import com.cyreza.jetpack.common.multitype.databinding.MultiTypeAdapter;
import com.qqc.jetpack.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 此类包含了常用的一些databiding 基础实现
 */
public final class BindingUtil {

    private BindingUtil() {
    }

    /*
     * 绑定多布局的RecyclerView。
     */
    @BindingAdapter({"multiTypeItem"})
    public static void bindMMultiTypeAdapter(RecyclerView recyclerView, List<?> items) {
        // The cast throws ClassCastException if the RecyclerView holds another adapter type. A
        // null adapter or a null list makes the call a no-op, so the previous items stay shown.
        final MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) recyclerView.getAdapter();
        if (multiTypeAdapter != null && items != null) {
            multiTypeAdapter.setItems(items);
        }
    }

    /**
     * Same body as bindMMultiTypeAdapter under a second attribute name, so either attribute
     * updates the adapter the same way.
     */
    @BindingAdapter({"multiTypeLiveItem"})
    public static void multiTypeLiveAdapter(RecyclerView recyclerView, List<?> items) {
        final MultiTypeAdapter multiTypeAdapter = ((MultiTypeAdapter) recyclerView.getAdapter());
        if (multiTypeAdapter != null && items != null) {
            multiTypeAdapter.setItems(items);
        }
    }

    /*
     * 绑定单布局的RecyclerView。
     */
    @BindingAdapter({"setAdapter"})
    public static void setSingleListAdapter(RecyclerView recyclerView, List<?> items) {
        // Needs a MyBindingAdapter already set on the view; with no adapter or a null list nothing
        // changes.
        final MyBindingAdapter adapter = (MyBindingAdapter) recyclerView.getAdapter();
        if (adapter != null && items != null) {
            adapter.setItems(items);
        }
    }

    @BindingAdapter({"setAdapterLive"})
    public static void setSingleLiveAdapter(RecyclerView recyclerView, List<?> items) {
        final MyBindingAdapter adapter = (MyBindingAdapter) recyclerView.getAdapter();
        if (adapter != null && items != null) {
            adapter.setItems(items);
        }
    }


    @BindingAdapter({"setViewPagerAdapter"})
    public static void viewPagerLiveAdapter(ViewPager viewPager, List<?> items) {
        // The same rule holds for ViewPager: the existing adapter must be a
        // BindingViewPagerAdapter, and a null adapter or null list leaves the pager untouched.
        final BindingViewPagerAdapter adapter = (BindingViewPagerAdapter) viewPager.getAdapter();
        if (adapter != null && items != null) {
            adapter.setItems(items);
        }
    }


    //-------------------------- LayoutManager start----------------------------------

    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView recyclerView, LayoutManagers.LayoutManagerFactory layoutManagerFactory) {
        // The factory builds the manager from the RecyclerView itself, so the layout picks the
        // manager type through the factory it binds.
        recyclerView.setLayoutManager(layoutManagerFactory.create(recyclerView));
    }

    //------------------end------------------------

    @BindingAdapter({"loadImageUrl"})
    public static void bindImageUrl(ImageView imageView, String url) {
        // Null or empty URLs skip loading and leave whatever image the view already shows.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    /**
     * 根据url 加载图片
     *
     * @param imageView img view
     * @param url       img url
     * @param realW     指定宽度
     * @param realH     指定高度
     */
    @BindingAdapter(value = {"img_url", "realUrlW", "realUrlH"}, requireAll = false)
    public static void imageUrlWithSpecificSize(ImageView imageView, String url, int realW, int realH) {
        if (!TextUtils.isEmpty(url)) {
            // With requireAll=false an absent realUrlW or realUrlH arrives as 0, so both must be
            // positive to resize. For example, 200 and 0 loads at Glide's default size, while 200
            // and 120 requests a 200x120 image.
            if (realW > 0 && realH > 0) {
                Glide.with(imageView.getContext()).load(url).override(realW, realH).into(imageView);
            } else {
                Glide.with(imageView.getContext()).load(url).into(imageView);
            }
        }
    }

    @BindingAdapter({"loadImageRes"})
    public static void bindImageRes(ImageView imageView, int resId) {
        // A resource id of 0 hides the view instead of showing an empty image. Any other id makes
        // the view visible again, which matters when a reused view was hidden before.
        if (resId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
        }
    }

    public static <T> List<Object> convertList(List<T> originals) {
        // Null and empty input both return the immutable Collections.emptyList(), so callers must
        // not add to that result. Otherwise a new ArrayList sized to the input receives every
        // element; for example, three Strings become a three-element List<Object>.
        if (originals == null || originals.isEmpty()) {
            return Collections.emptyList();
        } else {
            List<Object> target = new ArrayList<>(originals.size());
            target.addAll(originals);
            return target;
        }
    }

    public static void setGridLayoutManager(RecyclerView recyclerView, int spanCount) {
        // A null view is ignored silently, and spanCount goes straight to GridLayoutManager.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
    }

    /**
     * 默认设置LinearLayoutManager
     */
    public static void setVerticalLayoutManager(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        // 设置 LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    public static void addHorizontalDivider(RecyclerView recyclerView) {
        // The view must be non-null because getContext() is called on it directly. The divider
        // takes its colour from R.color.colorPrimary and its thickness from
        // R.dimen.item_divider_height.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(recyclerView.getContext())
                .colorResId(R.color.colorPrimary)
                .sizeResId(R.dimen.item_divider_height)
                .build());
    }

    /**
     * 设置 LinearLayoutManager （ 设置方向 水平）
     */
    public static void setHorizontalLayoutManager(RecyclerView recyclerView) {
        // A null view is ignored. The false argument lays items out in normal order rather than
        // reversed.
        if (recyclerView == null) {
            return;
        }
        // 设置 LinearLayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                RecyclerView.HORIZONTAL, false));
    }


}
