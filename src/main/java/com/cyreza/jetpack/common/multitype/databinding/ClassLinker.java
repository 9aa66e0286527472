package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

/**
 * When an item belongs to multiple types, A {@link ClassLinker} can select a type for the item.
 */
public interface ClassLinker<T> {

    /**
     * Select a type for the item at the given position.
     *
     * @param position the position of the item.
     * @param item the item.
     * @return the {@link ItemViewBinder#getClass()}.
     */
    Class<? extends ItemViewBinder<T, ?>> index(int position, @NonNull T item);
}
