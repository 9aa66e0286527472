/*
 * Wraps a mutable list of routes together with a boolean flag named def.
 */
package com.cyreza.vpn.data.bean

class RouteInfo {
    var list: MutableList<RouteBean> = ArrayList()
    var def: Boolean = false
}
