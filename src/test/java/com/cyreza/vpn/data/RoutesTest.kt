/*
 * Runs the content start-up of ApplicationModel against the backend for a signed-in user with
 * level "1". It loads the user, then the route list, then the proxy configs, and measures route
 * speeds that are reported to Dart as signal-status events. A FlutterEngine is made directly and
 * its events are collected from the channel. The test then sends a new route list the way Dart
 * would, and checks the measurement of a route that cannot be reached.
 */
package com.cyreza.vpn.data

import com.cyreza.vpn.ApplicationModel
import com.cyreza.vpn.R
import com.cyreza.vpn.TestBackend
import com.cyreza.vpn.Waits
import com.cyreza.vpn.data.bean.UserInfo
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.flutter.FlutterCallback
import com.cyreza.vpn.ui.multidomain.MultiDomainConfig
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import io.flutter.embedding.engine.FlutterEngine
import java.net.ServerSocket
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Routes: user info, then the route list, its configs and speeds. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    private val backend = TestBackend.get()

    @Before
    fun noRequestInFlight() = Waits.forgetPendingRequests()

    @After
    fun signOut() {
        // Clearing USER_INFO signs the user out for the next test.
        Prefs.USER_INFO = null
    }

    /**
     * This keeps only the signalStatusNoti events and maps each param index to its status. With
     * associate, a later event for the same index replaces an earlier one.
     */
    private fun statuses(events: List<Any>) = events.map { it as Map<*, *> }.filter { it["name"] == "signalStatusNoti" }
        .map { it["params"] as Map<*, *> }.associate { it["index"] to it["status"] }

    @Test
    fun signedInUserIsRefreshedThenTheRoutesAreImportedAndMeasuredAsDartsAreToo() {
        // nanoTime keeps the address unique on the shared backend.
        val email = "routes${System.nanoTime()}@example.com"
        backend.addUser(email, "secret1", "1")
        Prefs.setUserInfo(UserInfo().apply { userEmail = email; token = backend.issueToken(email) })
        // Events are added from the channel's thread while the test thread reads them, so the list
        // is synchronized.
        val events = Collections.synchronizedList(mutableListOf<Any>())
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        // onStart sets the callback up on this engine, so the channel it sends on can be listened
        // to here.
        FlutterCallback().onStart(engine)
        engine.dartExecutor.listen("flutter.io/PostParameter") { events.add(it) }
        // The requests go to the backend because fastDomain points at it.
        MultiDomainConfig.fastDomain = backend.url()
        ApplicationModel.initContentData()

        Waits.untilRoutesAnswered()
        assertEquals("1", ApplicationModel.userInfo.value!!.userLevel)
        val routes = ApplicationModel.routeList
        assertEquals(listOf("US Basic", "Japan Basic", "Germany Plus", "Singapore Plus"), routes.map { it.name })
        // There should be four configs and one status per route.
        Waits.until { AngConfigManager.angConfig.vmess.size == 4 && statuses(events).size == 4 }
        // The configs follow the route order, with each vmess address and port taken from the
        // route's domain and port.
        assertEquals(routes.map { it.domain to it.port }, AngConfigManager.angConfig.vmess.map { it.address to it.port })
        assertTrue(routes.all { it.speed > 0 })
        assertEquals(mapOf("0" to "1", "1" to "1", "2" to "1", "3" to "1"), statuses(events))

        events.clear()
        // use closes the socket, so nothing is listening on this port.
        val closedPort = ServerSocket(0).use { it.localPort }
        val down = mapOf("name" to "down", "domain" to "127.0.0.1", "port" to "$closedPort", "routeType" to "0")
        // All values, the port included, are sent as strings, the way the Dart side sends them.
        engine.dartExecutor.invokeMethod(FlutterCallback.METHOD_CHANNEL, "postMsg", mapOf("eventName" to "sendVpnData", "dataVpn" to listOf(down)), null)
        // The wait ends only when the list has been replaced by the single route and a new status
        // has arrived.
        Waits.until { ApplicationModel.routeList.firstOrNull()?.name == "down" && statuses(events).isNotEmpty() }
        // The unreachable route gets speed 0, the ic_signal_1 icon and status "4".
        assertEquals(0L, ApplicationModel.routeList[0].speed)
        assertEquals(R.drawable.ic_signal_1, ApplicationModel.routeList[0].speedPicObserve.get())
        assertEquals(mapOf("0" to "4"), statuses(events))
    }
}
