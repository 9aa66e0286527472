package com.cyreza.vpn.data

import com.cyreza.vpn.LanguageType
import com.cyreza.vpn.LanguageUtil
import com.cyreza.vpn.R
import com.cyreza.vpn.data.local.Prefs
import com.cyreza.vpn.ui.home.user.forget.ForgetPassActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Language (job 18): the stored language localizes the screens. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStoredLanguageLocalizesAScreen() {
        Prefs.setLanguage(LanguageType.CHINESE.language)
        val screen = Robolectric.buildActivity(ForgetPassActivity::class.java).setup().get()
        assertEquals("忘记密码", screen.getString(R.string.title_forget_pass))
        LanguageUtil.initResourceLanguage(screen)
        assertEquals("两次输入的密码不一致", LanguageUtil.PASS_NOT_SAME)

        assertEquals("Incorrect password", LanguageUtil.attachBaseContext(app, LanguageType.ENGLISH.language).getString(R.string.text_incorrect_pass))
        assertEquals("Incorrect password", LanguageUtil.attachBaseContext(app, "fr").getString(R.string.text_incorrect_pass))
    }

    @After
    fun backToTheDefault() {
        Prefs.setLanguage("")
        LanguageUtil.initResourceLanguage(app)
    }
}
