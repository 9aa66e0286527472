/*
 * Drives a circular connect button that shows VPN connection progress and status. Clicks on the
 * ring are passed to the presenter after checks for network and a selected config, while
 * updateConnectionState maps integer state codes to the ring, icon and hint texts.
 * startSlowProgress runs an Rx interval that grows the ring until a timeout posts the error state,
 * and stopTimer disposes it. The connected and processing flags are shared between the click
 * handler and the state updates, and they decide what a click does.
 */
package com.cyreza.vpn.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.cyreza.jetpack.common.utils.Kits
import com.cyreza.jetpack.common.utils.ToastKit
import com.cyreza.vpn.R
import com.cyreza.vpn.ui.home.HomeActivity
import com.cyreza.vpn.ui.vpn.util.AngConfigManager
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/**
 * Child views exist only after onFinishInflate, so the view must be inflated from XML before any
 * other method touches them.
 */
class VpnConnectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    init {
        // Resets the shared companion flag each time an instance is built, so a new view starts
        // with no recorded click.
        userClicked = false
    }

    lateinit var progressBar: CircleProgressBar
    lateinit var statusImage: ImageView
    lateinit var userActionHint: TextView
    lateinit var connectStatusHint: TextView
    lateinit var animationView: LottieAnimationView
    var progressDisposable: Disposable? = null
    val progressInterval = 100L
    /**
     * Also set as the ring's max in onFinishInflate, so a full ring is 12000 progress units.
     */
    val maxProgress = 12000L
    val timeoutOffset = 8000L
    private val timeOutLimit = 15000L
    private val slowStep = 10L
    val slowPeriod = 240L
    /**
     * Holds the running slow-progress interval so stopTimer can dispose it.
     */
    private var timer: Disposable? = null
    /**
     * True after state 1 or 4; a click then resets instead of connecting, and state 2 is ignored.
     */
    var connected = false

    /**
     * While true, clicks on the ring are ignored; states 0, 2 and 4 and resetProgress clear it.
     */
    var processing = false
    private lateinit var presenter: HomeActivity.HomePresenter

    fun startSlowProgress() {
        // First tick after 500 ms, then one every 240 ms, with the tick index counting from 0.
        timer = Observable.interval(500, slowPeriod, TimeUnit.MILLISECONDS)
            // 结束条件只有1个
            .takeUntil(Predicate<Long> {
                // Times out when (it-1)*240+8000 reaches 15000, that is at tick 31, about
                // 500+31*240 = 7940 ms after start. The predicate runs on the interval's emission
                // thread, so the error state is posted to the UI thread. The context must be a
                // HomeActivity for the cast.
                val timeOut = (it - 1) * slowPeriod + timeoutOffset >= timeOutLimit
                if (timeOut) {
                    Logger.d("vpn progress timeOut ${progressBar.progress}")
                    if (context != null) {
                        // 超时按连接失败处理
                        (context as HomeActivity).runOnUiThread { updateConnectionState(2) }
                    }
                }
                timeOut
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The step grows by 10 each tick (-10 at tick 0, 0 at tick 1, 10 at tick 2), so
                // progress speeds up; up to the timeout tick the steps add up to 4640.
                val step = (it - 1) * slowStep
                // The check runs before the step is added, so the tick that stops the timer still
                // moves the ring once.
                if (progressBar.progress >= maxProgress) {
                    stopTimer("slowProgress")
                }
                progressBar.setProgress(progressBar.progress + step.toInt())
                Logger.d("vpn progress slow = ${progressBar.progress}")
            }
    }

    /**
     * 已连接时点击：重置进度并通知presenter
     */
    fun resetProgress() {
        processing = false
        // Uses the same presenter callback as connecting. The UI is reset here, but connected
        // stays true until a state update clears it.
        presenter.onConnectClick()
        Logger.d("vpn progress stopConnect = ${progressBar.progress}")
        userActionHint.text = context.getString(R.string.vpn_tap_hint_connect)
        progressBar.setProgress(0)
        statusImage.setImageResource(R.drawable.conn_fail)
    }

    fun stopTimer(tag: String) {
        // Does nothing when no timer was started or it is already disposed, so every state handler
        // can call it unconditionally.
        if (timer != null && !timer!!.isDisposed) {
            timer?.dispose()
            Logger.d("vpn progress $tag stopTimer = ${progressBar.progress}")
        }
    }

    /**
     * Codes are 0 default, 1 connected, 2 error, 3 no network and 4 proxy ready; any other value
     * is ignored.
     */
    fun updateConnectionState(state: Int) {
        if (context != null) {
            when (state) {
                // CONNECTION_PROXY_OK
                4 -> {
                    stopTimer("CONNECTION_PROXY_OK")
                    connected = true
                    processing = false
                    userActionHint.text = context.getString(R.string.vpn_tap_hint_disconnect)
                    connectStatusHint.visibility = View.INVISIBLE
                    // Fills the ring to 12000 no matter how far the slow progress had got.
                    progressBar.setProgress(maxProgress.toInt())
                    Logger.d("vpn progress CONNECTION_PROXY_OK = ${progressBar.progress}")
                    statusImage.setImageResource(R.drawable.conn_success)
                }
                // CONNECTION_ERROR
                2 -> {
                    // An error that arrives after a connection, such as a late timeout, leaves the
                    // connected UI untouched.
                    if (connected) {
                        return
                    }
                    stopTimer("CONNECTION_ERROR")
                    connected = false
                    processing = false
                    connectStatusHint.visibility = View.VISIBLE
                    connectStatusHint.text = context.getString(R.string.vpn_status_error)
                    Logger.d("vpn progress CONNECTION_ERROR = ${progressBar.progress}")
                    progressBar.setProgressColor(R.color.conn_fail_ring, R.color.conn_fail_ring)
                    progressBar.setProgress(0)
                    statusImage.setImageResource(R.drawable.conn_fail_little)
                }
                // CONNECTION_DEFAULT
                0 -> {
                    stopTimer("CONNECTION_DEFAULT")
                    processing = false
                    connected = false
                    connectStatusHint.visibility = View.INVISIBLE
                    Logger.d("vpn progress CONNECTION_DEFAULT = ${progressBar.progress}")
                    progressBar.setProgress(0)
                    userActionHint.text = context.getString(R.string.vpn_tap_hint_connect)
                    statusImage.setImageResource(R.drawable.conn_fail)
                }
                // CONNECTION_OK
                1 -> {
                    // Unlike state 4, this neither stops the timer, clears processing nor fills
                    // the ring.
                    connected = true
                    connectStatusHint.visibility = View.INVISIBLE
                    Logger.d("vpn progress CONNECTION_OK = ${progressBar.progress}")
                    statusImage.setImageResource(R.drawable.conn_success)
                }
                // 无网络
                3 -> {
                    // Shows the hint only; flags, ring and timer are left as they are.
                    connectStatusHint.visibility = View.VISIBLE
                    connectStatusHint.text = context.getString(R.string.vpn_status_net_error)
                }
                else -> {
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Inflated without a root and then added as a child, so the wrap-content params below
        // decide its size.
        val view = LayoutInflater.from(context).inflate(R.layout.vpn_connect_layout, null)
        progressBar = view.findViewById(R.id.circleProgressBar)
        statusImage = view.findViewById(R.id.connectionStatusIV)
        userActionHint = view.findViewById(R.id.userActionHintTV)
        connectStatusHint = view.findViewById(R.id.connectStatusHintTV)
        animationView = view.findViewById(R.id.animationView)
        connectStatusHint.visibility = View.INVISIBLE
        progressBar.run {
            max = maxProgress.toInt()
            progressFormatter = null
        }
        addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))

        progressBar.setOnClickListener {
            // Set before the processing check, so even an ignored click counts as a user click.
            userClicked = true
            if (processing) return@setOnClickListener
            if (connected) {
                resetProgress()
            } else {
                if (!Kits.NetWork.isNetworkAvailable(context)) {
                    updateConnectionState(3)
                    return@setOnClickListener
                }
                // A negative index means no server config is selected, so no connect request is
                // sent.
                if (AngConfigManager.angConfig.index < 0) {
                    ToastKit.showToast(context, "no vpn station to connect")
                    return@setOnClickListener
                }
                presenter.onConnectClick()
            }
        }
    }

    /**
     * Must be called before the first click, since presenter is lateinit.
     */
    fun setPresenter(presenter: HomeActivity.HomePresenter) {
        this.presenter = presenter
    }

    companion object {
        /**
         * Shared by all instances and reset by each constructor; set to true on any ring click.
         */
        var userClicked = false
    }
}
