/*
 * Keeps the user's language code in Prefs and applies it to Android resources. setDefaultLanguage
 * stores the device language on first run, the isCurLanguage checks compare the stored code, and
 * changeLanguage saves a new code and then restarts or recreates the activity. attachBaseContext
 * wraps a context with the stored locale on Android N and above, while below O changeLanguage also
 * updates the live resources in place. initResourceLanguage copies several localized messages into
 * mutable fields, so those fields keep the old language until it is called again with a new
 * context.
 */
package com.cyreza.vpn

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.home.splash.SplashActivity
import com.orhanobut.logger.Logger
import java.util.Locale

object LanguageUtil {
    private val TAG: String = "LanguageUtil"
    /**
     * These stay empty until initResourceLanguage runs.
     */
    var USE_EMAIL_TO_SIGNUP: String = ""
    var INCORRECT_ACCOUNT: String = ""
    var INCORRECT_PASS: String = ""
    var PASS_NOT_ENOUGH_LENGTH: String = ""
    var PASS_NOT_SAME: String = ""
    var INCORRECT_VERIFY_CODE: String = ""

    fun initResourceLanguage(languageContext: Context) {
        VpnApplication.languageContext = languageContext
        USE_EMAIL_TO_SIGNUP = languageContext.getString(R.string.text_hint_register)
        INCORRECT_ACCOUNT = languageContext.getString(R.string.text_incorrect_account)
        INCORRECT_PASS = languageContext.getString(R.string.text_incorrect_pass)
        PASS_NOT_ENOUGH_LENGTH = languageContext.getString(R.string.text_pass_not_enough_length)
        PASS_NOT_SAME = languageContext.getString(R.string.text_not_same_pass)
        INCORRECT_VERIFY_CODE = languageContext.getString(R.string.text_incorrect_verifycode)
    }

    fun isCurLanguageEnglish() = Prefs.getLanguage() == LanguageType.ENGLISH.language

    fun isCurLanguageChinese() = Prefs.getLanguage() == LanguageType.CHINESE.language

    fun isCurLanguageHindi() = Prefs.getLanguage() == LanguageType.HINDI.language

    fun isCurLanguageMyanmar() = Prefs.getLanguage() == LanguageType.MYANMAR.language

    /**
     * Writes only when nothing is stored yet; a device language outside LanguageType makes every
     * isCurLanguage check false, while getLocaleByLanguage falls back to English.
     */
    fun setDefaultLanguage() = run { if (TextUtils.isEmpty(Prefs.getLanguage())) Prefs.setLanguage(Locale.getDefault().language) }

    fun changeLanguage(activity: Activity, language: String?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // A null language throws here, below O, before anything is saved.
            changeAppLanguage(activity, language!!)
        }

        Prefs.setLanguage(language)
        // On M and lower the task is cleared and restarted from SplashActivity; on newer versions
        // only this activity is rebuilt.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            var splashIntent = Intent(activity, SplashActivity::class.java)
            splashIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK

            activity.startActivity(splashIntent)
            activity.finish()
        } else {
            activity.recreate()
        }
    }

    private fun changeAppLanguage(context: Context, newLanguage: String) {
        Logger.d("language changelanguage " + newLanguage)
        if (!TextUtils.isEmpty(newLanguage)) {
            val resources = context.resources
            val configuration = resources.configuration
            // This changes the configuration object in place, so the new locale applies to the
            // shared resources without a new context.
            configuration.setLocale(getLocaleByLanguage(newLanguage))
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    private fun getLocaleByLanguage(language: String): Locale {
        // English is the fallback, so an unmatched code such as "fr" yields Locale.ENGLISH.
        var locale = Locale.ENGLISH
        if (language == LanguageType.CHINESE.language) {
            locale = Locale.SIMPLIFIED_CHINESE
        } else if (language == LanguageType.ENGLISH.language) {
            locale = Locale.ENGLISH
        } else if (language == LanguageType.HINDI.language) {
            locale = Locale("hi", "IN")
        } else if (language == LanguageType.MYANMAR.language) {
            locale = Locale("my", "MM")
        }
        return locale
    }

    fun attachBaseContext(context: Context, language: String): Context {
        Logger.d("attachBaseContext language = " + language)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context, language)
        } else context
    }

    @TargetApi(Build.VERSION_CODES.N)
    private fun updateResources(context: Context, language: String): Context {
        Logger.d("language = " + language)
        val resources = context.resources
        val locale = getLocaleByLanguage(language);
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // Setting a one-entry locale list stops resource lookup from falling back to the user's
        // other system locales.
        configuration.setLocales(LocaleList(locale))
        // The locale applies only to the new context that is returned, and the caller must use it
        // as its base context.
        return context.createConfigurationContext(configuration)
    }

}
