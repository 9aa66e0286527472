/*
 * Plain holder pairing a position with a name.
 */
package com.cyreza.vpn.data.bean;

public class SampleModel {
    public int position;

    public String name;
}
