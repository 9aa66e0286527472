/*
 * Keeps its own copy of the items and redraws every row on each setItems.
 */
package com.cyreza.jetpack.common.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that the "setAdapter" binding adapter fills through setItems.
 */
public abstract class MyBindingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<Object> items = new ArrayList<>();

    /**
     * Later edits to the caller's list go unseen until setItems runs again; a null list throws
     * from addAll.
     */
    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
