/*
 * Checks that JSON models parse, write and fail as the API clients need, using a Moshi instance
 * built with no added factories or adapters. `adapter<T>()` asks that instance for an adapter by
 * the reified class, so every lookup goes through the adapters Moshi resolves for that class. Each
 * test parses literal JSON and checks fields whose JSON key differs from the property name. It
 * then writes the object back and reads it again, expecting an equal object. Finally it expects
 * `JsonDataException` when a required field is missing or null.
 */
package com.melnolor.firestream.data.model

import com.melnolor.firestream.data.model.elive.ws.GetInitInfo
import com.melnolor.firestream.data.model.elive.ws.SelectPublishingPointRequest
import com.melnolor.firestream.data.model.elive.ws.StartBroadcastRequest
import com.melnolor.firestream.data.model.elive.ws.StopPreviewRequest
import com.melnolor.firestream.data.model.tod.TipsOfDay
import com.melnolor.firestream.data.model.twitch.TwitchStream
import com.melnolor.firestream.data.model.twitch.TwitchStreamKey
import com.melnolor.firestream.data.model.youtube.YTliveBroadcast
import com.melnolor.firestream.data.model.youtube.YTliveStream
import com.melnolor.firestream.data.model.youtube.YoutubeChannelListResponse
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Parse and write through the hand-written adapters that Moshi finds by name, as the API clients do. */
@RunWith(RobolectricTestRunner::class)
class JsonModelsTest {
    private val moshi = Moshi.Builder().build()
    private inline fun <reified T> adapter() = moshi.adapter(T::class.java)

    @Test
    fun backendChannelAndTips() {
        val json = """{"_id":"c1","provider":"twitch","suspended":false,"users":[{"user":"u1","role":"owner"}],
            "profile":{"title":"T","social":{"twitter":"tw","youtube":"yt"}},"nullChannel":false,"dreamTeam":2,"x":1}"""
        val channel = adapter<MeChannel>().fromJson(json)!!
        assertEquals("c1", channel.id)
        assertEquals("owner", channel.users!!.single().role)
        // The JSON key "youtube" lands in the property `youtube_url`, so the adapter maps names
        // rather than copying them.
        assertEquals("yt", channel.profile!!.social!!.youtube_url)
        assertEquals(2, channel.dreamTeam)
        // The `contains` check depends on key order: the written social object must list twitter
        // before youtube.
        assertTrue(adapter<MeChannel>().toJson(channel).contains(""""social":{"twitter":"tw","youtube":"yt"}"""))

        val tip = """{"_id":"t","application":"a","content":"c","createdAt":"1","draft":false,"firstLogin":true,
            "provider":"p","title":"T","updatedAt":"2","__v":3,"version":"v"}"""
        val tips = adapter<TipsOfDay>()
        val parsed = tips.fromJson(tip)!!
        assertEquals(3, parsed.v)
        // A write-then-read round trip must give an object equal to the first parse, so no field
        // is lost or renamed on the way out.
        assertEquals(parsed, tips.fromJson(tips.toJson(parsed)))
        // Dropping only "__v":3 must make parsing fail, and the message must name the JSON key
        // "__v" rather than the property `v`.
        val missing = assertThrows(JsonDataException::class.java) { tips.fromJson(tip.replace(""""__v":3,""", "")) }
        assertTrue(missing.message!!.contains("__v"))
    }

    @Test
    fun twitch() {
        val obj = """{"user_id":"1","user_name":"ann","game_id":"9","type":"live","title":"hi","viewer_count":42,
            "started_at":"s","language":"en","thumbnail_url":"u","tag_ids":[]}"""
        val streams = adapter<TwitchStream>()
        // The stream list sits under a "data" array, so the single object is wrapped before
        // parsing.
        val stream = streams.fromJson("""{"data":[$obj]}""")!!
        assertEquals(42, stream.data.single().viewer_count)
        assertEquals(stream, streams.fromJson(streams.toJson(stream)))
        assertEquals("sk", adapter<TwitchStreamKey>().fromJson("""{"data":[{"stream_key":"sk"}]}""")!!.data[0].stream_key)

        // A stream entry without "thumbnail_url" is refused, and so is a body without "data" at
        // all on the next line.
        assertThrows(JsonDataException::class.java) { streams.fromJson("""{"data":[${obj.replace(""""thumbnail_url":"u",""", "")}]}""") }
        assertThrows(JsonDataException::class.java) { streams.fromJson("{}") }
    }

    @Test
    fun youtube() {
        val stream = adapter<YTliveStream>().fromJson("""{"id":"s1","cdn":{"ingestionInfo":
            {"streamName":"key","ingestionAddress":"rtmp://a"}},"status":{"status":{"streamStatus":"active"}}}""")!!
        // The nested "streamName" key is read into `ingestionInfo.streamKey`.
        assertEquals("key", stream.cdn!!.ingestionInfo!!.streamKey)
        assertEquals("active", stream.status!!.status.streamStatus)

        val broadcasts = adapter<YTliveBroadcast>()
        val broadcast = broadcasts.fromJson("""{"id":"b1","snippet":{"liveChatId":"lc"},"contentDetails":{"boundStreamId":"s1"}}""")!!
        // The top-level "id" becomes `broadcastId`, and the next line checks that it is written
        // back as "id".
        assertEquals(listOf("b1", "lc", "s1"), listOf(broadcast.broadcastId, broadcast.snippet!!.liveChatId, broadcast.contentDetails!!.boundStreamId))
        assertTrue(broadcasts.toJson(broadcast).contains(""""id":"b1""""))

        val list = adapter<YoutubeChannelListResponse>()
        val channels = list.fromJson("""{"kind":"k","items":[{"id":"c","statistics":{"subscriberCount":"1200","hiddenSubscriberCount":false}}]}""")!!
        // The subscriber count arrives as the JSON string "1200" and is read as the Long 1200.
        assertEquals(1200L, channels.items[0].statistics.subscriberCount)
        // "pageInfo" is absent from the input, yet `pageInfo` is non-null with `totalResults` 0.
        assertEquals(0, channels.pageInfo.totalResults)
        assertEquals(channels, list.fromJson(list.toJson(channels)))
        // An explicit null for "items" is refused rather than read as an empty list.
        assertThrows(JsonDataException::class.java) { list.fromJson("""{"items":null}""") }
    }

    @Test
    fun controlRoomRequests() {
        // The whole output string is compared, so key order, the nesting and the empty
        // "send_start" object all have to match exactly.
        assertEquals("""{"website":{"scope":44,"send_start":{}}}""", adapter<StartBroadcastRequest>().toJson(StartBroadcastRequest()))
        val stop = adapter<StopPreviewRequest>()
        // The unknown "extra" key inside "send_stop" is skipped while "scope" is still read.
        assertEquals(3, stop.fromJson("""{"website":{"scope":3,"send_stop":{"extra":1}}}""")!!.website.scope)
        val select = adapter<SelectPublishingPointRequest>().toJson(SelectPublishingPointRequest())
        // The written JSON is the assertion message, so a failure prints what was produced.
        assertTrue(select, select.contains(""""infos":{},"service":"easylive","source":"main""""))

        val info = adapter<GetInitInfo>().fromJson("""{"init":{"sessionid":7,"customer":{"zones":{"eu-irl":{"name":"Ireland"}}}}}""")!!
        assertEquals(7L, info.init.sessionid)
        // The JSON key "eu-irl" is read into `euIrl`.
        assertEquals("Ireland", info.init.customer.zones.euIrl.name)
        // "subzone" is missing from the input and reads as an empty string.
        assertEquals("", info.init.customer.zones.euIrl.subzone)
        // A null "sessionid" is refused.
        assertThrows(JsonDataException::class.java) { adapter<GetInitInfo>().fromJson("""{"init":{"sessionid":null}}""") }
    }
}
