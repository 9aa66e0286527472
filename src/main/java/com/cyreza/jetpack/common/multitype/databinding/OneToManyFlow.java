package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

/**
 * First step of a one-to-many registration. Call to() with the binders, then pick a linker on the
 * returned endpoint.
 */
public interface OneToManyFlow<T> {

  /**
   * Specify a one to many relation between a class and ItemViewBinders.
   *
   * @param binders binds to the class.
   * @return the flow.
   * @throws NullPointerException an element in binders is null.
   */
  @NonNull
  OneToManyEndpoint<T> to(@NonNull ItemViewBinder<T, ?>... binders);
}
