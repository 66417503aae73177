/*
 * Shows a pager of home items, drawing image messages with Glide and video messages in player
 * views that share one player. The pager reads its pages from items, and instantiateItem builds
 * one view per page. setPrimaryItem attaches the shared player only to the primary video page,
 * loading a new single-source playlist when that page's path differs from currentPath; for any
 * other page it turns playWhenReady off. The adapter also implements fd0 by forwarding its calls
 * to that player. As a lifecycle observer it clears playWhenReady on pause and tears the player
 * down on destroy.
 */
package com.lannera.messagesaver.ui.adapter

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.lannera.messagesaver.model.Message
import com.lannera.messagesaver.model.enums.HomeEnum
import com.lannera.messagesaver.model.enums.MessageEnum
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.google.common.primitives.Ints
import ww.*

class MessagePagerAdapter(
    activity: FragmentActivity,
    // the builder may only be built once
    private val player: ie0 = ie0.b(activity).run {
        at0.f(!o)
        o = true
        // This one ie0 serves every page and every fd0 method below, so only one video plays at a
        // time.
        ie0(this)
    }
) :
    PagerAdapter(), DefaultLifecycleObserver,
    fd0 {

    // Path of the video loaded in the shared player, so setPrimaryItem() can skip rebuilding the source when
    // the same page becomes primary again.
    private var currentPath: String? = null

    // Read again on each setPrimaryItem call, so a video is only loaded or attached while the
    // activity is at least RESUMED.
    private val lifecycle: Lifecycle = activity.lifecycle

    // Registered as a lifecycle observer so onPause() turns playWhenReady off and onDestroy()
    // releases the player.
    init {
        lifecycle.addObserver(this)
        // Starts with playWhenReady on and repeat mode 2; the I0 and O0 overrides below forward
        // the same settings.
        player.I0(true)
        player.O0(2)
    }

    // Replacing this list does not redraw pages by itself; the pager rereads count and pages only
    // after a data-set change notification, and getItemPosition then makes it rebuild them all.
    var items: List<ListItem<HomeEnum>> = emptyList()

    override fun getCount(): Int = this.items.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A page's key is its own view, because instantiateItem() returns the view it added.
        return obj == view
    }

    // Because getItemPosition() returns POSITION_NONE, any refresh rebuilds every page, even for unchanged items.
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getOrNull turns an out-of-range position into null, which falls to the else branch and
        // yields an empty View.
        val item = items.getOrNull(position)
        val homeEnum: HomeEnum? = item?.dataType
        val view: View = when (homeEnum) {
            HomeEnum.STATUS, HomeEnum.LOCAL_STATUS -> {
                // A STATUS or LOCAL_STATUS match implies item is non-null; data that is not a
                // Message throws ClassCastException here.
                val message = item?.data as Message
                when (message.type) {
                    MessageEnum.IMAGE -> {
                        ImageView(container.context).apply {
                            // center inside, scaling only
                            Glide.with(context).load(message.imageUri).centerInside().into(this)
                        }
                    }
                    MessageEnum.VIDEO -> {
                        zs0(container.context).apply {
                            // No player is set here; setPrimaryItem() attaches the shared player only to the
                            // primary video page.
                            setUseController(false)
                        }
                    }
                }
            }
            else -> View(container.context)
        }
        // The view is both added to the container and returned as the page key, which
        // isViewFromObject and destroyItem rely on.
        container.addView(view)
        return view
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        // Keys are always the Views from instantiateItem; anything else returns without touching
        // the player.
        val view = obj as? View ?: return

        // Lifecycle states compare by order, so CREATED or STARTED return here: a page that
        // becomes primary while paused neither loads nor attaches a video, and it also skips the
        // pause at the end.
        if (lifecycle.currentState < Lifecycle.State.RESUMED) return

        // A missing item gives null data, which takes the else branch and reaches the pause below.
        val data = items.getOrNull(position)?.data

        when (data) {
            is Message -> {
                if (view is zs0 && data.type == MessageEnum.VIDEO) {
                    // Example: video A is primary, then an image page, then A again; the image
                    // page pauses the player but leaves currentPath as A, so the return to A skips
                    // this rebuild and keeps the loaded source.
                    if (currentPath != data.path) {
                        currentPath = data.path
                        // The view is detached before the source changes and is attached again at
                        // the end of this branch.
                        view.setPlayer(null)
                        player.p(false)

                        // build a progressive media source for the path
                        val context = container.context
                        val path = data.path
                        // versionName stays "?" when the package lookup throws, and it becomes
                        // null if the package info holds none, which the template prints as
                        // "null".
                        var versionName: String? = "?"
                        try {
                            val packageName = context.packageName
                            versionName = context.packageManager.getPackageInfo(packageName, 0).versionName
                        } catch (e: PackageManager.NameNotFoundException) {
                        }
                        val release = Build.VERSION.RELEASE
                        // Example: versionName "1.2" on Android release "11" yields
                        // com.example.viewer/1.2 (Linux;Android 11) ExoPlayerLib/2.12.1.
                        val userAgent = "com.example.viewer/$versionName (Linux;Android $release) ExoPlayerLib/2.12.1"
                        val dataSourceFactory = gu0(context, userAgent)
                        val extractorsFactory = th0()
                        val errorPolicy = ju0()
                        // The same parsed URI feeds the playback properties and, as a string, the
                        // media id that requireNonNull checks.
                        val uri = Uri.parse(path)
                        val playbackProperties = nd0.d(
                            uri, null, null, Collections.emptyList(), null,
                            Collections.emptyList(), null, null, null
                        )
                        val mediaId = uri.toString()
                        Objects.requireNonNull(mediaId)
                        val clipping = nd0.b(0L, Long.MIN_VALUE, false, false, false, null)
                        val mediaItem = nd0(mediaId, clipping, playbackProperties, od0(null, null), null)
                        val drm = mediaItem.b.c
                        val drmSessionManager: bh0
                        // A DRM session manager is built only for a DRM configuration with a
                        // license URI when rv0.a is at least JELLY_BEAN_MR2; otherwise the no-DRM
                        // manager is used.
                        if (drm != null && drm.b != null && rv0.a >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            val httpFactory = iu0(jd0.a, null)
                            val drmCallback = ih0(drm.b.toString(), drm.f, httpFactory)
                            // Each key-value pair from drm.c is copied into drmCallback.d under
                            // that map's own lock; a null key or value throws before it is stored.
                            for ((key, value) in drm.c) {
                                Objects.requireNonNull(key)
                                Objects.requireNonNull(value)
                                synchronized(drmCallback.d) {
                                    drmCallback.d.put(key, value)
                                }
                            }
                            Objects.requireNonNull(drm.a)
                            val sessionTypes = Ints.toArray(drm.g)
                            // Every session type must equal 1 or 2 for at0.b to pass; the manager
                            // receives a clone, so later edits to sessionTypes don't reach it.
                            for (sessionType in sessionTypes) {
                                at0.b(sessionType == 2 || sessionType == 1)
                            }
                            val sessionManager = wg0(
                                drm.a, rg0.a, drmCallback, HashMap(), drm.d,
                                sessionTypes.clone(), drm.e, ju0(), 300000L, null
                            )
                            drmSessionManager = sessionManager
                            val keySetId = drm.h
                            // The key set id is copied, so the manager does not share the array
                            // held in drm.h; null stays null.
                            val keySetIdCopy = if (keySetId != null) Arrays.copyOf(keySetId, keySetId.size) else null
                            at0.f(sessionManager.m.isEmpty())
                            sessionManager.v = 0
                            sessionManager.w = keySetIdCopy
                        } else {
                            drmSessionManager = bh0.a
                        }
                        val mediaSource = pp0(mediaItem, dataSourceFactory, extractorsFactory, drmSessionManager, errorPolicy, 1048576)

                        // replace the playlist with the new source
                        player.r()
                        Objects.requireNonNull(player.s)
                        val playerImpl = player.j
                        // The playlist is built from exactly one source, so the loops below each
                        // run once and the single holder goes in at index 0.
                        val mediaSources: List<kp0> = Collections.singletonList(mediaSource)
                        for (i in mediaSources.indices) {
                            Objects.requireNonNull(mediaSources[i])
                        }
                        playerImpl.c()
                        playerImpl.Z0()
                        playerImpl.A++
                        if (!playerImpl.s.isEmpty()) {
                            playerImpl.j(0, playerImpl.s.size)
                        }
                        val holders = ArrayList<td0.c>()
                        for (i in mediaSources.indices) {
                            val holder = td0.c(mediaSources[i], playerImpl.t)
                            holders.add(holder)
                            playerImpl.s.add(i, gd0.a(holder.b, holder.a.n))
                        }
                        val shuffleOrder = playerImpl.E.f(0, holders.size)
                        playerImpl.E = shuffleOrder
                        val timeline = be0(playerImpl.s, shuffleOrder)
                        if (!timeline.q() && -1 >= timeline.e) {
                            throw md0(timeline, -1, yc0.TIME_UNSET)
                        }
                        val windowIndex = timeline.a(playerImpl.z)
                        val playbackInfo = playerImpl.f(
                            playerImpl.F, timeline,
                            playerImpl.d(timeline, windowIndex, yc0.TIME_UNSET)
                        )
                        var state = playbackInfo.d
                        if (windowIndex != -1 && state != 1) {
                            // Example: one source, windowIndex 0 and a state other than 1 give
                            // state 2; an empty timeline would give 4, while a state of 1 or a
                            // windowIndex of -1 keeps the state as it is.
                            state = if (!timeline.q() && windowIndex < timeline.e) 2 else 4
                        }
                        val newPlaybackInfo = playbackInfo.g(state)
                        playerImpl.n.n.b(
                            17,
                            id0.a(holders, playerImpl.E, windowIndex, yc0.a(yc0.TIME_UNSET), null)
                        ).sendToTarget()
                        playerImpl.m(newPlaybackInfo, false, 4, 0, 1, false)

                        // start from the beginning
                        player.y0(player.G0(), 0L)

                        // prepare playback
                        player.r()
                        val playWhenReady = player.z0()
                        val playerCommand = player.u.d(playWhenReady, 2)
                        player.q(playWhenReady, playerCommand, ie0.g(playWhenReady, playerCommand))
                        val currentInfo = playerImpl.F
                        // This prepare step runs only when the stored state is 1; it passes null
                        // to e, moves to state 4 for an empty timeline or 2 otherwise, and bumps A
                        // before sending the message.
                        if (currentInfo.d == 1) {
                            val withoutError = currentInfo.e(null)
                            val preparing = withoutError.g(if (withoutError.a.q()) 4 else 2)
                            playerImpl.A++
                            playerImpl.n.n.a.obtainMessage(0).sendToTarget()
                            playerImpl.m(preparing, false, 4, 1, 1, false)
                        }
                    } else if (player.M0().not()) {
                        // The same video is primary again, so nothing is rebuilt; I0(true) is
                        // called only when M0() is false and player.j.F.f is false, turning
                        // playWhenReady back on.
                        player.r()
                        if (!player.j.F.f) {
                            player.I0(true)
                        }
                    }
                    // Every video path ends here: the view is attached to the shared player and
                    // the return skips the pause below.
                    view.setPlayer(player)
                    return
                }
            }
            else -> {
                // ignore
            }
        }
        // Reached for image pages, blank pages and missing items; playWhenReady is turned off only
        // if M0() is true, and the loaded source and currentPath are left as they are.
        if (player.M0()) {
            player.I0(false)
        }

    }

    // A removed video page stops listening to the shared player.
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? zs0)?.setPlayer(null)
        (obj as? View)?.run { container.removeView(this) }
    }

    // This and the following fd0 methods forward to the shared player, so a caller sees the same
    // playback whichever page is shown; several that reach into player.j call player.r() first, as
    // setPrimaryItem does.
    override fun b(): wd0 = player.b()

    override fun V0(): Boolean = player.V0()

    override fun R0(): xp0 = player.R0()

    override fun X0(): ls0 = player.X0()

    override fun a1(): zd0.b = player

    override fun getDuration(): Long = player.duration

    override fun x0(): Long {
        player.r()
        return yc0.b(player.j.F.o)
    }

    override fun W0(): Long = player.W0()

    override fun G0(): Int = player.G0()

    override fun K0(): Long = player.K0()

    override fun N0(): Int = player.N0()

    override fun Y0(index: Int): Int {
        player.r()
        return player.j.j[index].x()
    }

    override fun T0(): ke0 = player.T0()

    override fun H0(): ed0 = player.H0()

    override fun U0(): Looper = player.j.w

    override fun B0(): Int = player.B0()

    override fun z0(): Boolean = player.z0()

    override fun E0(): Int = player.E0()

    override fun P0(): Int = player.P0()

    override fun L0(): Int = player.L0()

    override fun S0(): Int = player.S0()

    override fun v0(): Int = player.v0()

    override fun J0(): zd0.c = player

    override fun Z0(): Long = player.Z0()

    override fun hasPrevious(): Boolean = player.hasPrevious()

    override fun w0(): Boolean = player.w0()

    override fun hasNext(): Boolean = player.hasNext()

    override fun C0(): Boolean = player.C0()

    override fun y0(win: Int, position: Long) = player.y0(win, position)

    override fun onPause(owner: LifecycleOwner) {
        // Only playWhenReady is cleared; the source and currentPath stay, so a later primary call
        // for the same video takes the branch that keeps the source.
        player.I0(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The observer is removed first, so no further lifecycle callbacks reach the player being
        // released.
        owner.lifecycle.removeObserver(this)

        // release the player
        player.r()
        player.t.a(false)
        val volumeManager = player.v
        // The receiver is unregistered only while volumeManager.i is false, and i is set right
        // after, so a second pass would not unregister it again.
        if (!volumeManager.i) {
            volumeManager.a.unregisterReceiver(volumeManager.e)
            volumeManager.i = true
        }
        player.w.d = false
        player.w.a()
        player.x.d = false
        player.x.a()
        player.u.c = null
        player.u.a()
        val playerImpl = player.j
        val internalPlayer = playerImpl.n
        // wait until the playback thread has been released
        val released: Boolean = synchronized(internalPlayer) {
            // The calling thread blocks only if internalPlayer.D is false and its thread is alive:
            // message 7 is sent, then the loop waits on internalPlayer's monitor until D becomes
            // true. Otherwise released is simply true.
            if (!internalPlayer.D && internalPlayer.o.isAlive) {
                internalPlayer.n.c(7)
                var interrupted = false
                while (!internalPlayer.D) {
                    try {
                        (internalPlayer as java.lang.Object).wait()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
                // Interrupts are caught so the wait can finish, and the thread's interrupt flag is
                // then set again so callers can still see it.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                internalPlayer.D
            } else {
                true
            }
        }
        if (!released) {
            playerImpl.g(wb0.a)
        }
        // A null token makes Handler.removeCallbacksAndMessages drop every pending callback and
        // message on playerImpl.l.
        playerImpl.l.removeCallbacksAndMessages(null)
        val collector = playerImpl.v
        if (collector != null) {
            playerImpl.x.d(collector)
        }
        var playbackInfo = playerImpl.F.g(1)
        playerImpl.F = playbackInfo
        playbackInfo = playbackInfo.a(playbackInfo.b)
        playerImpl.F = playbackInfo
        playbackInfo.n = playbackInfo.p
        playerImpl.F.o = 0L
        player.i()
        val surface = player.y
        // The surface is released only when player.z is true, but the reference is cleared in both
        // cases.
        if (surface != null) {
            if (player.z) {
                surface.release()
            }
            player.y = null
        }
        if (player.N) {
            throw NullPointerException()
        }
        player.J = Collections.emptyList()
    }

    override fun D0(listener: zd0.a) {
        player.D0(listener)
    }

    override fun I0(playWhenReady: Boolean) {
        player.I0(playWhenReady)
    }

    override fun O0(repeatMode: Int) {
        player.r()
        player.j.O0(repeatMode)
    }

    override fun F0(listener: zd0.a) {
        player.j.F0(listener)
    }

    override fun A0(shuffleModeEnabled: Boolean) {
        player.r()
        player.j.A0(shuffleModeEnabled)
    }
}
