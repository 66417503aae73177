/*
 * Tests the preview's video playback under Robolectric. Each test writes status files, opens the
 * main screen, taps a grid cell and builds the preview from the intent that the tap started. The
 * helpers find the pager by id, take its single zs0 child and idle both that object's looper and
 * the main looper before reading state. The tests check play and pause on page changes, reuse of
 * the media when returning to a page, release on destroy, and that the listener count matches the
 * attached pages.
 */
package com.lannera.messagesaver

import android.net.Uri
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.lannera.messagesaver.ui.messagesaver.MessagePreviewActivity
import com.lannera.messagesaver.ui.messagesaver.MessageSaverActivity
import com.lannera.resetStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ww.GridFragment
import ww.ie0
import ww.pp0
import ww.zs0

@RunWith(RobolectricTestRunner::class)
class MessagePreviewTest {
    @After
    fun tearDown() = resetStart()

    /** Taps the cell of the WhatsApp grid and opens the preview that the tap asks for. */
    private fun openAt(cell: Int): ActivityController<MessagePreviewActivity> {
        // Granted first; otherwise the grid would list nothing and there would be no cell to tap.
        grant()
        val screen = Robolectric.buildActivity(MessageSaverActivity::class.java).setup().get().also { idle() }
        // Index 0 is the WhatsApp grid, as MessageSaverActivityTest's ordering checks show.
        val grid = screen.supportFragmentManager.fragments.filterIsInstance<GridFragment>()[0].requireView() as RecyclerView
        // The !! fails if the cell has not been laid out.
        grid.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and the preview is built by hand.
        val intent = shadowOf(screen).nextStartedActivity
        return Robolectric.buildActivity(MessagePreviewActivity::class.java, intent).setup().also { idle() }
    }

    private val ActivityController<MessagePreviewActivity>.pager get() = get().findViewById<ViewPager>(com.lannera.whatsweb.R.id.viewPager)!!

    /** The shared player, as the video page shows it, once its playback thread has handled what it was sent. */
    private fun ActivityController<MessagePreviewActivity>.player(): ie0 {
        // single() fails unless exactly one such child is attached.
        val view = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<zs0>().single()
        val player = view.a as ie0
        // Idling the main looper does not run other threads' loopers, so this one is idled on its
        // own.
        shadowOf(player.j.n.o.looper).idle()
        idle()
        return player
    }

    private fun ActivityController<MessagePreviewActivity>.select(page: Int) {
        pager.currentItem = page
        idle()
    }

    @Test
    fun videoPlaysImagePausesDestroyReleases() {
        // a.jpg gets the older time and b.mp4 the newer one, so the grid and pager order is b.mp4,
        // then a.jpg, and cell 0 is the video.
        val (image, video) = statuses("WhatsApp/Media/.Statuses", "a.jpg", "b.mp4")
        val preview = openAt(0)
        val player = preview.player()
        // The playlist holds one item, whose URI must be the video file's path.
        assertEquals(Uri.parse(video.absolutePath), (player.j.n.playlist.single().a as pp0).a.b.a)
        assertEquals(3, player.B0())
        assertTrue(player.z0())
        // Page 1 is a.jpg, the image.
        preview.select(1)
        assertFalse(player.z0())
        // Drives the preview through pause, stop and destroy before checking that playback has
        // ended.
        preview.pause().stop().destroy()
        assertTrue(player.j.n.D)
        assertFalse(player.j.n.o.isAlive)
        assertEquals(1, player.B0())
        assertTrue(player.J.isEmpty())
    }

    @Test
    fun backToSameVideoKeepsItsMedia() {
        // Same order as above: page 0 is the video and page 1 the image.
        statuses("WhatsApp/Media/.Statuses", "a.jpg", "b.mp4")
        val preview = openAt(0)
        val player = preview.player()
        val source = player.j.n.playlist.single()
        preview.select(1)
        preview.select(0)
        // assertSame requires the very same item object, not an equal one built again.
        assertSame(source, player.j.n.playlist.single())
        assertTrue(player.z0())
    }

    @Test
    fun swipedAwayVideoPagesStopListening() {
        // Times rise from a to d, so the pages run d.mp4, c.mp4, b.mp4, a.mp4, and every page is a
        // video.
        statuses("WhatsApp/Media/.Statuses", "a.mp4", "b.mp4", "c.mp4", "d.mp4")
        val preview = openAt(0)
        (1..3).forEach { preview.select(it) }
        val shown = (0 until preview.pager.childCount).map { preview.pager.getChildAt(it) as zs0 }
        val player = shown.first().a as ie0
        // ViewPager keeps only pages near the current one attached. Pages swiped out of range must
        // have dropped their listeners, leaving one per attached page.
        assertEquals(shown.size, player.j.listeners.size)
    }
}
