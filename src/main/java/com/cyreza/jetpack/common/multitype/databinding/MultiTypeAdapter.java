/*
 * A row's view type is a TypePool index: getItemViewType finds the registered index for the item's
 * class and adds its Linker's offset, and the create and bind callbacks fetch the binder at that
 * index.
 */
package com.cyreza.jetpack.common.multitype.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * A RecyclerView adapter that picks each item's {@link ItemViewBinder} by the item's class.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Empty until setItems, so the list shows no rows.
    private List<?> items = Collections.emptyList();
    private final TypePool typePool = new MultiTypePool();

    public void setItems(@NonNull List<?> items) {
        // Keeps the caller's list itself, not a copy; later changes to it need another setItems.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = typePool.firstIndexOf(item.getClass());
        if (index == -1) {
            throw new IllegalStateException("Have you registered " + item.getClass().getName() + " type and its binder?");
        }
        // E.g. a class at index 2 whose Linker returns 1 gives view type 3, which
        // onCreateViewHolder resolves to the binder at index 3.
        return index + ((Linker) typePool.getLinker(index)).index(position, item);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return typePool.getItemViewBinder(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ItemViewBinder) typePool.getItemViewBinder(holder.getItemViewType())).onBindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
