package com.cyreza.vpn.ui.home.billing.data

/**
 * One subscription as Prefs stores it in its subscription list.
 */
class SubscriptionStatus
