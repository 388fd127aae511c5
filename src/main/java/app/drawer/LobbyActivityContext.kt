package app.drawer

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import logging.Logger
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's activities: the dispatchers and the job that their coroutines run in. The job is
 * made in onCreate and cancelled in onDestroy. Callers use the members both as properties and as
 * functions.
 */
abstract class LobbyActivityContext : AppCompatActivity(), CoroutineScope {
    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    lateinit var job: Job

    /** The activity's job alone: callers add the dispatcher they need (LoginManager's blocking
     *  calls run off the main thread; HomeActivity adds its UI dispatcher). */
    override val coroutineContext: CoroutineContext
        get() = job

    fun mainDispatcher(): CoroutineDispatcher = mainDispatcher
    fun ioDispatcher(): CoroutineDispatcher = ioDispatcher
    /** The background dispatcher: YouTubeLoginManager blocks on it and switches to mainDispatcher for the screen. */
    fun dispatcher(): CoroutineDispatcher = ioDispatcher
    fun job(): Job = job
    fun jobContext(): CoroutineContext = job
    fun uiContext(): CoroutineContext = mainDispatcher
    fun ioContext(): CoroutineContext = ioDispatcher
    fun errorHandler(): CoroutineContext = CoroutineExceptionHandler { _, e -> Logger.error(e) }

    open fun onConfigChanged() {}

    /** Called once the stream service is bound. */
    open fun onServiceReady() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        job = Job()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }
}
