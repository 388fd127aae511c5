/*
 * Runs one chat worker thread for a streaming channel. connect stores the platform, channel,
 * tokens and ids, and builds a ChatThread when the platform is 2. startChat rebuilds or starts
 * that thread, and stopChat halts and drops it. Handlers made by createHandler route their
 * messages to handleMessage, which clears queued codes, restarts chat on 63, sets the thread's
 * active flag on 64 and forwards 11 to the handler given at construction.
 */
package app.chat

import android.content.Context
import android.os.Handler
import android.os.Message
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.streamcore.StreamCoreUtils

class ChatManager(
    private val context: Context, private val handler: Handler, private var database: FireStreamDatabase?
) {
    private var chatThread: ChatThread? = null
    private var platform = 0
    private var channel: String? = null
    private var connecting = false
    private var channelId: String? = null
    private var streamToken: String? = null
    private var authToken: String? = null
    /**
     * Created on first use, separate from the handler each ChatThread receives in setupChat,
     * though both dispatch to handleMessage.
     */
    private val messageHandler by lazy { createHandler() }

    /**
     * Returns true when the code is consumed; any exception inside is swallowed and the message is
     * reported as unhandled.
     */
    private fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                62 -> {
                    messageHandler.removeMessages(62)
                    return true
                }
                63 -> {
                    // A restart happens only when a thread exists and its getReason() is nonzero,
                    // otherwise 63 is consumed with no effect.
                    if (chatThread != null && chatThread!!.getReason() != 0) {
                        messageHandler.removeMessages(63)
                        stopChat()
                        // arg2 only decides whether the recovery line is logged.
                        if (msg.arg2 == 1) {
                            StreamCoreUtils.logInfo("Chat: Now starting chat after network recovery")
                        }
                        startChat()
                    }
                    return true
                }
                64 -> {
                    messageHandler.removeMessages(64)
                    chatThread!!.getActiveFlag().set(true)
                    return true
                }
                11 -> {
                    // Forward to the service handler
                    handler.sendMessage(Message.obtain(msg))
                    return true
                }
            }
        } catch (e: Exception) {
        }
        return false
    }

    private fun setupChat(
        platform: Int,
        channel: String,
        streamToken: String,
        channelId: String,
        authToken: String
    ) {
        this.platform = platform
        this.channel = channel
        this.channelId = channelId
        this.streamToken = streamToken
        this.authToken = authToken
        StreamCoreUtils.logDebug("lc: s=$platform,ch=$channel")
        connecting = false
        // 2 = YouTube
        if (platform == 2) {
            // A live thread is kept as is; a new one is built only when there is none or the old
            // one has finished.
            if (chatThread == null || !chatThread!!.isAlive) {
                chatThread = ChatThread().apply {
                    setRunning(true)
                    setHandler(createHandler())
                    setAuthToken(authToken)
                    setStreamToken(streamToken)
                    setChannel(channel)
                    setChannelId(channelId)
                    setDatabase(database)
                }
                // Without a database the thread is configured but left unstarted, and startChat
                // starts it later.
                if (database != null) chatThread!!.start()
            }
        }
    }

    fun createHandler(): Handler {
        val callback = { message: Message -> handleMessage(message) }
        return Handler(callback)
    }

    fun getPlatformName(): String {
        return when(platform){
            2 -> "YouTube"
            1 -> "Twitch"
            else -> "none"
        }
    }

    fun setDatabase(database: FireStreamDatabase) {
        this.database = database
        chatThread?.setDatabase(database)
    }

    fun startChat() {
        if (channel != null && channel!!.isNotEmpty()) {
            // A terminated Thread cannot be restarted, so a fresh one is built from the stored
            // settings, which connect must have set.
            if (platform == 2 && (chatThread == null || chatThread!!.state == Thread.State.TERMINATED)) {
                setupChat(platform, channel!!, streamToken!!, channelId!!, authToken!!)
            }
            if (platform == 2) if (chatThread != null) {
                StreamCoreUtils.logDebug("startChatThread YOUTUBE")
                chatThread!!.getActiveFlag().set(true)
                if (!chatThread!!.isAlive) {
                    StreamCoreUtils.logDebug("youTubeAPI.start()")
                    chatThread!!.setRunning(true)
                    chatThread!!.start()
                }
                // The queued 62 is cleared by handleMessage without further action.
                messageHandler.sendEmptyMessage(62)
            }
        } else {
            StreamCoreUtils.logInfo("Error: trying to start chat without channel name")
            // A null or empty channel posts 63, which restarts only if a thread with a nonzero
            // reason exists.
            messageHandler.sendEmptyMessage(63)
            return
        }
    }

    fun stopChat() {
        try {
            if (chatThread != null) {
                // The running flag is cleared before the interrupt, and the field is then nulled
                // so the next startChat builds a new thread.
                chatThread!!.setRunning(false)
                chatThread!!.interrupt()
                chatThread = null
            }
        } catch (e: Exception) {
        }
    }

    fun connect(
        platform: Int,
        channel: String,
        channelId: String,
        streamToken: String,
        authToken: String
    ) {
        // setupChat takes streamToken before channelId, the reverse of this method's parameter
        // order.
        setupChat(platform, channel, streamToken, channelId, authToken)
    }

    companion object {
    }
}
