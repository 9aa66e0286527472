/*
 * Base view model that gives empty bodies for the BaseViewModel hooks and adds two latency probes.
 * Each probe returns elapsed milliseconds, or 0 on failure. One times a DNS lookup plus a raw TCP
 * connect to a host. The other times an HTTP request sent through a local proxy on port + 1.
 */
package com.cyreza.vpn.base

import android.os.SystemClock
import com.cyreza.jetpack.mvvm.viewmodel.BaseViewModel
import com.cyreza.vpn.ui.vpn.extension.getResponseLength
import com.orhanobut.logger.Logger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.net.URL

open class VpnBaseViewModel : BaseViewModel() {
    override fun initContentOtherData() {

    }

    override fun setPageTitle(title: String) {
    }

    override fun initContentData() {

    }

    val defaultUrl = URL("https", "www.google.com", "/generate_204")
    val defaultPort = 10808
    /**
     * host must be a full URL string, since only its host part is used; a bare hostname makes
     * URL() throw and the result is 0. The measured time covers both DNS resolution and the TCP
     * handshake.
     */
    fun testConnectionBySocket(host: String, port: Int): Long {
        val start = System.currentTimeMillis()
        return try {

            val inetHost = InetAddress.getByName(URL(host).host).hostAddress
            System.currentTimeMillis()
            val socket = Socket(inetHost, port)
            socket.close()
            // At least 1: 0 stands for a failure, so a connection under 1 ms still counts.
            (System.currentTimeMillis() - start).coerceAtLeast(1)
        } catch (e: Exception) {
            Logger.d("测速异常 耗时 ${System.currentTimeMillis() - start} >> host: $host >> ${e.message}")
            0
        }
    }

    fun testConnectionByGet(url: URL = defaultUrl, port: Int = defaultPort): Long {
        var urlc: HttpURLConnection? = null
        try {
            val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port + 1))
            urlc = url.openConnection(proxy) as HttpURLConnection
            urlc.connectTimeout = 30000
            urlc.readTimeout = 30000
            urlc.setRequestProperty("Connection", "close")
            // With redirects off, a 3xx answer is returned as-is and ends as 0.
            urlc.instanceFollowRedirects = false
            urlc.useCaches = false

            // Only the responseCode call is timed; it connects, sends the request and reads the
            // status line, each step bounded by the 30 s timeouts.
            val start = SystemClock.elapsedRealtime()
            val responseCode = urlc.responseCode
            val elapsed = SystemClock.elapsedRealtime() - start

            // Counts as reachable on 204, or on 200 with an empty body as reported by
            // getResponseLength; any other code returns 0.
            if (responseCode == HttpURLConnection.HTTP_NO_CONTENT
                || responseCode == HttpURLConnection.HTTP_OK && urlc.getResponseLength() == 0L
            ) {
                return elapsed
            }
        } catch (e: IOException) {
        } catch (e: Exception) {
        } finally {
            // Runs on every path, including the early return, so the connection is always
            // released.
            urlc?.disconnect()
        }
        return 0
    }

}
