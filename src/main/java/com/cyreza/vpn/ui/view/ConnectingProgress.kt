/*
 * RxJava callbacks for the fast phase of the connecting bar on a VpnConnectionView. The consumer
 * advances the bar each tick, and the predicate tells when that phase is over.
 */
package com.cyreza.vpn.ui.view

import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate

/**
 * Ends the fast phase once the bar reaches timeoutOffset, or the attempt is over.
 */
class ConnectingProgressPredicate(private val view: VpnConnectionView) : Predicate<Long> {
    override fun test(t: Long) = view.connected || !view.processing || view.progressBar.progress >= view.timeoutOffset
}

/**
 * Adds progressInterval ms per tick; at timeoutOffset the slow phase takes over.
 */
class ConnectingProgressConsumer(private val view: VpnConnectionView) : Consumer<Long> {
    override fun accept(t: Long) {
        if (view.connected || !view.processing) return
        // progressInterval is converted to Int before it is added to the bar.
        view.progressBar.progress += view.progressInterval.toInt()
        if (view.progressBar.progress >= view.timeoutOffset) view.startSlowProgress()
    }
}
