package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The engine's background thread for tasks that must not run on the caller's thread.
 */
object TaskExecutor {
    /**
     * One daemon thread runs tasks one at a time in submit order and never keeps the process
     * alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "FCore-task").apply { isDaemon = true } }

    @JvmStatic
    fun submit(task: Runnable): Future<*> = executor.submit(task)
}

/** Runs the task on the engine's task thread. */
fun doAsync(task: () -> Unit): Future<*> = TaskExecutor.submit(Runnable(task))
