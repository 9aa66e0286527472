package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

/**
 * Last step of a one-to-many registration: chooses how each item picks one of the given binders.
 */
public interface OneToManyEndpoint<T> {

  /**
   * Specify a class linker for a one to many relation.
   *
   * @param classLinker the linker returns a class used to select a binder.
   */
  void withClassLinker(@NonNull ClassLinker<T> classLinker);

  /**
   * Specify a linker for a one to many relation.
   *
   * @param linker the linker returns a position used to select a binder.
   */
  void withLinker(@NonNull Linker<T> linker);
}
