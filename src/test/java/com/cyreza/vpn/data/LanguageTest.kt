/*
 * Tests that LanguageUtil reloads its static message strings from whatever context it is given.
 * The message is read in Chinese and then in English, and the application context is restored
 * afterwards.
 */
package com.cyreza.vpn.data

import com.cyreza.vpn.LanguageType
import com.cyreza.vpn.LanguageUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Language: the messages the screens show are read in the language of the context given. */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theMessagesAreReadInTheLanguageOfTheContext() {
        // attachBaseContext returns a context for the given language, and initResourceLanguage
        // reads the messages from that context.
        LanguageUtil.initResourceLanguage(LanguageUtil.attachBaseContext(app, LanguageType.CHINESE.language))
        // This is the Chinese text of the same message.
        assertEquals("两次输入的密码不一致", LanguageUtil.PASS_NOT_SAME)
        LanguageUtil.initResourceLanguage(LanguageUtil.attachBaseContext(app, LanguageType.ENGLISH.language))
        assertEquals("The passwords do not match", LanguageUtil.PASS_NOT_SAME)
    }

    @After
    fun backToTheDefault() {
        LanguageUtil.initResourceLanguage(app)
    }
}
