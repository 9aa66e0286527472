/*
 * Picks the fastest reachable API host for the app. loadDomains fills domainTestList from remote
 * domains cached in Prefs, or from the build-time defaults when there are none. startDomainTest
 * probes every entry's /domain/check on its own IO coroutine, and each result funnels into the
 * synchronized domainTestTaskCheck. A first success on default hosts fetches an encrypted remote
 * list from that host, with a GitHub file as fallback; saveRemoteDomains caches the list and
 * reruns the test on it, while a success on remote hosts selects the fastest. A 20-second timer
 * forces findFastDomain, and every outcome is reported through resultCallback, so startDomainTest
 * must be called before any of these paths run.
 */
package com.cyreza.vpn.ui.multidomain

import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alibaba.fastjson.JSON
import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.jetpack.network.okhttp.OkHttpDelegate
import com.cyreza.jetpack.network.reactivex.RxUtil
import com.cyreza.jetpack.network.security.EncryUtil
import com.cyreza.vpn.AppConfig
import com.cyreza.vpn.BuildConfig
import com.cyreza.vpn.data.local.Prefs
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 *
 * 多域名优选
 * 1、并发请求本地配置或缓存的域名的/domain/check接口 开启异步协程
 * 2、本地域名可用时向其请求远程域名并缓存到preference,再测试远程域名的可用性,请求失败或域名全部不可用则请求github
 * 3、请求超过指定的时间,开始挑选最快的可用域名,如果都没有则返回错误
 *
 */
object MultiDomainConfig : LifecycleObserver, MultiDomainInterface<MultiDomainConfig.DomainBean> {
    /**
     * The interval emits ticks 0 to 20, so the forced decision comes on tick 20, about twenty
     * seconds after the round starts.
     */
    private const val TIME_OUT_UNIT_SECONDS = 20L
    /**
     * Set once a round has reached an outcome, so results that arrive later from the same round's
     * coroutines are ignored by domainTestTaskCheck; startDomainTest clears it.
     */
    var domainTestTaskFinish = false
    /**
     * True while domainTestList holds the build defaults; it decides whether a first success
     * fetches the remote list or ends the round.
     */
    private var isLocalDomain = true
    /**
     * Lets the GitHub fallback run only once per load; if every host fails again after it, the
     * round ends with an empty pick instead of looping.
     */
    private var gitHubAsked = false
    /**
     * Stays empty until a round picks a host; findFastDomain keeps an earlier value when nothing
     * new succeeds.
     */
    var fastDomain = ""
    /**
     * The timeout timer; onDestroy disposes it, which is also how findFastDomain stops the timer
     * once a result is reported.
     */
    private var disposable: Disposable? = null
    /**
     * Computed once when the object is created, by passing each BuildConfig.BASE_URL entry through
     * AppConfig.outsideHost.
     */
    private var domainsDefault: List<String> = BuildConfig.BASE_URL.map { AppConfig.outsideHost(it) }
    private val githubFileUrl: String = getGitHubFileUrl()
    /**
     * Shared by all probe coroutines, each of which mutates only its own bean; saveRemoteDomains
     * replaces its contents.
     */
    private val domainTestList = mutableListOf<DomainBean>()
    /**
     * lateinit, so any path that reports a result before startDomainTest has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var resultCallback: (Boolean, String) -> Unit
    val client: OkHttpClient = getOkHttpClient()

    /**
     * Fills domainTestList on first access, so a round can start without an explicit load.
     */
    init {
        loadDomains()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        disposable?.let {
            if (it.isDisposed) return
            disposable!!.dispose()
        }
    }

    override fun getOkHttpClient(): OkHttpClient {
        return OkHttpDelegate.getInstance().client
    }

    /**
     * Calling this again drops every bean from the earlier round together with its timing and
     * success flags.
     */
    override fun loadDomains() {
        gitHubAsked = false
        domainTestList.clear()
        Prefs.getRemoteDomains().let {
            Logger.d("domain url domainsDefault = $domainsDefault")
            Logger.d("domain url cachedRemoteDomains = $it")
            if (it.isNullOrEmpty()) {
                //默认域名
                isLocalDomain = true
                domainsDefault.forEach { domain ->
                    DomainBean().apply {
                        this.domain = domain
                    }.let {
                        domainTestList.add(it)
                    }
                }
            } else {
                //缓存域名
                isLocalDomain = false
                domainTestList.addAll(it)
            }
        }
    }

    /**
     * 开始多个域名同时测试
     */
    override fun startDomainTest(callback: (success: Boolean, msg: String) -> Unit) {
        domainTestTaskFinish = false
        resultCallback = callback
        // The timer is armed before the probes launch, so it covers even probes that never return.
        timeOutCheck()
        domainTestList.forEach { domainTest ->
            //开启异步协程测试
            CoroutineScope(Dispatchers.IO).launch {
                val request: Request = Request.Builder().get().let {
                    val endPoint = if (!Kits.PatternMatcher.isUrl(domainTest.domain)) "https://${domainTest.domain}" else domainTest.domain
                    it.url("${endPoint}/domain/check".let { url ->
                        Logger.d("domain url $url")
                        url
                    })
                }.build()
                try {
                    // 测试请求结果并计算耗时
                    val beforeTime = System.currentTimeMillis()
                    val response = client.newCall(request).execute()
                    val afterTime = System.currentTimeMillis()
                    val time = afterTime - beforeTime
                    // 反馈请求测试结果
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null && body.toString() != null) {
                            Logger.d("domain url toString() = ${domainTest.domain} responseCode = ${response.code()} consume time = $time")
                            domainTest.run {
                                isSuccess = true
                                isFinished = true
                                consumeTime = time
                                msg = "request success"
                            }
                        }
                    } else {
                        domainTest.isFinished = true
                        Logger.d("domain test request response code error = ${response.code()}")
                    }
                    // Closing releases the connection back to the shared client's pool.
                    response.close()
                } catch (e: Exception) {
                    // Network errors also mark the bean finished, so the all-failed check can
                    // count it.
                    domainTest.run {
                        isFinished = true
                        isSuccess = false
                        msg = "request fail ${e.message}"
                        Logger.d("domain url  $msg")
                    }
                }
                //检查是否已有域名测试成功
                domainTestTaskCheck()
            }
        }
    }

    /**
     * 请求远程域名并解密
     */
    override fun requestRemoteDomains(domain: String) {
        "${domain}/api/config/check".let { url ->
            val request = Request.Builder().get().url(url).build()
            try {
                Logger.d("domain url requestRemoteDomain = $url")
                val beforeTime = System.currentTimeMillis()
                // Runs synchronously on the calling probe coroutine, inside the lock held by
                // domainTestTaskCheck.
                val response = client.newCall(request).execute()
                val afterTime = System.currentTimeMillis()
                val time = afterTime - beforeTime
                Logger.d("domain url requestRemoteDomain = $url responseCode = ${response.code()} consume time = $time")
                if (response.isSuccessful) {
                    val responseBody = response.body()
                    if (responseBody != null) {
                        val data = responseBody.string()
                        if (data != null) {
                            // The body is AES-decrypted, and its "data" field is then parsed by
                            // fastjson into RemoteDomainInfo.
                            val realData = EncryUtil.decryptAes(data, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER")
                            val objData = JSON.parseObject(
                                JSONObject(realData).getString("data"), RemoteDomainInfo::class.java
                            )
                            saveRemoteDomains(objData.domains)
                            Logger.d("domain url requestRemoteDomain response = $realData objData = ${objData.domains}")
                        }
                    }
                } else {
                    // Throwing sends a bad status code into the same catch as network errors, so
                    // both fall back to GitHub.
                    throw IllegalArgumentException("domain test request response code error = ${response.code()}")
                }
            } catch (e: Exception) {
                requestGitHubDomains(getGitHubFileUrl())
            }
        }
    }

    /**
     * 请求github上的json
     */

    override fun requestGitHubDomains(domain: String) {
        // Set before the coroutine launches, so the all-failed check in a later round already sees
        // it.
        gitHubAsked = true
        CoroutineScope(Dispatchers.IO).launch {
            Logger.d("domain url requestGitHubDomains")
            (if (Kits.PatternMatcher.isUrl(githubFileUrl).not()) "https://$githubFileUrl" else githubFileUrl).let { url ->
                Request.Builder().get().url(url).build().run {
                    try {
                        val beforeTime = System.currentTimeMillis()
                        val response = client.newCall(this).execute()
                        val afterTime = System.currentTimeMillis()
                        val time = afterTime - beforeTime
                        Logger.d("domain url = $url responseCode = ${response.code()} consume time = $time")
                        if (response.isSuccessful) {
                            val responseBody = response.body()
                            if (responseBody != null) {
                                val data = responseBody.string()
                                if (data != null) {
                                    val realData = EncryUtil.decryptAes(data, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER")
                                    val objData = JSON.parseObject(
                                        JSONObject(realData).getString("data"), RemoteDomainInfo::class.java
                                    )
                                    saveRemoteDomains(objData.domains)
                                    Logger.d("domain url githubUrl = $url realdata = $realData")
                                }
                            }
                        } else {
                            throw IllegalArgumentException("domain test requestGitHubDomains request response code error = ${response.code()}")
                        }
                    } catch (e: Exception) {
                        Logger.d("domain url requestGitHubDomains Exception: ${e.message}")
                        // When the fallback fails, the timer is stopped and false is reported
                        // directly, which ends the round.
                        onDestroy()
                        resultCallback.invoke(false, "${e.message}")
                    }
                }
            }
        }
    }

    /**
     * An empty list ends the round with the fastest current success; a non-empty list replaces the
     * test list, is cached for the next loadDomains, and starts a new round with the same
     * callback.
     */
    override fun saveRemoteDomains(remoteDomains: List<DomainBean>) {
        Logger.d("domain url saveRemoteDomains $remoteDomains")
        if (remoteDomains.isNullOrEmpty()) {
            //如果远程域名集合为空则找出最快域名
            findFastDomain(finishedDomains = this.domainTestList.filter { it.isFinished && it.isSuccess }.toMutableList())
        } else {
            //缓存远程域名
            isLocalDomain = false
            this.domainTestList.clear()
            this.domainTestList.addAll(remoteDomains)
            Prefs.setRemoteDomains(remoteDomains)
            //开始测试远程域名的可用性
            startDomainTest(resultCallback)
        }
    }

    override fun isValidDomainAvailable(): Boolean {
        return !TextUtils.isEmpty(fastDomain)
    }

    /**
     * 任意一个域名测试成功可用就成功,全部测试失败就请求github
     */
    @Synchronized
    private fun domainTestTaskCheck() {
        // A round that has already decided ignores the results that come in after it.
        if (domainTestTaskFinish) return
        (domainTestList.filter { element ->
            element.isFinished && element.isSuccess
        } as MutableList<DomainBean>).apply {
            if (!this.isNullOrEmpty()) {
                domainTestTaskFinish = true
                Logger.d("domain url domainTestTaskFinish = true")
                Logger.d("isLocalDomain = $isLocalDomain")
                if (isLocalDomain) {
                    // Ascending by time, so beans timed at 120 ms and 80 ms put the 80 ms host
                    // first.
                    if (this.size > 1) this.sortBy { it.consumeTime }
                    fastDomain = this[0].domain
                    // The remote list is requested from the winner, with a scheme added by
                    // getFasterDomain.
                    requestRemoteDomains(domain = getFasterDomain())
                } else {
                    findFastDomain(finishedDomains = this)
                }
            }
        }
        domainTestList.filter { element ->
            element.isFinished
        }.apply {
            // Equal sizes mean every probe has returned; with no success among them, this round
            // has failed.
            if (this.isNotEmpty() && this.size == domainTestList.size && domainTestList.none { it.isSuccess }) {
                //如果域名全部测试失败则请求github
                domainTestTaskFinish = true
                // After one GitHub attempt, a second total failure goes to findFastDomain with
                // nothing, which reports false unless an earlier fastDomain exists.
                if (gitHubAsked) findFastDomain(mutableListOf()) else requestGitHubDomains(domain = getGitHubFileUrl())
            }
        }
    }

    /**
     * 查找最快域名
     */
    private fun findFastDomain(finishedDomains: MutableList<DomainBean>) {
        // Stops the timer so it cannot report a second time after this call.
        onDestroy()
        // The timer passes failed beans too, so only an actual success counts as a pick here.
        if (finishedDomains.any { it.isSuccess }) {
            val sortedList = mutableListOf<DomainBean>().apply { addAll(finishedDomains) }
            if (sortedList.size > 1) {
                sortedList.sortBy {
                    it.consumeTime
                }
            }
            //最快域名
            fastDomain = sortedList[0].domain
            resultCallback.invoke(true, "domain url available true fast domain is $fastDomain")
        } else {
            //都失败了
            if (!TextUtils.isEmpty(fastDomain)) {
                // No new success, but a host chosen in an earlier round is still reported as
                // available.
                resultCallback.invoke(true, "domain url available true fast domain is $fastDomain")
            } else {
                resultCallback.invoke(false, "domain url available false")
            }
        }
    }

    /**
     * 超过默认时间后开始全局抽查优选
     */
    private fun timeOutCheck() {
        // A running timer is kept; one disposed by an earlier round is started again.
        if (disposable?.isDisposed == false) return
        // Ticks every second from 0 on the scheduler set by RxUtil.SCHEDULER; takeUntil completes
        // the stream after tick 20 is emitted.
        disposable =
            RxUtil.SCHEDULER(Observable.interval(0, 1, TimeUnit.SECONDS)).takeUntil { it >= TIME_OUT_UNIT_SECONDS }
                .subscribe({
                    if (it >= TIME_OUT_UNIT_SECONDS) {
                        // Probes still running at the deadline are left out of the pick.
                        findFastDomain(finishedDomains = domainTestList.filter { element ->
                            element.isFinished
                        }.toMutableList())
                    }
                }, {

                })
    }

    /**
     * 获取最快的可用域名
     * 如果没有最快域名,返回第一个
     */
    fun getFasterDomain(): String {
        // Falls back first to the first listed domain, then to the first default, so the result is
        // never empty while either list has entries.
        val fasterDomain = if (fastDomain.isNotEmpty()) {
            fastDomain
        } else if (domainTestList.size > 0) {
            domainTestList[0].domain
        } else {
            domainsDefault[0]
        }
        return if (Kits.PatternMatcher.isUrl(fasterDomain)) fasterDomain else "https://$fasterDomain"
    }

    /**
     * 实体
     */
    class DomainBean {
        var domain: String = ""
        var remarks: String = ""
        var isSuccess = false
        var isFinished = false
        /**
         * This 10000 ms default ranks any bean that was never timed after every measured one.
         */
        var consumeTime = 10000L
        var msg: String = ""
    }

    /**
     * 远程域名实体
     */
    class RemoteDomainInfo {
        /**
         * fastjson fills this from the "domains" array of the decrypted payload.
         */
        var domains = mutableListOf<DomainBean>()
    }

    /**
     * 获取github上的接口
     */
    override fun getGitHubFileUrl():String{
        // The URL is routed through AppConfig.outsideHost, like the default domains.
        return AppConfig.outsideHost("https://raw.githubusercontent.com/example-user/example-repo/master/domains.txt")
    }

}
