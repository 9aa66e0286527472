/*
 * Contract for domain handling: loading and testing known domains, fetching replacement lists from
 * a domain or a GitHub file, and saving them.
 */
package com.cyreza.vpn.ui.multidomain

import okhttp3.OkHttpClient

interface MultiDomainInterface<T> {
    fun getOkHttpClient(): OkHttpClient
    fun loadDomains()
    fun startDomainTest(callback: (success: Boolean, msg: String) -> Unit)
    fun requestRemoteDomains(domain: String)
    fun requestGitHubDomains(domain: String)
    fun saveRemoteDomains(remoteDomains: List<T>)
    fun isValidDomainAvailable(): Boolean
    fun getGitHubFileUrl(): String
}
