package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

/**
 * A {@link TypePool} holds all the Java types and there corresponding {@link ItemViewBinder}s
 * and {@link Linker}s.
 */
public interface TypePool {

  /**
   * Match an instance with a type.
   *
   * @param clazz the type of the instance.
   * @param itemViewBinder the type with holds the type.
   * @param linker used to match a value with a certain binder.
   * @throws NullPointerException itemViewBinder or linker is null.
   */
  <T> void register(
          @NonNull Class<? extends T> clazz,
          @NonNull ItemViewBinder<T, ?> itemViewBinder,
          @NonNull Linker<T> linker);

  /**
   * Unregister a type.
   *
   * @param clazz the type to be unregistered.
   * @return true if removes a type successfully, otherwise false.
   */
  boolean unregister(@NonNull Class<?> clazz);

  /**
   * Return the index of {@link ItemViewBinder} with the given type.
   *
   * @param clazz the java type.
   * @return the index of the binder. If the clazz is not found in the pool, -1.
   */
  int firstIndexOf(@NonNull Class<?> clazz);

  /**
   * @return the size of types.
   */
  int size();

  /**
   * @param index the index of the type.
   * @return the java type or null.
   */
  Class<?> getClass(int index);

  /**
   * @param index the index of the binder.
   * @return the binder or null.
   */
  ItemViewBinder<?, ?> getItemViewBinder(int index);

  /**
   * @param index the index of the linker.
   * @return the linker or null.
   */
  Linker<?> getLinker(int index);
}
