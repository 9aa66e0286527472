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
    }
}
