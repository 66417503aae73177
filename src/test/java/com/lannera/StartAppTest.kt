/*
 * Resolves the launcher intent from the packaged manifest, drives that activity through its start
 * lifecycle under Robolectric and checks that it is MessageSaverActivity. tearDown resets the
 * app's static start state so later tests start fresh.
 */
package com.lannera

import android.app.Activity
import com.lannera.messagesaver.ui.messagesaver.MessageSaverActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts the app as a launcher would: the activity that the manifest names for the launch intent. */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @After
    fun tearDown() = resetStart()

    @Test
    fun launcherOpensStatusSaver() {
        val app = RuntimeEnvironment.getApplication()
        // The !! fails the test if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start, postCreate, resume and makes the activity visible.
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        println("Started ${activity.javaClass.simpleName}, titled \"${activity.title}\"")
        assertTrue(activity is MessageSaverActivity)
    }
}
