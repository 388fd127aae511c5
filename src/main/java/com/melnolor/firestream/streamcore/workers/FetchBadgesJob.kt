package com.melnolor.firestream.streamcore.workers

import ad.b0_2
import ad.d0_2
import android.app.Service
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import ce.a_2
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import pd.p_2
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Downloads every badge image listed by the provider into the app cache and signals the scheduler
 * when the pass ends.
 */
class FetchBadgesJob : JobService() {

    private lateinit var client: b0_2

    private val cachePathFormat = "/storage/emulated/0/Android/data/%s/cache/"

    private val fileExtension = ".png"
    private lateinit var authToken: String
    private lateinit var providerUrl: String

    private fun downloadToFile(url: String, directory: File, fileName: String): File {
        val finalFilename = String.format("%s%s", fileName, fileExtension)
        val outputFile = File(directory.absolutePath, finalFilename)
        // Rejects names that resolve outside the directory, such as "../x", so a badge key from
        // the response cannot write elsewhere.
        if (!outputFile.canonicalPath.startsWith(directory.canonicalPath + File.separator))
            throw IllegalArgumentException("Invalid file name: $fileName")
        val request = d0_2.a_2().k(url).b()
        val response  = client.a(request).f()

        response.b()?.n().use { source ->
            p_2.a(p_2.g(outputFile, false)).use { output ->
                if (source != null) output.D0(source)
            }
        }
        return outputFile
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        if (!::client.isInitialized) client = b0_2()

        return Service.START_NOT_STICKY
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onStartJob(params: JobParameters): Boolean {
        a_2.h("FetchBadgesJob").b("onStartJob")
        if (!::client.isInitialized) {
            val compsUnit = TimeUnit.SECONDS
            client = b0_2().F().d(15, compsUnit).O(15, compsUnit).Q(15, compsUnit).b()
        }

        authToken = params.extras.getString("setok", "")
        providerUrl = params.extras.getString("pvdrUrl", "")

        // Both extras are required. Returning false tells the scheduler the job is already
        // complete.
        if (authToken.isEmpty() or providerUrl.isEmpty())
            return false
        try {
            // Network work runs on the IO dispatcher. The true returned below keeps the job open
            // until jobFinished.
            GlobalScope.launch(Dispatchers.IO) {
                val path = applicationContext.cacheDir.absolutePath + "/"
                val badges = File(path)
                badges.mkdirs()
                val request = d0_2.a_2().k(providerUrl).c().a("Cache-Control", "no-cache").a("Authorization", authToken).b()
                try {
                    val response = client.a(request).f()
                    if (response.Y()) {
                        val string = response.b()?.o()
                        var type = ""
                        val json = JSONObject(string)
                        // Expects an object of badge types, each mapping an id to a base URL. Type
                        // "sub" with id "12" becomes file "sub.12.png".
                        json.keys().forEach {
                            type = it
                            val types = json.getJSONObject(type)

                            types.keys().forEach {
                                val fileName = type + "." + it
                                val cachePath = String.format(cachePathFormat, packageName)
                                val file = File(cachePath, fileName + fileExtension)

                                // Only download badges that are not cached yet
                                if (!file.exists()) {
                                    // A failed badge is skipped so the remaining badges still
                                    // download.
                                    try {
                                        val url = types.optString(it)
                                        downloadToFile(url + "/3", badges, "$type.$it")
                                    } catch (_: Exception) {
                                    }
                                }
                            }
                        }
                    }
                } catch (_: Exception) {}

                a_2.h("FetchBadgesJob").b("b4 jobFinished")
                // Runs after success or any failure, with no reschedule, so a failed fetch waits
                // for the next scheduled run.
                jobFinished(params, false)
                a_2.h("FetchBadgesJob").b("after jobFinished")

            }
        }
        catch (e: Exception) {
            a_2.h("FetchBadgesJob").c(e)
        }

        return true
    }

    override fun onStopJob(params: JobParameters): Boolean {
        a_2.h("FetchBadgesJob").b("onStopJob")
        // A stopped job is not rescheduled.
        return false
    }

}
