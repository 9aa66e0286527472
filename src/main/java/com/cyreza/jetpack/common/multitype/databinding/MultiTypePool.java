/*
 * Index i of classes, binders and linkers together make one registration; register appends to all
 * three and unregister removes from all three, so the indices stay aligned. Lookups go by index,
 * found with firstIndexOf.
 */
package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link TypePool} kept in three parallel lists.
 */
public class MultiTypePool implements TypePool {

    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    /**
     * Appends without replacing: a class registered twice keeps both entries, and exact lookup
     * finds the earlier one.
     */
    @Override
    public <T> void register(@NonNull Class<? extends T> clazz, @NonNull ItemViewBinder<T, ?> itemViewBinder, @NonNull Linker<T> linker) {
        classes.add(Preconditions.checkNotNull(clazz));
        binders.add(Preconditions.checkNotNull(itemViewBinder));
        linkers.add(Preconditions.checkNotNull(linker));
    }

    @Override
    public boolean unregister(@NonNull Class<?> clazz) {
        boolean removed = false;
        int index;
        // Removes every entry for the class, searching again after each removal since later
        // indices shift down; false when none matched.
        while ((index = classes.indexOf(clazz)) != -1) {
            classes.remove(index);
            binders.remove(index);
            linkers.remove(index);
            removed = true;
        }
        return removed;
    }

    @Override
    public int firstIndexOf(@NonNull Class<?> clazz) {
        // E.g. with [Object, String] registered, String gives 1 by exact match and Integer gives 0
        // through isAssignableFrom; an exact match always beats an earlier supertype.
        int index = classes.indexOf(clazz);
        if (index != -1) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int size() {
        return classes.size();
    }

    @Override
    public Class<?> getClass(int index) {
        return classes.get(index);
    }

    @Override
    public ItemViewBinder<?, ?> getItemViewBinder(int index) {
        return binders.get(index);
    }

    @Override
    public Linker<?> getLinker(int index) {
        return linkers.get(index);
    }
}
