package com.cyreza.vpn

import android.os.Environment

class AppConfig {
    companion object {
        /**
         * Ends with "/", so BASE_SAVE_PATH needs no separator: <root>/goingVpn.
         */
        val SD_PATH = Environment.getExternalStorageDirectory().absolutePath + "/"
        val BASE_PATH = "goingVpn"
        val BASE_SAVE_PATH = SD_PATH + BASE_PATH
        val APK_SAVE_PATH = BASE_SAVE_PATH + "/apk/"
        const val APK_FILE_NAME = "app_release.apk"
        val APK_FILE_PATH = BASE_PATH + "/apk/" + APK_FILE_NAME


        const val KEY_LOCK_TYPE = "lock_type"

        /**
         * Runs and tests on this machine point the code's fixed outside hosts (the API domains,
         * the IP checkers, the fallback file) at the backend stand-in, keeping the path:
         * -Dvpn.standin=http://127.0.0.1:8866. Unset, every address stays as the code gives it.
         */
        @JvmStatic
        fun outsideHost(url: String): String {
            val standIn = System.getProperty("vpn.standin") ?: return url
            return standIn.trimEnd('/') + java.net.URI(url).rawPath
        }
    }
}
