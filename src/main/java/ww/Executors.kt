package ww

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object BackgroundExecutor {
    val service: ExecutorService = Executors.newCachedThreadPool()
}

object AppExecutors {
    class Pool(val executor: Executor)
    class Holder(val pool: Pool)

    /** The app's one holder: its pool runs on the background executor. */
    val holder = Holder(Pool(BackgroundExecutor.service))
}
