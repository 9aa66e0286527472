package com.cyreza.jetpack.common.multitype.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A {@link Items} is a simple wrapper of {@link ArrayList}, which is used as the dataset of
 * the {@link MultiTypeAdapter}.
 */
public class Items extends ArrayList<Object> {

  public Items() {
    super();
  }

  public Items(int initialCapacity) {
    super(initialCapacity);
  }

  /**
   * Copies the elements, so later changes to the source collection are not reflected.
   */
  public Items(Collection<?> elements) {
    super(elements);
  }
}
