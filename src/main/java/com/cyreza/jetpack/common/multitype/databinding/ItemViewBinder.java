/*
 * MultiTypeAdapter calls onCreateViewHolder when a row of this binder's view type needs a holder,
 * and onBindViewHolder with that row's item; a subclass owns the layout and how one item fills it.
 */
package com.cyreza.jetpack.common.multitype.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates and binds the view holders of one item type of a {@link MultiTypeAdapter}.
 */
public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    @NonNull
    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item);
}
