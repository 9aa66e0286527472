package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

/**
 * A {@link Linker} bridges the gap between the items and the types. For example, a A {@link
 * Linker} returns 0 for all items, which means they will be bound with the first binder.
 */
public interface Linker<T> {

    /**
     * Returns an index which you want the item to bind with.
     *
     * @param position the position of the item.
     * @param item the item.
     * @return the index to the binder it binds with.
     */
    int index(int position, @NonNull T item);
}
