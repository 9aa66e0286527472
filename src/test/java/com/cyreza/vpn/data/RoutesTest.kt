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
import java.net.URI
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Routes (job 5): user info, then the route list, its configs and speeds. */
@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    private val backend = TestBackend.get()

    @Before
    fun noRequestInFlight() = Waits.forgetPendingRequests()

    @After
    fun signOut() {
        Prefs.USER_INFO = null
    }

    private fun route(name: String, host: String, port: Int) = mapOf<String, Any>("name" to name, "domain" to host, "port" to port, "routeType" to "0")

    @Test
    fun signedInUserIsRefreshedThenTheRoutesAreImportedAndMeasured() {
        val email = "routes${System.nanoTime()}@example.com"
        backend.addUser(email, "secret1", "1")
        Prefs.setUserInfo(UserInfo().apply { userEmail = email; token = backend.issueToken(email) })
        val events = Collections.synchronizedList(mutableListOf<Any>())
        val engine = FlutterEngine(RuntimeEnvironment.getApplication())
        FlutterCallback().onStart(engine)
        engine.dartExecutor.listen("flutter.io/PostParameter") { events.add(it) }
        val host = URI(backend.url()).host
        ServerSocket(0).use { open ->
            val closedPort = ServerSocket(0).use { it.localPort }
            val name = "route${System.nanoTime()}"
            backend.routes(listOf(route("$name-up", host, open.localPort), route("$name-down", host, closedPort)))
            MultiDomainConfig.fastDomain = backend.url()
            ApplicationModel.initContentData()

            Waits.until { ApplicationModel.routeListLd.value?.firstOrNull()?.name == "$name-up" }
            assertEquals("1", ApplicationModel.userInfo.value!!.userLevel)
            Waits.until { AngConfigManager.angConfig.vmess.size == 2 }
            assertEquals(listOf(open.localPort, closedPort), AngConfigManager.angConfig.vmess.map { it.port })
            val (up, down) = ApplicationModel.routeList
            Waits.until { up.speed >= 0 && down.speed >= 0 }
            assertTrue(up.speed > 0)
            assertEquals(0L, down.speed)
            assertEquals(R.drawable.ic_signal_1, down.speedPicObserve.get())
            val statuses = events.map { it as Map<*, *> }.filter { it["name"] == "signalStatusNoti" }.map { it["params"] as Map<*, *> }
                .associate { it["index"] to it["status"] }
            assertEquals(mapOf("0" to "1", "1" to "4"), statuses)
        }
    }
}
