/*
 * Tests the main screen under Robolectric and defines helpers that MessagePreviewTest also uses.
 * statuses writes named files with rising modification times into a folder under external storage.
 * grant gives the storage permission, and idle runs queued main-thread work. The tests check the
 * two grids' contents and order, the tab highlight and paging, the up arrow, the
 * refused-permission dialog, and that the banner layout gains a child only under an ad_enabled
 * value of true.
 */
package com.lannera.messagesaver

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.lannera.messagesaver.model.Message
import com.lannera.messagesaver.ui.messagesaver.MessageSaverActivity
import com.lannera.resetStart
import com.lannera.whatsweb.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import ww.RemoteConfigManager
import ww.GridFragment
import java.io.File

/** Writes the files into the source's folder, each a second newer than the one before. */
fun statuses(folder: String, vararg names: String): List<File> {
    // mkdirs creates the folder path when it is missing.
    val dir = File(Environment.getExternalStorageDirectory(), folder).apply { mkdirs() }
    // File i gets 1_600_000_000_000 + i*1000 ms, so the third name is 2000 ms newer than the first
    // and later names sort first. Each file holds its own name as text.
    return names.mapIndexed { i, name -> File(dir, name).apply { writeText(name); setLastModified(1_600_000_000_000L + i * 1000L) } }
}

/**
 * Only WRITE_EXTERNAL_STORAGE is granted. Tests that skip this call see the screen ask for it.
 */
fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Runs the work posted to the main looper, which Robolectric does not run on its own.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

@RunWith(RobolectricTestRunner::class)
class MessageSaverActivityTest {
    @After
    fun tearDown() = resetStart()

    // Idled after setup so the resume-time listing and any posted work finish before assertions.
    private fun launch() = Robolectric.buildActivity(MessageSaverActivity::class.java).setup().get().also { idle() }

    private fun <T : View> MessageSaverActivity.view(id: Int) = findViewById<T>(id)!!

    private fun MessageSaverActivity.grid(index: Int): List<String> {
        // Index 0 is the WhatsApp grid and index 1 the StatusSaver grid.
        val grid = supportFragmentManager.fragments.filterIsInstance<GridFragment>()[index].requireView() as RecyclerView
        @Suppress("UNCHECKED_CAST")
        return (grid.adapter as com.lannera.ui.view.adapter.RecyclerAdapterBase<Message>).items.map { File(it.path).name }
    }

    private fun assertSelected(tab: TextView, selected: Boolean) {
        // A selected tab must show the selected colour in bold; an unselected one the other colour
        // in normal weight.
        val color = if (selected) R.color.tab_selected else R.color.tab_unselected
        assertEquals(ContextCompat.getColor(tab.context, color), tab.currentTextColor)
        assertEquals(if (selected) Typeface.BOLD else Typeface.NORMAL, tab.typeface.style)
    }

    @Test
    fun showsBothFoldersInTabs() {
        grant()
        // .nomedia and note.txt carry no listed extension and are dropped, leaving new.png,
        // mid.mp4, old.jpg.
        statuses("WhatsApp/Media/.Statuses", "old.jpg", ".nomedia", "mid.mp4", "note.txt", "new.png")
        statuses("StatusSaver", "saved.jpeg")
        val activity = launch()
        assertEquals("Status Saver", activity.supportActionBar!!.title)
        assertEquals(listOf("new.png", "mid.mp4", "old.jpg"), activity.grid(0))
        assertEquals(listOf("saved.jpeg"), activity.grid(1))
        val pager = activity.view<ViewPager>(R.id.viewPager)
        assertEquals(0, pager.currentItem)
        assertSelected(activity.view(R.id.tabStatus), true)
        assertSelected(activity.view(R.id.tabDownload), false)
        // Clicking the download tab must move the pager to page 1 and swap the highlight.
        activity.view<TextView>(R.id.tabDownload).performClick()
        idle()
        assertEquals(1, pager.currentItem)
        assertSelected(activity.view(R.id.tabStatus), false)
        assertSelected(activity.view(R.id.tabDownload), true)
        // BaseActivity turns the home item into onBackPressed, which finishes this activity.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedPermissionShowsDialogThatFinishes() {
        // The permission is not granted here, so launching makes the screen request it.
        val activity = launch()
        val request = shadowOf(activity).lastRequestedPermission
        // The refusal is fed in directly, since Robolectric shows no system permission dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.need_permission_to_work), shadowOf(dialog).message)
        // Pressing the dialog's positive button must finish the activity.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannerOnlyWhenAdsAreEnabled() {
        grant()
        // With the default remote value of false, the banner layout stays empty.
        assertEquals(0, launch().view<FrameLayout>(R.id.bannerAdLayout).childCount)
        RemoteConfigManager.remoteConfig!!.d(mapOf("ad_enabled" to "true"))
        try {
            assertEquals(1, launch().view<FrameLayout>(R.id.bannerAdLayout).childCount)
        } finally {
            // RemoteConfigManager is a static object shared by every test in the process, so the
            // "false" map is set again even when the assertion fails.
            RemoteConfigManager.remoteConfig!!.d(mapOf("ad_enabled" to "false"))
        }
    }
}
