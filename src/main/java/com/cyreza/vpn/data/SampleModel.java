/*
 * Holds a position and a name as plain public mutable fields.
 */
package com.cyreza.vpn.data;

public class SampleModel {
    public int position;
    public String name;
}
