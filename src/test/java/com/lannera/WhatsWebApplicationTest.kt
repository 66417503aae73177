/*
 * Runs the application's onCreate a second time under Robolectric, after saving a language and a
 * country. It then checks what start-up leaves behind: the locale, a Koin graph that serves the
 * view model, the context holder, the main-process component, the finished ads start-up, the
 * remote-config default and a log line. resetStart is shared with the other test classes.
 */
package com.lannera

import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import ww.ContextHolder
import ww.MainProcess
import ww.MessageSaverVMImpl
import ww.RemoteConfigManager
import ww.m58
import ww.sy4
import java.util.Locale

/** Resets what the app's onCreate guards with static state; Robolectric makes a new app for every test. */
fun resetStart() {
    m58.a = null
    // Koin refuses to start while a context is already running, so onCreate could not run again
    // without this.
    stopKoin()
}

@RunWith(RobolectricTestRunner::class)
class WhatsWebApplicationTest {
    /**
     * A getter, so each access returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication() as WhatsWebApplication

    @After
    fun tearDown() = resetStart()

    private fun startWith(language: String, country: String): Locale {
        val before = app.resources.configuration.locale
        // Written before onCreate runs, since the locale assertions depend on start-up reading
        // these keys.
        MMKV.defaultMMKV()!!.encode("key_default_language_simplified", language)
        MMKV.defaultMMKV()!!.encode("key_default_country_simplified", country)
        // Robolectric has already run onCreate once when it built the app, so the static state is
        // cleared before the second run.
        resetStart()
        app.onCreate()
        // The locale from before the rerun lets a test check that start-up left it unchanged.
        return before
    }

    @Test
    fun startAppliesSavedLocaleAndStartsServices() {
        startWith("pt", "BR")
        assertEquals(Locale("pt", "BR"), app.resources.configuration.locale)
        assertNotNull(GlobalContext.get().get<MessageSaverVMImpl>())
        assertNotNull(ContextHolder.instance)
        assertNotNull(MainProcess.component)
        assertTrue(sy4.e().e && sy4.e().a.isEmpty()) // ads start-up done, InitListener told and dequeued
        // The expected string matches AppRemoteConfig's default of false for this key.
        assertEquals("false", RemoteConfigManager.getString("ad_enabled"))
        assertTrue(ShadowLog.getLogsForTag("WhatsWeb").any { it.msg == " initAppDefaultLanguage languageSimplified pt" })
    }

    @Test
    fun blankLanguageLeavesLocaleAlone() {
        // A language made only of a space must leave the locale as it was before the rerun.
        val before = startWith(" ", "BR")
        assertEquals(before, app.resources.configuration.locale)
    }
}
