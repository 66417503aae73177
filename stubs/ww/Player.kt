// Stand-in for the media player's internals (ExoPlayer 2.12, not served) that MessagePagerAdapter calls inline.
// No renderer is rebuilt: the player keeps the state that the adapter reads and writes (playlist of sources with
// their URI, playWhenReady, repeat mode, state 1 idle / 2 buffering / 3 ready / 4 ended, position) and runs
// messages 17 (set sources), 0 (prepare) and 7 (release) on a real playback thread. No decoding, no drawing.
package ww

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.Surface
import android.widget.FrameLayout
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeoutException

/** The player interface; a its listener, b and c its video and text components. */
interface zd0 {
    interface a {
        fun a(error: Exception)
    }

    interface b
    interface c
}

/** The player that MessagePagerAdapter forwards to. */
interface fd0 {
    fun b(): wd0
    fun V0(): Boolean
    fun R0(): xp0
    fun X0(): ls0
    fun a1(): zd0.b
    fun getDuration(): Long
    fun x0(): Long
    fun W0(): Long
    fun G0(): Int
    fun K0(): Long
    fun N0(): Int
    fun Y0(index: Int): Int
    fun T0(): ke0
    fun H0(): ed0
    fun U0(): Looper
    fun B0(): Int
    fun z0(): Boolean
    fun E0(): Int
    fun P0(): Int
    fun L0(): Int
    fun S0(): Int
    fun v0(): Int
    fun J0(): zd0.c
    fun Z0(): Long
    fun hasPrevious(): Boolean
    fun w0(): Boolean
    fun hasNext(): Boolean
    fun C0(): Boolean
    fun y0(win: Int, position: Long)
    fun D0(listener: zd0.a)
    fun I0(playWhenReady: Boolean)
    fun O0(repeatMode: Int)
    fun F0(listener: zd0.a)
    fun A0(shuffleModeEnabled: Boolean)
}

/** The simple player: j the player, t u v w x its audio, volume and lock managers. */
class ie0(builder: b) : zd0, zd0.b, zd0.c {
    /** The builder; o marks it built. */
    class b(val a: Context) {
        var o = false
    }

    val j = gd0(builder.a)
    val s = Any() // the analytics collector: nothing is collected
    val t = Switch()
    val u = AudioFocus()
    val v = Volume(builder.a)
    val w = Switch()
    val x = Switch()
    var y: Surface? = null
    var z = false
    var N = false
    var J: List<Any> = emptyList()
    private val parameters = wd0(1f)
    val duration: Long get() = yc0.TIME_UNSET

    fun r() = check(Looper.myLooper() == j.w) { "Player is accessed on the wrong thread" }
    fun p(reset: Boolean) {
        r()
        j.F = j.F.g(1).e(null)
    }

    fun q(playWhenReady: Boolean, command: Int, reason: Int) {
        j.F = j.F.copy(f = playWhenReady && command != -1)
    }

    fun i() {} // no surface callbacks are set
    fun I0(playWhenReady: Boolean) {
        r()
        val command = u.d(playWhenReady, j.F.d)
        q(playWhenReady, command, g(playWhenReady, command))
    }

    fun O0(repeatMode: Int) = j.O0(repeatMode)
    fun M0() = j.F.d == 3 && j.F.f
    fun z0() = j.F.f
    fun y0(window: Int, positionMs: Long) {
        r()
        if (window < 0 || (!j.F.a.q() && window >= j.F.a.e)) throw md0(j.F.a, window, positionMs)
        j.F.o = yc0.a(positionMs)
    }

    fun G0() = j.c()
    fun b() = parameters
    fun V0() = j.F.d == 2
    fun R0() = xp0()
    fun X0() = ls0()
    fun W0() = j.Z0()
    fun K0() = yc0.b(j.F.n)
    fun N0() = j.c()
    fun T0() = j.F.a
    fun H0() = ed0()
    fun B0() = j.F.d
    fun E0() = j.repeatMode
    fun P0() = 0
    fun L0() = -1
    fun S0() = -1
    fun v0() = if (hasNext()) G0() + 1 else -1
    fun Z0() = j.Z0()
    fun hasPrevious() = G0() > 0
    fun hasNext() = G0() + 1 < j.F.a.e
    fun w0() = false
    fun C0() = j.z
    fun D0(listener: zd0.a) {
        j.listeners.add(listener)
    }

    /** A noisy-audio or lock manager: d whether it is wanted; there is no device lock to take or free here. */
    class Switch {
        var d = false
        fun a(enabled: Boolean) {
            d = enabled
        }

        fun a() {}
    }

    /** Audio focus: c its listener; there is no other app to share the focus with, so it is always given. */
    class AudioFocus {
        var c: Any? = null

        /** Returns 1 to play, -1 not to play. */
        fun d(playWhenReady: Boolean, state: Int) = if (playWhenReady) 1 else -1

        fun a() {}
    }

    /** Listens for volume changes (there is no volume to follow here); i marks it unregistered. */
    class Volume(val a: Context) {
        val e = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {}
        }
        var i = false

        init {
            a.registerReceiver(e, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
        }
    }

    companion object {
        fun g(playWhenReady: Boolean, command: Int) = if (playWhenReady && command != 1) 2 else 1
    }
}

/** The player: F its playback info, s its playlist, n its internal player, l its event handler on looper w. */
class gd0(context: Context) {
    /** A playlist entry: uid and timeline. */
    class a(val a: Any, val b: ke0)

    /** Playback info: a timeline, b period, d state, f playWhenReady, n buffered and o current position (us). */
    data class Info(val a: ke0, val b: Any, val d: Int, val error: Exception?, val f: Boolean, var n: Long, var o: Long, var p: Long) {
        fun e(error: Exception?) = copy(error = error)
        fun g(state: Int) = copy(d = state)
        fun a(period: Any) = copy(b = period)
    }

    class Order(val length: Int) {
        fun f(index: Int, count: Int) = Order(length + count)
    }

    class Renderer(private val trackType: Int) {
        fun x() = trackType
    }

    val w: Looper = Looper.myLooper() ?: Looper.getMainLooper()
    val l = Handler(w)
    val j = arrayOf(Renderer(2), Renderer(1))
    val s = ArrayList<a>()
    val t = false
    var E = Order(0)
    var z = false
    var A = 0
    var F = Info(ke0(0), Any(), 1, null, false, 0L, 0L, 0L)
    var repeatMode = 0
    val listeners = CopyOnWriteArrayList<zd0.a>()
    val v: Any? = null
    val x = Meter()
    val n = id0(this)

    fun c() = 0
    fun Z0() = yc0.b(F.o)
    fun j(from: Int, to: Int) {
        for (i in to - 1 downTo from) s.removeAt(i)
        E = Order(E.length - (to - from))
    }

    fun d(timeline: ke0, window: Int, positionMs: Long): Long? =
        if (timeline.q()) null else yc0.a(if (positionMs == yc0.TIME_UNSET) 0L else positionMs)

    fun f(info: Info, timeline: ke0, positionUs: Long?) = info.copy(a = timeline, o = positionUs ?: 0L)
    fun m(info: Info, discontinuity: Boolean, reason: Int, timelineReason: Int, playWhenReadyReason: Int, seekProcessed: Boolean) {
        F = info
        A--
    }

    fun g(invocation: (zd0.a) -> Unit) = listeners.forEach(invocation)
    fun F0(listener: zd0.a) {
        listeners.remove(listener)
    }

    fun O0(repeatMode: Int) {
        this.repeatMode = repeatMode
    }

    fun A0(enabled: Boolean) {
        z = enabled
    }

    class Meter {
        val listeners = ArrayList<Any>()
        fun d(listener: Any) = listeners.remove(listener)
    }
}

/** The internal player on the playback thread o; D marks it released. */
class id0(private val player: gd0) : Handler.Callback {
    /** Message 17's content: the new playlist. */
    class a(val a: List<td0.c>, val b: gd0.Order, val c: Int, val d: Long, extra: Any?)

    class Handle(val a: Handler) {
        fun b(what: Int, obj: Any?): Message = a.obtainMessage(what, obj)
        fun c(what: Int) = a.sendEmptyMessage(what)
    }

    val o = HandlerThread("Playback").apply { start() }
    val n = Handle(Handler(o.looper, this))
    @Volatile
    var D = false
    @Volatile
    var playlist: List<td0.c> = emptyList()

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            17 -> playlist = (msg.obj as a).a
            // Nothing is decoded, so a prepared playlist is ready at once.
            0 -> if (playlist.isNotEmpty()) player.l.post { if (player.F.d == 2) player.F = player.F.g(3) }
            7 -> {
                synchronized(this) {
                    D = true
                    (this as Object).notifyAll()
                }
                o.quit()
            }
        }
        return true
    }
}

/** The playlist: c one of its entries, a its source and b its uid. */
class td0 {
    class c(val a: kp0, useLazyPreparation: Boolean) {
        val b = Any()
    }
}

/** A timeline of e windows. */
open class ke0(@JvmField val e: Int) {
    fun q() = e == 0
    fun a(shuffleModeEnabled: Boolean) = if (q()) -1 else 0
}

/** The playlist's timeline. */
class be0(entries: List<gd0.a>, order: gd0.Order) : ke0(entries.size)

class md0(val timeline: ke0, val window: Int, val positionMs: Long) : IllegalStateException("Illegal seek position")

object yc0 {
    const val TIME_UNSET = -9223372036854775807L
    fun a(ms: Long) = if (ms == TIME_UNSET) ms else ms * 1000
    fun b(us: Long) = if (us == TIME_UNSET) us else us / 1000
}

object at0 {
    fun f(expression: Boolean) = check(expression)
    fun b(expression: Boolean) = require(expression)
}

/** A media item: a its id, b its playback properties. */
class nd0(val a: String, val clipping: Clipping, val b: d, val metadata: od0, tag: Any?) {
    class Clipping(val start: Long, val end: Long)
    class c(val a: UUID, val b: Uri?, val c: Map<String, String>, val d: Boolean, val e: Boolean, val f: Boolean, val g: List<Int>, val h: ByteArray?)
    class d(val a: Uri, mimeType: String?, val c: c?, streamKeys: List<Any>, cacheKey: String?, subtitles: List<Any>, ads: Uri?, tag: Any?, extra: Any?)

    companion object {
        fun b(start: Long, end: Long, relative: Boolean, live: Boolean, startsAtKeyFrame: Boolean, extra: Any?) = Clipping(start, end)
    }
}

class od0(val a: String?, val b: Any?)

/** A media source; n its timeline, of one window until it is prepared. */
open class kp0 {
    val n = ke0(1)
}

/** A progressive media source for the item a. */
class pp0(val a: nd0, dataSources: gu0, extractors: th0, val drm: bh0, policy: ju0, continueLoadingBytes: Int) : kp0()

class gu0(val context: Context, val userAgent: String)
class th0
class ju0
class iu0(val userAgent: String, listener: Any?)
object jd0 {
    const val a = "ExoPlayerLib/2.12.1"
}

/** A DRM license callback; d its request headers. */
class ih0(val url: String, val forceDefaultUrl: Boolean, val dataSources: iu0) {
    val d = HashMap<String, String>()
}

/** The DRM session manager; a the one for content without DRM. */
open class bh0 {
    companion object {
        @JvmField
        val a = bh0()
    }
}

/** A DRM session manager for a scheme; m its sessions, v its mode, w its offline key set id. */
class wg0(val uuid: UUID, provider: rg0, callback: ih0, parameters: HashMap<String, String>, multiSession: Boolean,
          sessionTypes: IntArray, playClear: Boolean, policy: ju0, keepAliveMs: Long, extra: Any?) : bh0() {
    val m = ArrayList<Any>()
    var v = 0
    var w: ByteArray? = null
}

class rg0 {
    companion object {
        @JvmField
        val a = rg0()
    }
}

object rv0 {
    @JvmField
    val a = Build.VERSION.SDK_INT
}

class wd0(val speed: Float)
class xp0
class ls0
class ed0

object wb0 {
    @JvmField
    val a: (zd0.a) -> Unit = { it.a(TimeoutException("Player release timed out.")) }
}

/** The player view: a the player shown. */
class zs0(context: Context) : FrameLayout(context) {
    var a: zd0? = null
        private set
    private var controller = true

    fun setUseController(use: Boolean) {
        controller = use
    }

    // Like a player view, it listens to the player it shows until another player or none is set.
    private val listener = object : zd0.a {
        override fun a(error: Exception) {}
    }

    fun setPlayer(player: zd0?) {
        (a as? ie0)?.j?.F0(listener)
        a = player
        (player as? ie0)?.D0(listener)
    }
}
