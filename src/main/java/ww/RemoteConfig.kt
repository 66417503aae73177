package ww

/** Gives remote-config default values by key. */
interface RemoteConfigDefaults {
    fun defaults(): Map<String, Any>
}

/** The app's remote-config keys and their defaults. */
object AppRemoteConfig : RemoteConfigDefaults {
    const val AD_ENABLED = "ad_enabled"

    override fun defaults(): Map<String, Any> = mapOf(AD_ENABLED to false)
}

object RemoteConfigManager {
    var remoteConfig: oh6? = null
    val minimumFetchInterval = 3600L

    fun getString(key: String): String = checkNotNull(remoteConfig) { "Please call init first." }.e(key)
}

/** Fetches and activates the remote values. */
object RemoteConfigFetchTask : Runnable {
    override fun run() {
        val activated = RemoteConfigManager.remoteConfig?.b()
        Logger.log(" remote config fetched, activated $activated")
    }
}

class AdManager {
    /** Whether ads are shown, as the remote config says. */
    fun isAdEnabled() = RemoteConfigManager.getString(AppRemoteConfig.AD_ENABLED).toBoolean()

    companion object {
        val instance = AdManager()
    }
}
