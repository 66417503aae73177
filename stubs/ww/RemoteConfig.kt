// Stand-in for the remote-config client's internals that the app's start calls inline (oh6, th6, mh6; the settings
// are applied through play-services-tasks' Tasks.call). There is no server: values are read from the defaults set
// with d(), and a fetch finds nothing new.
package ww

import android.content.Context
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The client: a its context, c its executor. */
class oh6 private constructor(val a: Context) {
    val c: Executor = Executors.newSingleThreadExecutor()
    @Volatile
    var settings: th6? = null
    private val defaults = ConcurrentHashMap<String, String>()

    /** Adds defaults; a key given again takes the new value. */
    fun d(values: Map<String, String>) = defaults.putAll(values)

    /** The value of a key: its default, or "" when it has none. */
    fun e(key: String): String = defaults[key] ?: ""

    /** Fetches and activates: with no server nothing new is found. */
    fun b(): Boolean = false

    companion object {
        private var instance: oh6? = null

        // The real client takes its context from the app's start-up provider; the stand-in asks the process.
        @Synchronized
        fun c(): oh6 = instance ?: oh6(
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
        ).also { instance = it }
    }
}

/** The client's settings: a the minimum fetch interval in seconds. */
class th6(val a: Long) {
    class Builder {
        private var interval = 43200L
        fun b(seconds: Long) = apply { interval = seconds }
        fun a() = th6(interval)
    }

    companion object {
        fun b() = Builder()
    }
}

/** Applies settings to the client. */
class mh6(private val client: oh6, private val settings: th6) : Callable<Unit> {
    override fun call() {
        client.settings = settings
    }
}
