package ww

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object Logger {
    val printers = CopyOnWriteArrayList<DefaultLogPrinter>()

    /** Hands the line to every printer. */
    fun log(message: String) = printers.forEach { it.print(message) }
}

/** Writes log lines to android.util.Log. */
class DefaultLogPrinter(private val tag: String = "WhatsWeb") {
    fun print(message: String) {
        Log.d(tag, message)
    }
}
