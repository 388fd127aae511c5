/*
 * Downloads badge images into the app cache directory as a scheduled job. onStartJob reads an auth
 * token and a provider URL from the job extras and fetches a two-level JSON index mapping each
 * type and id to an image URL. On an IO coroutine it then calls downloadToFile for each entry
 * whose PNG is not already cached. The client field is shared by both requests; onStartJob builds
 * it with 15-second timeouts unless onStartCommand already set it. Every launched run ends with
 * jobFinished and no reschedule.
 */
package com.melnolor.firestream.streamcore.workers

import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import com.melnolor.firestream.FireStream
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import org.json.JSONObject
import java.io.File
import java.util.concurrent.TimeUnit

class FetchBadgesJob : JobService() {

    /**
     * Shared by the index request and downloadToFile; it is lateinit, so onStartCommand or
     * onStartJob must set it before any request.
     */
    private lateinit var client: OkHttpClient

    private val fileExtension = ".png"
    /**
     * Both values are reset from the job extras on every onStartJob and are empty strings when the
     * keys are missing.
     */
    private lateinit var authToken: String
    private lateinit var providerUrl: String

    /**
     * Fetches url synchronously and streams the body into directory/fileName.png, overwriting any
     * existing file. It blocks, so it must run off the main thread.
     */
    private fun downloadToFile(url: String, directory: File, fileName: String): File {
        val finalFilename = String.format("%s%s", fileName, fileExtension)
        val outputFile = File(directory.absolutePath, finalFilename)
        // Canonical paths resolve "..", so a name such as "../x" lands outside the directory and
        // is rejected before any network call; "a.1" in /cache gives /cache/a.1.png, which passes.
        if (!outputFile.canonicalPath.startsWith(directory.canonicalPath + File.separator))
            throw IllegalArgumentException("Invalid file name: $fileName")
        val request = Request.Builder().url(url).build()
        val response  = client.newCall(request).execute()
        if (!response.isSuccessful) {
            // The unread body is closed so the connection is released before the exception leaves.
            response.close()
            throw IllegalStateException("Unexpected status: ${response.code}")
        }

        // A null body leaves source null; the sink still opens, so an empty file is written.
        response.body?.source().use { source ->
            outputFile.sink(false).buffer().use { output ->
                if (source != null) output.writeAll(source)
            }
        }
        return outputFile
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Uses the shared client as is, so onStartJob then skips building the timeout client.
        if (!::client.isInitialized) client = FireStream.okHttpClient

        return Service.START_NOT_STICKY
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onStartJob(params: JobParameters): Boolean {
        Logger.tag("FetchBadgesJob").debug("onStartJob")
        if (!::client.isInitialized) {
            val compsUnit = TimeUnit.SECONDS
            client = FireStream.okHttpClient.newBuilder().connectTimeout(15, compsUnit).readTimeout(15, compsUnit).writeTimeout(15, compsUnit).build()
        }

        authToken = params.extras.getString("setok", "")
        providerUrl = params.extras.getString("pvdrUrl", "")

        // Returning false tells the scheduler no work is pending, so jobFinished is never called
        // for this run.
        if (authToken.isEmpty() or providerUrl.isEmpty())
            return false
        try {
            // The work outlives this call; returning true below keeps the job open until
            // jobFinished.
            GlobalScope.launch(Dispatchers.IO) {
                val path = applicationContext.cacheDir.absolutePath + "/"
                val badges = File(path)
                badges.mkdirs()
                // The token is sent as the whole Authorization value, with no scheme prefix added.
                val request = Request.Builder().url(providerUrl).get().addHeader("Cache-Control", "no-cache").addHeader("Authorization", authToken).build()
                try {
                    val response = client.newCall(request).execute()
                    if (response.isSuccessful) {
                        val string = response.body?.string()
                        var type = ""
                        // Expects {"type":{"id":"url",...},...}; each type and id pair names a
                        // cache file "type.id.png".
                        val json = JSONObject(string)
                        json.keys().forEach {
                            type = it
                            val types = json.getJSONObject(type)

                            types.keys().forEach {
                                val fileName = type + "." + it
                                // Builds the same path downloadToFile writes to, so this check
                                // matches cached files.
                                val file = File(badges, fileName + fileExtension)

                                // Only download badges that are not cached yet
                                if (!file.exists()) {
                                    try {
                                        val url = types.optString(it)
                                        // "/3" is appended to every URL. A status or path error
                                        // throws before the file is created, so a later run tries
                                        // that entry again.
                                        downloadToFile(url + "/3", badges, "$type.$it")
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }
                    } else {
                        response.close()
                    }
                } catch (_: Exception) {}

                Logger.tag("FetchBadgesJob").debug("b4 jobFinished")
                // Reached whether the index fetch succeeded or not; false means no reschedule.
                jobFinished(params, false)
                Logger.tag("FetchBadgesJob").debug("after jobFinished")

            }
        }
        catch (e: Exception) {
            // Only catches failures while launching; errors inside the coroutine are caught there.
            Logger.tag("FetchBadgesJob").exception(e)
        }

        return true
    }

    /**
     * Returning false asks for no reschedule; the running coroutine is not cancelled here.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        Logger.tag("FetchBadgesJob").debug("onStopJob")
        return false
    }

}
