/*
 * Tests how MultiDomainConfig picks a domain against one BackendServer that is reached through two
 * URLs, its own host and localhost. domainDelay can slow each host name separately. begin starts
 * the app's domain test and collects every callback answer in a queue, and start waits up to 15
 * seconds for the first answer. reset puts back the delays and the remote list after each test.
 */
package com.cyreza.vpn.data

import com.cyreza.vpn.TestBackend
import com.cyreza.vpn.Waits
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.net.ServerSocket
import java.net.URI
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Domain selection against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DomainTest {
    private val backend = TestBackend.get()
    private val host = URI(backend.url()).host
    /**
     * Both URLs point at the same server. They differ only in host name, and that is what
     * domainDelay keys on.
     */
    private val loopback = "http://$host:${backend.port()}"
    private val localhost = "http://localhost:${backend.port()}"

    /** A start of the app: the domains are loaded, then tested; the callback's answers arrive in the queue. */
    private fun begin(): LinkedBlockingQueue<Boolean> {
        val result = LinkedBlockingQueue<Boolean>()
        // Clearing fastDomain makes the domain test run fresh rather than reuse a domain chosen
        // earlier.
        MultiDomainConfig.fastDomain = ""
        MultiDomainConfig.loadDomains()
        MultiDomainConfig.startDomainTest { success, _ -> result.add(success) }
        return result
    }

    /** The callback's first answer to a start. */
    private fun start(): Boolean = begin().poll(15, TimeUnit.SECONDS)!!

    private fun cached() = Prefs.getRemoteDomains().map { it.domain }

    @After
    fun reset() {
        backend.domainDelay(host, 0)
        backend.domainDelay("localhost", 0)
        backend.remoteDomains(listOf(loopback, localhost))
    }

    @Test
    fun defaultsFetchTheRemoteListAndTheFastestIsChosenThenALaterStartTestsTheCachedList() {
        backend.remoteDomains(listOf(loopback, localhost))
        // The loopback host answers 800 ms late, so localhost wins the first start.
        backend.domainDelay(host, 800)
        assertTrue(start())
        assertEquals(localhost, MultiDomainConfig.fastDomain)
        assertEquals(listOf(loopback, localhost), cached())

        // The remote list changes and the speeds are reversed. This start tests the cached pair
        // and picks loopback, and the cache stays the same even though the remote list now holds
        // only localhost.
        backend.remoteDomains(listOf(localhost))
        backend.domainDelay(host, 0)
        backend.domainDelay("localhost", 800)
        assertTrue(start())
        assertEquals(loopback, MultiDomainConfig.fastDomain)
        assertEquals(loopback, MultiDomainConfig.getFasterDomain())
        assertEquals(listOf(loopback, localhost), cached())
    }

    @Test
    fun whenEveryDomainFailsTheFallbackIsAskedAndTheFailureReachesTheCallback() {
        // use closes the socket at once, which leaves a port that nothing is listening on.
        val dead = ServerSocket(0).use { "http://$host:${it.localPort}" }
        val deadToo = ServerSocket(0).use { "http://localhost:${it.localPort}" }
        // notFound reaches the live server on a path it does not serve.
        val notFound = "$loopback/none"
        Prefs.setRemoteDomains(listOf(dead, notFound).map { MultiDomainConfig.DomainBean().apply { domain = it } })
        backend.remoteDomains(listOf(deadToo))
        assertFalse(start())
        // The failed start stores the fallback's list, dead as it is, and leaves fastDomain empty.
        assertEquals(listOf(deadToo), cached())
        assertEquals("", MultiDomainConfig.fastDomain)
    }

    @Test
    fun aLaterStartIsTimedOutLikeTheFirst() {
        assertTrue(start())
        val clock = TestScheduler()
        // The computation scheduler is replaced before begin, so the domain test's timeout runs on
        // this virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            backend.domainDelay(host, 4000)
            backend.domainDelay("localhost", 4000)
            val result = begin()
            // Each turn moves the virtual clock 20 seconds on, far past the 4-second delays, so
            // the timeout fires first.
            Waits.until { clock.advanceTimeBy(20, TimeUnit.SECONDS); result.isNotEmpty() }
            assertFalse(result.take())
            // the slow domains still answer, after the timeout
            assertTrue(result.poll(15, TimeUnit.SECONDS)!!)
        } finally {
            // Without this, later tests would keep the virtual computation scheduler.
            RxJavaPlugins.reset()
        }
    }
}
