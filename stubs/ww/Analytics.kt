// Stand-in for the analytics SDK's internals that the app's start calls inline (jy, vy, dx, oz, t00, k50; c30 is
// in c30.java). Settings are kept, each task given to dx.g() runs, nothing is sent.
package ww

import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean

/** The SDK's application context. */
object jy {
    var a: Context? = null
}

/** The SDK's settings: a the key in use, b the key given by the app. */
class vy {
    var a: String? = null
    var b: String? = null

    companion object {
        private val instance = vy()
        fun a() = instance
    }
}

/** The agent: g() runs the tasks that the factories below make; each keeps its arguments in settings. */
class dx {
    val settings = HashMap<String, List<Any?>>()

    fun g(task: Runnable) = task.run()

    companion object {
        @JvmField
        val p = AtomicBoolean()
        private val instance = dx()

        fun m() = instance
        fun a(agent: dx, millis: Long, extra: Any?) = keep(agent, "a", millis, extra)
        fun b(agent: dx, context: Context, modules: List<Any>) = keep(agent, "b", context, modules)
        fun c(agent: dx, value: Int, context: Context) = keep(agent, "c", value, context)
        fun e(agent: dx, flag: Boolean) = keep(agent, "e", flag)
        fun f(agent: dx, first: Boolean, second: Boolean) = keep(agent, "f", first, second)

        private fun keep(agent: dx, key: String, vararg values: Any?) = Runnable { agent.settings[key] = values.toList() }
    }
}

/** The SDK's log: a switches it on, b is the lowest priority written. */
object oz {
    @JvmField
    var a = true
    @JvmField
    var b = Log.VERBOSE

    fun b(priority: Int, tag: String, message: String) {
        if (a && priority >= b) Log.println(priority, tag, message)
    }
}

/** Start-up hook that runs before the agent registers; the stand-in has nothing to prepare. */
object t00 {
    fun a() {}
}

/** One provider of the SDK: l() subscribes an observer; r marks it started. */
class k50p {
    val observers = ArrayList<Any>()
    var r = false

    fun l(observer: Any) {
        observers.add(observer)
    }
}

/** The SDK's providers, each of which the app hands one of the c30 observers. */
class k50 {
    val a = k50p(); val b = k50p(); val c = k50p(); val d = k50p(); val e = k50p(); val f = k50p(); val g = k50p()
    val h = k50p(); val i = k50p(); val j = k50p(); val k = k50p(); val l = k50p(); val n = k50p(); val o = k50p()
    val p = k50p()

    companion object {
        private val instance = k50()
        fun a() = instance
    }
}
