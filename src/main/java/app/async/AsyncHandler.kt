/*
 * Runs Runnables in the background on two executors: a cached pool, where tasks may overlap, and a
 * single thread, where submitted tasks run one at a time in order. The job methods run an
 * AsyncJob's runnable and then its callback on the same thread. Errors while handing a task to an
 * executor are logged instead of thrown.
 */
package app.async

import app.logging.Logger
import java.util.concurrent.Executors

class AsyncHandler {
    private val tag: String = "Core_AsyncHandler"
    private val cachedExecutor = Executors.newCachedThreadPool()
    private val singleExecutor = Executors.newSingleThreadExecutor()

    fun execute(runnable: Runnable) {
        try {
            cachedExecutor.execute(runnable)
        } catch (e: Throwable) {
            Logger.log(
                1,
                e,
                { tag + " execute() : " }
            )
        }
    }

    fun executeJob(job: AsyncJob, onComplete: (AsyncJob) -> Unit) {
        // A throw from the job skips onComplete and is not caught here.
        execute(Runnable {
            job.runnable.run()
            onComplete(job)
        })
    }

    fun submitJob(job: AsyncJob, onComplete: (AsyncJob) -> Unit) {
        submitRunnable(Runnable {
            // Throws from the job or its callback are logged inside the task.
            try {
                job.runnable.run()
                onComplete(job)
            } catch (e: Throwable) {
                Logger.log(
                    1,
                    e,
                    { tag + " submitJob() : " }
                )
            }
        })
    }

    fun submitRunnable(runnable: Runnable) {
        try {
            singleExecutor.submit(runnable)
        } catch (e: Throwable) {
            Logger.log(
                1,
                e,
                { tag + " submit() : " }
            )
        }
    }
}
