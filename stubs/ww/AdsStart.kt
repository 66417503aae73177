// Stand-in for the mobile ads SDK's start-up internals that the app's start calls inline (sy4, jk1, lx4, r71,
// ry4, q91, g91, dw4, iy0.W2, dv1, ty4, uy4, ky0, ly0; dk1 is in dk1.java). There is no ad service: the start
// sequence completes at once, and each listener queued in sy4.a is told so once.
package ww

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

/** An initialisation status, handed to the listeners. */
open class ky0

/** An initialisation listener. */
interface ly0 {
    fun a(event: ky0)
}

/** The ads settings manager: a queued listeners, b its lock, d start under way, e started, c the service. */
class sy4 {
    val a = ArrayList<ly0>()
    val b = Any()
    var d = false
    var e = false
    val c = lx4()
    var h: ty4? = null
    var context: Context? = null

    fun a(): ky0 = h ?: ty4(this)

    /** The settings to hand to the service for the given app id. */
    fun a(appId: String?): Map<String, String?> = mapOf("appId" to appId)

    /** The SDK's version. */
    fun b(): String = "19.8.0"

    fun d(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = sy4()
        fun e() = instance
    }
}

/** The ads service: keeps what it is given and completes its start-up at once. */
class lx4 {
    var settings: Any? = null
    var adapterCreator: jk1? = null
    var initialized = false

    fun m4(settings: Any?) {
        this.settings = settings
    }

    fun T4(creator: jk1) {
        adapterCreator = creator
    }

    fun initialize() {
        initialized = true
    }

    fun R3(appId: String?, callback: r71) = callback.a()
}

/** The adapter creator handed to the service. */
class jk1

/** The service's completion callback, wrapping the manager's. */
class r71(private val callback: ry4) {
    fun a() = callback.a()
}

/** Marks the start-up done and tells every queued listener once. */
class ry4(private val manager: sy4, private val context: Context) {
    fun a() = synchronized(manager.b) {
        manager.d = false
        manager.e = true
        val status = manager.a()
        manager.a.forEach { it.a(status) }
        manager.a.clear()
    }
}

/** A flag with its default value. */
class g91<T>(val a: T)

/** The SDK's flags. */
object q91 {
    @JvmField
    val a3 = g91(true)

    fun a(context: Context) {}
}

/** The flag reader: with no server, each flag reads its default. */
class dw4 {
    val f = this

    fun <T> a(flag: g91<T>): T = flag.a

    companion object {
        @JvmField
        val j = dw4()
    }
}

/** The SDK's main-thread handler. */
object dv1 {
    @JvmField
    val b = Handler(Looper.getMainLooper())
}

/** The status given when the SDK's start-up is unavailable. */
class ty4(manager: sy4) : ky0()

/** Tells one listener the manager's status. */
class uy4(private val manager: sy4, private val listener: ly0) : Runnable {
    override fun run() = listener.a(manager.a())
}

/** SDK utilities: W2 logs a warning (ads); c runs a task on an executor (remote config). */
object iy0 {
    fun W2(message: String) {
        Log.w("Ads", message)
    }
}
