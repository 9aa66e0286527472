/*
 * Passes the binding's root up as the item view and keeps the typed binding, which
 * BaseBindingAdapter fetches in onBindViewHolder to set the row's item.
 */
package com.cyreza.jetpack.common.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A view holder that keeps the data binding of its item view.
 */
public class BindingViewHolder<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final T binding;

    public BindingViewHolder(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public T getBinding() {
        return binding;
    }
}
