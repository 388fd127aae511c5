/*
 * Runs the badge and emote jobs one at a time and checks what they stored. run builds
 * JobParameters by reflection, starts the job and waits until it reports finishing. The badge test
 * then reads image files from the job's cache dir, and the emote test reads the emote table
 * through a LiveData observer.
 */
package com.melnolor.firestream.streamcore.workers

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ClipData
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.PersistableBundle
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.twitch.Emote
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import standin.StandInServer
import testsupport.awaitMain
import java.io.File

/** Runs the badge and emote jobs directly against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PrefetchJobsTest {
    @get:Rule
    val server = StandInServer()

    private fun run(job: JobService, extras: PersistableBundle = PersistableBundle()) {
        // JobParameters is built by reflection with job id 1, the given extras, and nulls or
        // defaults for the rest. The 13 parameter types must match the constructor in the Android
        // level Robolectric runs, or callConstructor throws.
        val params = ReflectionHelpers.callConstructor(JobParameters::class.java,
            from(IBinder::class.java, null), from(String::class.java, null), from(Int::class.java, 1),
            from(PersistableBundle::class.java, extras), from(Bundle::class.java, Bundle()), from(ClipData::class.java, null),
            from(Int::class.java, 0), from(Boolean::class.java, false), from(Boolean::class.java, false),
            from(Boolean::class.java, false), from(Array<Uri>::class.java, null), from(Array<String>::class.java, null),
            from(Network::class.java, null))
        // onStartJob returning true means the work continues after the call, so completion is
        // awaited through the shadow's jobFinished flag.
        assertTrue(job.onStartJob(params))
        awaitMain("jobFinished") { shadowOf(job).isJobFinished }
    }

    @Test
    fun badgesJobSavesTheGlobalAndChannelBadges() {
        val channel = server.state.twitch("badged")
        // One badge has no channel and one belongs to the channel, so the job has to save both.
        server.state.addBadge(null, "subscriber", "0", byteArrayOf(1, 2, 3))
        server.state.addBadge(channel, "bits", "100", byteArrayOf(4, 5))
        val job = Robolectric.setupService(FetchBadgesJob::class.java)

        // setok carries the session as a Bearer value, and pvdrUrl is the badge endpoint for the
        // channel's providerId.
        run(job, PersistableBundle().apply {
            putString("setok", "Bearer " + server.state.newSession(channel))
            putString("pvdrUrl", "https://mobile-api.example/api/v1/badges/${channel.providerId}")
        })

        // Each badge is saved in the job's cacheDir as set.version.png with its bytes unchanged.
        // For example, subscriber.0.png holds 1, 2, 3.
        assertArrayEquals(byteArrayOf(1, 2, 3), File(job.cacheDir, "subscriber.0.png").readBytes())
        assertArrayEquals(byteArrayOf(4, 5), File(job.cacheDir, "bits.100.png").readBytes())
    }

    @Test
    fun emotesJobStoresTheGlobalEmotes() {
        server.state.addEmote("25", "Kappa", byteArrayOf(9))
        server.state.addEmote("88", "PogChamp", byteArrayOf(8))

        run(Robolectric.setupService(FetchEmotesJob::class.java))

        val emotes = FireStream.database!!.emoteDao().getEmotesLive()
        var stored: List<Emote>? = null
        // LiveData delivers to observers on the main looper, so the test waits there until the
        // first list arrives. The observer is never removed.
        emotes.observeForever { stored = it }
        awaitMain("the emotes") { stored != null }
        // Only ids 25 and 88 are compared, as a set, so other emotes already in the table and the
        // row order do not matter.
        assertEquals(setOf(Emote("Kappa", "25"), Emote("PogChamp", "88")), stored!!.filter { it.id in setOf("25", "88") }.toSet())
    }
}
