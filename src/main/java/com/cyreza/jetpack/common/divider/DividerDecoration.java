/*
 * Adds no behaviour: the builder goes straight to HorizontalDividerItemDecoration, which does all
 * spacing and drawing.
 */
package com.cyreza.jetpack.common.divider;

/**
 * The same row divider as {@link HorizontalDividerItemDecoration}, under the name its callers use.
 */
public class DividerDecoration extends HorizontalDividerItemDecoration {

    public DividerDecoration(Builder builder) {
        super(builder);
    }
}
