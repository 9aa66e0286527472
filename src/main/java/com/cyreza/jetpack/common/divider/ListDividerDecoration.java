/*
 * Only renames HorizontalDividerItemDecoration; the builder passes through, so spacing and drawing
 * are identical.
 */
package com.cyreza.jetpack.common.divider;

/**
 * The same row divider as {@link HorizontalDividerItemDecoration}, under the name its callers use.
 */
public class ListDividerDecoration extends HorizontalDividerItemDecoration {

    public ListDividerDecoration(Builder builder) {
        super(builder);
    }
}
