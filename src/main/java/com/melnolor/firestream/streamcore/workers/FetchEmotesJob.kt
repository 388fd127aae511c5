/*
 * Fetches a global emote list, stores each entry through the database emote DAO, then queues image
 * prefetches through Glide. onStartJob launches the work on an IO coroutine and returns true at
 * once. jobFinished is called with reschedule true when the fetch throws and with false otherwise.
 */
package com.melnolor.firestream.streamcore.workers

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.melnolor.firestream.FireStream
import com.bumptech.glide.Glide
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.data.model.twitch.Emote
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File

class FetchEmotesJob : JobService() {

    /**
     * Set by onStartCommand or onStartJob to the shared client, without custom timeouts.
     */
    private lateinit var client: OkHttpClient

    /**
     * The %s is filled with each emote id when prefetching.
     */
    private val emoteUrlFormat = "https://static-cdn.jtvnw.net/emoticons/v1/%s/2.0"
    private val globalEmotesUrl = "https://twitchemotes.com/api_cache/v3/global.json"

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (!::client.isInitialized) client = FireStream.okHttpClient
        return Service.START_NOT_STICKY
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onStartJob(params: JobParameters): Boolean {
        if (!::client.isInitialized) client = FireStream.okHttpClient
        try {
            GlobalScope.launch(Dispatchers.IO) {
                val path = applicationContext.cacheDir.absolutePath + "/"
                val badges = File(path)
                badges.mkdirs()
                // No auth header is sent; the request only asks to bypass caches.
                val request = Request.Builder().url(globalEmotesUrl).get().addHeader("Cache-Control", "no-cache").build()
                try {
                    val response = client.newCall(request).execute()
                    if (response.isSuccessful) {
                        val string = response.body?.string()
                        // Expects an object whose values are objects holding "id" and "code".
                        val json = JSONObject(string)
                        val globalAry = arrayListOf<String>()
                        json.keys().forEach {
                            val obj = json.getJSONObject(it)
                            // A missing id goes into the list as "-1" and is skipped below, while
                            // the Emote gets optString's empty string for it.
                            globalAry.add(obj.optString("id", "-1"))
                            val emote = Emote(obj.optString("code"), obj.optString("id"))
                            FireStreamDatabase.getDatabase(applicationContext).emoteDao().insertEmote(emote)
                        }
                        // Prefetch each emote image into the image cache
                        globalAry.forEach {
                            if (it != "-1") {
                                // submit() does not wait, so downloads may still be running when
                                // jobFinished is called.
                                Glide.with(applicationContext).downloadOnly()
                                    .load(String.format(emoteUrlFormat, it)).submit()
                            }
                        }
                    } else {
                        // A non-success status only closes the body; the job still finishes with
                        // no retry.
                        response.close()
                    }
                } catch (e: Exception) {
                    Logger.tag("FetchEmotesJob").exception(e)
                    // true asks the scheduler to run the job again; return@launch skips the final
                    // jobFinished so it is called once.
                    jobFinished(params, true)
                    return@launch
                }

                // Called once the fetch completes without an exception. Passing false means no retry.
                jobFinished(params, false)
            }
        }
        catch (e: Exception) {
            Logger.tag("FetchEmotesJob").exception(e)
        }

        // The coroutine still holds the work, so the job must stay open.
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning false asks for no reschedule when the system stops the job.
        return false
    }

}
