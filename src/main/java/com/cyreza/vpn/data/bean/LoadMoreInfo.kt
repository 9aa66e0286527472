/*
 * Generic page of results with a total count, a days string and a nullable list.
 */
package com.cyreza.vpn.data.bean

class LoadMoreInfo<T> {
    var total: Int = 0
    var days: String = "0"
    var list: List<T>? = null
}
