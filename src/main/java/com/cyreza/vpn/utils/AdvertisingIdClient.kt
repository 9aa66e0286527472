/*
 * Reads the advertising id through Google Play services, returning an empty string when the id is
 * null.
 */
package com.cyreza.vpn.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient as GmsAdvertisingIdClient

object AdvertisingIdClient {
    /**
     * Blocks: call it off the main thread. Throws when Google Play services are missing.
     */
    @JvmStatic
    fun getGoogleAdId(context: Context): String = GmsAdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
}
