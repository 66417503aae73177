package ww

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class BaseApplication : Application()

/** Holds the application for code that has no context of its own. */
class ContextHolder(val application: Application, val tag: String?) {
    companion object {
        @Volatile
        var instance: ContextHolder? = null
    }
}

/** Objects that live only in the app's main process. */
object MainProcess {
    @Volatile
    var component: MainProcessComponent? = null
}

class MainProcessComponent(val parent: Any?, val id: Int)

/** Counts the app's started activities, so that it knows whether it is in the foreground. */
class ActivityLifecycleTracker(private val application: Application) : Application.ActivityLifecycleCallbacks {
    var startedActivities = 0
        private set

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
