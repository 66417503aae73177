/*
 * Runs the app's one-time process startup inside onCreate, strictly in sequence. It covers Flurry
 * setup guarded by an initialized flag, a shared context holder and the mobile ads setup. Then
 * come MMKV and the saved UI locale, main-process detection and the Koin container. After that,
 * remote config settings are applied three times, with defaults taken from code and from an XML
 * resource, and an interstitial ad load ends the run. Most steps guard shared static state, so a
 * repeat within the same process is skipped or rejected rather than redone, and activity lifecycle
 * tracking is deferred to a main-thread message posted near the end.
 */
package com.lannera

import android.app.ActivityManager
import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Handler
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.tasks.Tasks
import com.lannera.firebase.ad.AppOpenManager
import com.lannera.whatsweb.R
import com.tencent.mmkv.MMKV

import java.io.IOException
import java.util.Locale

import org.koin.core.logger.Level
import org.koin.core.time.measureDuration
import org.koin.dsl.module
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import ww.ActivityLifecycleTracker
import ww.AppAdListener
import ww.AppExecutors
import ww.AppPreferences
import ww.AppRemoteConfig
import ww.BaseApplication
import ww.ContextHolder
import ww.DefaultLogPrinter
import ww.Logger
import ww.MainProcess
import ww.MainProcessComponent
import ww.RemoteConfigDefaults
import ww.RemoteConfigFetchTask
import ww.RemoteConfigManager
import ww.a58
import ww.appModule
import ww.c30
import ww.databaseModule
import ww.dk1
import ww.dv1
import ww.dw4
import ww.dx
import ww.f58
import ww.g58
import ww.g91
import ww.h58
import ww.i58
import ww.iy0
import ww.jk1
import ww.jy
import ww.k50
import ww.k58
import ww.lx4
import ww.m58
import ww.mh6
import ww.networkModule
import ww.oh6
import ww.oz
import ww.p68
import ww.q91
import ww.r71
import ww.repositoryModule
import ww.ry4
import ww.sy4
import ww.t00
import ww.th6
import ww.ty4
import ww.useCaseModule
import ww.uy4
import ww.viewModelModule
import ww.vy
import ww.y48

class WhatsWebApplication : BaseApplication() {

    @JvmField
    var counter = 0

    /**
     * Interstitial ad created with this application as its context when the object is constructed;
     * onCreate later sets its unit id and listener and starts the first load.
     */
    @JvmField
    var adLoader = InterstitialAd(this)

    override fun onCreate() {
        // super.onCreate runs first so BaseApplication's own setup precedes everything below.
        super.onCreate()

        // Flurry initialization
        val flurryModules = ArrayList<Any>()
        if (TextUtils.isEmpty("YOUR_FLURRY_API_KEY")) {
            throw IllegalArgumentException("API key not specified")
        }
        jy.a = applicationContext
        vy.a().b = "YOUR_FLURRY_API_KEY"
        val flurryAgent = dx.m()
        // The flag read here is set only at the end of the else branch, so a second pass through
        // this code logs and skips the whole agent setup.
        if (dx.p.get()) {
            oz.b(Log.VERBOSE, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized")
        } else {
            oz.b(Log.VERBOSE, "FlurryAgentImpl", "Initializing Flurry SDK")
            if (dx.p.get()) {
                oz.b(Log.VERBOSE, "FlurryAgentImpl", "Invalid call to register. Flurry is already initialized")
            }
            t00.a()
            flurryAgent.g(dx.b(flurryAgent, this, flurryModules))
            // Creates the shared static instance lazily under the class lock, so concurrent
            // callers see one object; it is the source of every value pushed into the providers
            // below.
            val flurryConfig = synchronized(c30::class.java) {
                if (c30.p == null) {
                    c30.p = c30()
                }
                c30.p
            }
            val flurryProviders = k50.a()
            // Each provider entry receives one field of that instance through l(); when k50.a()
            // returns null the copying is skipped.
            if (flurryProviders != null) {
                flurryProviders.a.l(flurryConfig.g)
                flurryProviders.b.l(flurryConfig.h)
                flurryProviders.c.l(flurryConfig.e)
                flurryProviders.d.l(flurryConfig.f)
                flurryProviders.e.l(flurryConfig.k)
                flurryProviders.f.l(flurryConfig.c)
                flurryProviders.g.l(flurryConfig.d)
                flurryProviders.h.l(flurryConfig.j)
                flurryProviders.i.l(flurryConfig.a)
                flurryProviders.j.l(flurryConfig.i)
                flurryProviders.k.l(flurryConfig.b)
                flurryProviders.l.l(flurryConfig.l)
                flurryProviders.n.l(flurryConfig.m)
                flurryProviders.o.l(flurryConfig.n)
                flurryProviders.p.l(flurryConfig.o)
            }
            val flurrySettings = vy.a()
            // Falls back to the value stored in b at the top of this block when a is empty, so a
            // has a value afterwards unless b is empty too.
            if (TextUtils.isEmpty(flurrySettings.a)) {
                flurrySettings.a = flurrySettings.b
            }
            k50.a().f.r = true
            oz.a = false
            oz.b = Log.WARN
            flurryAgent.g(dx.a(flurryAgent, 10000L, null))
            flurryAgent.g(dx.f(flurryAgent, true, false))
            flurryAgent.g(dx.c(flurryAgent, 0, this))
            flurryAgent.g(dx.e(flurryAgent, false))
            // Set only after every g() call above has returned, so an exception earlier leaves the
            // flag false.
            dx.p.set(true)
        }

        // Double-checked creation: the outer test skips locking once the holder exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (ContextHolder.instance == null) {
            synchronized(ContextHolder::class) {
                if (ContextHolder.instance == null) {
                    ContextHolder.instance = ContextHolder(this, null)
                }
            }
        }
        Logger.printers.add(DefaultLogPrinter())

        // Mobile Ads initialization
        val initListener = InitListener
        val mMobileAdsSettingManager = sy4.e()
        // Three cases under the manager's lock b. When d is already true, the listener is only
        // queued, and when e is true, a() is called instead. Otherwise d is set first and the full
        // setup runs, so concurrent or later callers fall into the first case.
        synchronized(mMobileAdsSettingManager.b) {
            if (mMobileAdsSettingManager.d) {
                sy4.e().a.add(initListener)
            } else if (mMobileAdsSettingManager.e) {
                mMobileAdsSettingManager.a()
            } else {
                mMobileAdsSettingManager.d = true
                sy4.e().a.add(initListener)
                try {
                    // Creates the static instance on first use before calling it.
                    if (dk1.b == null) {
                        dk1.b = dk1()
                    }
                    dk1.b.a(this, null)
                    mMobileAdsSettingManager.d(this)
                    mMobileAdsSettingManager.c.m4(mMobileAdsSettingManager.a(null))
                    mMobileAdsSettingManager.c.T4(jk1())
                    mMobileAdsSettingManager.c.initialize()
                    val adsService: lx4 = mMobileAdsSettingManager.c
                    adsService.R3(null, r71(ry4(mMobileAdsSettingManager, this)))
                    q91.a(this)
                    val g: g91<Boolean> = q91.a3
                    // This path is taken only when the flag read through dw4 is false and the
                    // string from b() does not end in "0"; it then logs the message, stores ty4 in
                    // h and posts uy4 with the listener to dv1.b.
                    if (!dw4.j.f.a(g) && !mMobileAdsSettingManager.b().endsWith("0")) {
                        iy0.W2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        mMobileAdsSettingManager.h = ty4(mMobileAdsSettingManager)
                        dv1.b.post(uy4(mMobileAdsSettingManager, initListener))
                    }
                } catch (e: RemoteException) {
                }
            }
        }

        // The constructed object is not stored here.
        AppOpenManager(this)
        // MMKV.initialize must run before any MMKV instance is opened; it is placed ahead of the
        // preference reads below.
        MMKV.initialize(applicationContext)
        val selectedLanguage = AppPreferences.getString("key_default_language_simplified")
        val selectedCountry = AppPreferences.getString("key_default_country_simplified")
        Logger.log(" initAppDefaultLanguage languageSimplified $selectedLanguage")
        // A blank saved language leaves the system locale in place; otherwise language and country
        // form the locale, for example "pt" and "BR" give pt_BR, and an empty country gives a
        // language-only locale.
        if (!selectedLanguage.isBlank()) {
            val mContext = applicationContext
            val mLocale = Locale(selectedLanguage, selectedCountry)
            Logger.log(" updateLanguageConfiguration mContext $mContext mLocale $mLocale")
            val resources = mContext.resources
            val displayMetrics = resources.displayMetrics
            val configuration = resources.configuration
            configuration.locale = mLocale
            // updateConfiguration changes the application context's resources, so later resource
            // lookups through this context use the chosen locale.
            resources.updateConfiguration(configuration, displayMetrics)
        }
        // sInstance is lateinit, so reading it before this assignment throws
        // UninitializedPropertyAccessException.
        sInstance = this

        val myPid = android.os.Process.myPid()
        // Finds the running process entry whose pid equals ours and treats it as main only when
        // its name equals the package name. A secondary process such as "<package>:worker" fails
        // the comparison, and a missing ActivityManager or no matching entry leaves isMain false.
        val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = am?.runningAppProcesses ?: emptyList()
        var isMain = false
        for (pi in processes) {
            if (pi.pid == myPid) {
                isMain = (applicationInfo.packageName == pi.processName)
                break
            }
        }
        if (isMain && MainProcess.component == null) {
            MainProcess.component = MainProcessComponent(null, 1) // only load one time when main process launch
        }

        // Koin startup
        val koinContext = k58()
        // The global context slot can be filled once: check throws IllegalStateException if
        // another start already stored one, and the lock on m58.b keeps two starts from both
        // passing the test.
        synchronized(m58.b) {
            check(m58.a == null) { "A KoinContext is already started" }
            m58.a = koinContext
        }
        val koinApplication = i58(null)
        val scopeRegistry = koinApplication.a.a
        val rootScopeQualifier = p68.d
        val rootScope = p68(rootScopeQualifier, true)
        // Registers the root scope in the registry under the qualifier's key before any module is
        // loaded.
        scopeRegistry.a.put(rootScopeQualifier.a, rootScope)
        val globalContext = m58.a
            ?: throw IllegalStateException("No Koin Context configured. Please use startKoin or koinApplication DSL. ")
        // Hands the new application to the global context stored above.
        globalContext.a(koinApplication)
        val infoLevel = Level.INFO
        // Each of the next phases has two branches: when the logger accepts the level, the same
        // work runs inside measureDuration, which returns the elapsed milliseconds for the log
        // line; otherwise it runs directly.
        if (koinApplication.a.b.e(infoLevel)) {
            koinApplication.a.b.d("[init] declare Android Context")
        }
        // The two modules built from this application are loaded first, ahead of the feature
        // module list.
        koinApplication.a.b(listOf(module(false, false, y48(this))))
        koinApplication.a.b(listOf(module(false, false, a58(this))))
        val modules = listOf(appModule, networkModule, databaseModule, repositoryModule, viewModelModule, useCaseModule)
        if (koinApplication.a.b.e(infoLevel)) {
            val duration = measureDuration(g58(koinApplication, modules))
            // Counts definitions by summing the size of c across every scope in the map, so scopes
            // holding 12 and 3 give 15.
            val definitionCount = koinApplication.a.a.a.values.map { it.c.size }.sum()
            koinApplication.a.b.d("loaded $definitionCount definitions - $duration ms")
        } else {
            koinApplication.a.b(modules)
        }
        if (koinApplication.a.b.e(infoLevel)) {
            val duration = measureDuration(h58(koinApplication))
            koinApplication.a.b.d("create context - $duration ms")
        } else {
            koinApplication.a.a.a()
        }
        // Instance start checks DEBUG rather than INFO, so at INFO it runs untimed.
        if (koinApplication.a.b.e(Level.DEBUG)) {
            val duration = measureDuration(f58(koinApplication))
            koinApplication.a.b.a("instances started in $duration ms")
        } else {
            koinApplication.a.a()
        }

        val mFirebaseRemoteConfig = oh6.c()
        val settingsBuilder = th6.b()
        settingsBuilder.b(3L)
        val configSettings = settingsBuilder.a()
        // Tasks.call runs mh6 on executor c and returns a Task that is not awaited, so the
        // settings are applied asynchronously while onCreate continues at once.
        Tasks.call(mFirebaseRemoteConfig.c, mh6(mFirebaseRemoteConfig, configSettings))

        val remoteConfigHolder = RemoteConfigManager
        val providers = ArrayList<RemoteConfigDefaults>()
        providers.add(AppRemoteConfig)
        remoteConfigHolder.remoteConfig = oh6.c()
        val managerSettingsBuilder = th6.b()
        // Uses the holder's minimumFetchInterval where the other two setups pass 3L to the same
        // builder method.
        managerSettingsBuilder.b(remoteConfigHolder.minimumFetchInterval)
        val managerConfigSettings = managerSettingsBuilder.a()
        val managerRemoteConfig = remoteConfigHolder.remoteConfig
        if (managerRemoteConfig != null) {
            Tasks.call(managerRemoteConfig.c, mh6(managerRemoteConfig, managerConfigSettings))
        }
        val defaultsTarget = remoteConfigHolder.remoteConfig
        if (defaultsTarget != null) {
            val defaults = HashMap<String, Any>()
            // Providers are merged in list order, so a later provider overwrites an earlier one's
            // value for the same key.
            for (provider in providers) {
                defaults.putAll(provider.defaults())
            }
            val stringDefaults = HashMap<String, String>()
            for ((key, value) in defaults) {
                // ByteArray values are decoded with the platform default charset, UTF-8 on
                // Android; every other value uses toString, so 5 becomes "5" and true becomes
                // "true".
                if (value is ByteArray) {
                    stringDefaults[key] = String(value)
                    continue
                }
                stringDefaults[key] = value.toString()
            }
            defaultsTarget.d(stringDefaults)
        }
        // Throws IllegalStateException with this message if remoteConfig is null; only then is the
        // fetch task handed to the shared pool's executor.
        checkNotNull(remoteConfigHolder.remoteConfig) { "Please call init first." }
        AppExecutors.holder.pool.executor.execute(RemoteConfigFetchTask)

        // Remote config defaults from the bundled XML resource
        val xmlRemoteConfig = oh6.c()
        val xmlSettingsBuilder = th6.b()
        xmlSettingsBuilder.b(3L)
        val xmlConfigSettings = xmlSettingsBuilder.a()
        Tasks.call(xmlRemoteConfig.c, mh6(xmlRemoteConfig, xmlConfigSettings))
        val configContext = xmlRemoteConfig.a
        val xmlDefaults = HashMap<String, String>()
        var parser: XmlResourceParser? = null
        try {
            val resources = configContext.resources
            if (resources == null) {
                Log.e(
                    "FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML."
                )
            } else {
                // tagName tracks the element whose text is being read and is cleared at every end
                // tag, so text between elements is ignored. For
                // <entry><key>k</key><value>v</value></entry> the map gets k to v. An entry
                // missing either part is dropped, and a repeated key keeps the last value.
                val xml = resources.getXml(R.xml.remote_config_defaults)
                parser = xml
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                xmlDefaults[key] = value
                            }
                            key = null
                            value = null
                        }
                        tagName = null
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        when (tagName) {
                            "key" -> key = xml.text
                            "value" -> value = xml.text
                        }
                    }
                    eventType = xml.next()
                }
            }
        } catch (e: XmlPullParserException) {
            // On a parse error the pairs read so far stay in the map and are still applied below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } finally {
            // The parser is closed whether or not parsing succeeded.
            parser?.close()
        }
        // Applied even when empty, as when resources were null or the file held no complete entry.
        xmlRemoteConfig.d(xmlDefaults)

        val handler = Handler()
        // Handler() binds to the current thread's looper, the main one in onCreate, so delayInit
        // runs in a later message after onCreate returns; lifecycle callbacks fired before that
        // message runs are not seen by the tracker.
        handler.post(::delayInit)
        // The ads library needs the unit id set before loadAd, and the listener is attached before
        // loading so no load callback is missed.
        adLoader.setAdUnitId("YOUR_AD_UNIT_ID")
        adLoader.setAdListener(AppAdListener(this))
        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Called only from the message posted in onCreate.
     */
    private fun delayInit() {
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker(this))
    }

    companion object {
        /**
         * Process-wide reference to the running application, assigned from onCreate after the
         * locale step.
         */
        lateinit var sInstance: BaseApplication
    }
}
