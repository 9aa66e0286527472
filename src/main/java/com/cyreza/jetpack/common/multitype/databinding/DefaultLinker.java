/*
 * Linker that maps every item to binder index 0.
 */
package com.cyreza.jetpack.common.multitype.databinding;

import androidx.annotation.NonNull;

final class DefaultLinker<T> implements Linker<T> {
  @Override
  public int index(int position, @NonNull T item) {
    return 0;
  }
}
