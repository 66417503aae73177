// Stand-in for Koin's start-up internals that the app's start has inlined (k58, m58, i58, p68, y48, a58, f58,
// g58, h58). Each hands on to the real koin-core: i58 wraps a real KoinApplication, k58 makes it Koin's global
// context.
package ww

import android.app.Application
import android.content.Context
import org.koin.core.KoinApplication
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.instance.InstanceFactory
import org.koin.core.logger.Level
import org.koin.core.module.Module

/** The global context: a() makes the app Koin's global one, so that Koin's Android extensions find it. */
class k58 {
    fun a(app: i58) {
        GlobalContext.startKoin(app.app)
    }
}

/** The started context (a) and the lock (b) that guards it. */
object m58 {
    var a: k58? = null
    val b = Any()
}

/** A KoinApplication; a its Koin. */
class i58(declaration: ((KoinApplication) -> Unit)?) {
    val app: KoinApplication = KoinApplication.init().also { declaration?.invoke(it) }
    val a = Core(this)

    /** b the logger; b(modules) loads modules and adds their definitions to the root scope definition. */
    class Core(private val owner: i58) {
        val a = Registry()
        val b = Log(owner.app)

        @OptIn(KoinInternalApi::class)
        fun b(modules: List<Module>) {
            owner.app.koin.loadModules(modules)
            val root = a.a[p68.d.a] ?: return
            root.c.addAll(owner.app.koin.instanceRegistry.instances.values)
        }

        /** Starts the instances declared to be created at start. */
        fun a() = owner.app.koin.createEagerInstances()
    }

    /** a the scope definitions by qualifier. */
    class Registry {
        val a = HashMap<String, p68>()

        /** Creates the context: the real registry made its root scope with the Koin, so nothing is left to do. */
        fun a() {}
    }

    class Log(private val app: KoinApplication) {
        fun e(level: Level) = app.koin.logger.isAt(level)
        fun d(message: String) = app.koin.logger.info(message)
        fun a(message: String) = app.koin.logger.debug(message)
    }
}

/** A scope definition: a its qualifier, b whether it is the root, c its definitions. */
class p68(val a: Qualifier, val b: Boolean) {
    val c = HashSet<InstanceFactory<*>>()

    class Qualifier(val a: String)

    companion object {
        @JvmField
        val d = Qualifier("_")
    }
}

/** Declares the app as its Context. */
class y48(private val app: Application) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<Context> { app }
    }
}

/** Declares the app as its Application. */
class a58(private val app: Application) : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<Application> { app }
    }
}

class f58(private val app: i58) : () -> Unit {
    override fun invoke() = app.a.a()
}

class g58(private val app: i58, private val modules: List<Module>) : () -> Unit {
    override fun invoke() = app.a.b(modules)
}

class h58(private val app: i58) : () -> Unit {
    override fun invoke() = app.a.a.a()
}
