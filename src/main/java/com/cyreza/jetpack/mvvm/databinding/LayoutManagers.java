/*
 * Holds the factory type that builds a RecyclerView's layout manager when given that RecyclerView;
 * the class itself cannot be instantiated.
 */
package com.cyreza.jetpack.mvvm.databinding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager factories for the "layoutManager" binding adapter.
 */
public final class LayoutManagers {

    private LayoutManagers() {
    }

    public interface LayoutManagerFactory {
        RecyclerView.LayoutManager create(RecyclerView recyclerView);
    }
}
