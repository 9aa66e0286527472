/*
 * Pages a list of items through a ViewPager, giving each item its own data-bound layout. setItems
 * stores the list and refreshes the pager, getCount sizes it, and instantiateItem inflates either
 * the bound item layout or an empty-state layout. Subclasses supply the layout ids, the binding
 * variable id and a hook that finishes each binding. getItemPosition always answers POSITION_NONE,
 * so every refresh throws away all pages and builds them again.
 */
package com.cyreza.jetpack.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class BindingViewPagerAdapter<VD extends ViewDataBinding> extends PagerAdapter {

    /**
     * Null until setItems is first called; getCount then returns 0, so no page is built.
     */
    private List<?> items;
    private VD viewDataBinding;

    public void setItems(List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected abstract int layoutEmptyRes();

    @Override
    public int getCount() {
        int count;
        if (items == null) {
            count = 0;
        } else {
            // With an empty list and a nonzero empty layout the count is 1, a single placeholder
            // page; with layoutEmptyRes returning 0, an empty list gives 0 pages.
            count = layoutEmptyRes() != 0 && items.isEmpty() ? 1 : items.size();
        }
        return count;
    }

    protected abstract int getLayout();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // An empty list reaches here only as the single placeholder page, which getCount offers
        // only when layoutEmptyRes is nonzero.
        if (items.isEmpty()) {
            // placeholder page shown when there is no data
            View emptyView = LayoutInflater.from(container.getContext()).inflate(layoutEmptyRes(), container, false);
            container.addView(emptyView);
            return emptyView;
        }
        // The field is overwritten for each page, so it holds only the binding of the page
        // inflated last.
        viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()), getLayout(), container, false);
        viewDataBinding.setVariable(getBindingVariableId(), items.get(position));
        container.addView(viewDataBinding.getRoot());
        // The hook runs after the item variable is set and the root is attached to the container.
        onBindingView(viewDataBinding);
        return viewDataBinding.getRoot();
    }

    protected abstract void onBindingView(VD binding);

    protected abstract int getBindingVariableId();

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
