/*
 * Integer ids of layout variables, matched in setVariable and onFieldChange; _all marks a change
 * to a whole observed object.
 */
package com.cyreza.vpn;

/**
 * Ids of the layouts' variables, as the data-binding compiler numbers them (alphabetically after
 * _all). Layouts declare no other variables: item layouts call their item viewModel.
 */
public class BR {
  public static final int _all = 0;

  public static final int presenter = 1;

  public static final int viewModel = 2;
}
