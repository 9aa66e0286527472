package com.cyreza.jetpack.common.multitype.databinding;

import java.util.Objects;

/**
 * A {@link Preconditions} does preliminary check.
 */
public final class Preconditions {

  /**
   * Static helpers only, so no instances.
   */
  private Preconditions() {
  }

  /**
   * Checks that an object is not {@code null}(Including the argument list and the return value).
   *
   * @param object the object to be checked.
   * @param <T> the type of the object.
   * @return a checked object.
   * @throws NullPointerException if the object is {@code null}.
   */
  public static <T> T checkNotNull(final T object) {
    // Returns the same reference, so a check can sit inline in an assignment or argument.
    return Objects.requireNonNull(object);
  }
}
