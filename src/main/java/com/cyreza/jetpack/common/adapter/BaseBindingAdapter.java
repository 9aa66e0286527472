/*
 * Subclasses give the layout, variable and empty-layout ids; the adapter inflates a binding per
 * row, sets the item, lets onBindItem adjust it and then applies it.
 */
package com.cyreza.jetpack.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One data-bound layout per item, set under getItemVariableId(); an empty list shows one
 * getEmptyLayoutId() view when that id is non-zero.
 */
public abstract class BaseBindingAdapter<T> extends MyBindingAdapter {

    private static final int TYPE_EMPTY = 1;

    public abstract int getItemLayoutId();

    public abstract int getItemVariableId();

    public abstract int getEmptyLayoutId();

    public abstract void onBindItem(ViewDataBinding binding, int position);

    @Override
    public int getItemCount() {
        // E.g. no items and empty layout 0 gives 0 rows; no items and a layout gives 1; otherwise
        // items.size().
        return items.isEmpty() && getEmptyLayoutId() != 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.isEmpty() ? TYPE_EMPTY : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_EMPTY) {
            // The empty row is a plain view in an anonymous holder, since ViewHolder is abstract;
            // it has no binding.
            return new RecyclerView.ViewHolder(inflater.inflate(getEmptyLayoutId(), parent, false)) {
            };
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, getItemLayoutId(), parent, false);
        return new BindingViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The empty row's holder is not a BindingViewHolder, so it is never bound.
        if (!(holder instanceof BindingViewHolder)) {
            return;
        }
        ViewDataBinding binding = ((BindingViewHolder<?>) holder).getBinding();
        binding.setVariable(getItemVariableId(), items.get(position));
        onBindItem(binding, position);
        // Applies bindings now rather than on the next frame, so a recycled row never shows the
        // previous item's data.
        binding.executePendingBindings();
    }
}
