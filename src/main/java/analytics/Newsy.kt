/*
 * Keeps one current user profile and sends it, along with custom events, as JSON POST requests to
 * a remote analytics API. A Builder-built instance sets the shared HTTP headers and a placeholder
 * user. attach supplies the Context used to save the user to a private file. identify either
 * reloads that saved user or builds a new one from the given identity, and refreshUser resends the
 * profile when the saved timestamp is more than fifteen minutes old and then saves it again. The
 * user lives in the companion object, so every instance shares it, and responses and most errors
 * are dropped.
 */
package analytics

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.httpPost
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.text.DateFormat
import java.util.Date
import java.util.UUID

/**
 * Sends user and event data to Heap with specific user identity (ID)
 */

class Newsy internal constructor(var appId: String?) {
    /**
     * Identity and property checks go through this sanitizer; rejected input comes back as null
     * and the caller skips it.
     */
    private val sanitizer: PropertySanitizer = PropertySanitizer.getValue(null)

    /**
     * Must be set by attach before any file access; when it is missing, the file helpers and
     * identify catch the resulting exception, so nothing is loaded or saved.
     */
    lateinit var context: Context

    class Builder {
        var appId: String? = null
        fun build() = Newsy(this)
    }

    /**
     * This is the Builder path; the internal primary constructor on its own sets neither the
     * headers nor the user.
     */
    private constructor(builder: Builder) : this(
            appId = builder.appId
    ){
        // Fuel base headers apply to every request made through the shared FuelManager instance,
        // including the two POSTs below.
        FuelManager.instance.baseHeaders = mapOf(
                "Content-Type" to "application/json",
                "User-Agent" to "stream-analytics-android")

        // Gives the shared user a fixed placeholder identity, so property calls have an object to
        // write to before identify runs.
        user = UserAttributes(mutableMapOf<String, Any>("identity" to "1234567AAAA"))
    }


    /**
     * Pass [Context] of the application
     */
    fun attach(context: Context) {
        this.context = context
    }



    /**
     * Attach an identity to the user.
     */
    fun identify(identity: Any) {
        // loadUser throws when the file is missing or unreadable, which falls through to
        // setupUser; when a saved user loads, the identity argument is not applied.
        try {
            readTimestamp()
            user = loadUser()

        } catch (e: Exception) {
                setupUser(identity)
        }

        // Runs on both paths: it resends the profile if the saved timestamp is stale, then saves
        // the user with a fresh timestamp.
        refreshUser()
    }

    /**
     * Set user session
     */
    private fun setupUser(identity: Any) {

        // A rejected identity leaves the user unchanged, as a rejected property does.
        val id = sanitizer.sanitizeIdentity(identity) ?: return
        // If the shared lateinit user has never been set, this assignment throws and a new user
        // with a random UUID identity replaces it.
        try {
            user.identity = id.toString()
        } catch (e: Exception) {

            val uuid = UUID.randomUUID().toString()
            val uuidString = if (uuid.length > 255) uuid.substring(0..254) else uuid

            user = UserAttributes(mutableMapOf<String, Any>("identity" to uuidString))
        }

        // Device fields and the mobile flag are written after either branch, and then the whole
        // profile is sent.
        user.platform = "Android ${Build.VERSION.RELEASE}"
        user.device = Build.MODEL
        user.version = "2.2.9"
        user.attributes["mobile"] = "true"

        sendUserProperties()
    }

    private fun isStale(timestamp: Long) =
            try {
                // Stale means more than 15 minutes (900000 ms) have passed; a timestamp of 1000000
                // is stale once the clock passes 1900000.
                System.currentTimeMillis() > timestamp + (1000 * 60 * 15).toLong()
            } catch (e: Exception) {
                false
            }

    // Build the user properties payload, or null if it cannot be built
    private fun buildPayload(user: UserAttributes): String? {
        // The result has the shape {"app_id": ..., "identity": ..., "properties":
        // user.toSafeString()}, and any exception while building it yields null.
        val sb = StringBuilder()
        try {
            // The identity is inserted as a JSON-escaped string.
            val formatted = java.lang.String.format("{\"app_id\": \"%s\",\n\"identity\": %s,",
                    appId.toString(), Gson().toJson(user.identity))

            sb.append(formatted)
            sb.append("\"properties\"")
            sb.append(":")
            sb.append(user.toSafeString())
            sb.append("}")
        } catch (ignored: Exception) {
            return null
        }

        return sb.toString()
    }

    /**
     * Builds the post body for event
     * @param event the event to send
     */
    private fun buildEventPayload(event: EventBuilder): String {

        // This opens the JSON object without closing it; EventBuilder.toString supplies the event
        // name, the properties and the closing brace.
        val formatted = java.lang.String.format("{\"app_id\": \"%s\",\n\"identity\": %s,",
                appId.toString(), Gson().toJson(user.identity))

        return formatted + event.toString()

    }

    /**
     * Static, so every Newsy instance reads and replaces the same user.
     */
    companion object {
        /**
         * The current user
         */
        lateinit var user: UserAttributes
    }

    private fun persistUser(){
        // Write the timestamp and the user to file
        try {
            // MODE_PRIVATE replaces the file each time, leaving line one as the save time in
            // milliseconds and line two as the user in JSON, the layout that readTimestamp and
            // loadUser expect; write errors are ignored.
            val output = context.openFileOutput(".heapFile", Context.MODE_PRIVATE)
            val writer = output.bufferedWriter()
            writer.write(System.currentTimeMillis().toString())
            writer.newLine()
            writer.write(Gson().toJson(user))
            writer.newLine()
            writer.flush()

            output.close()
        }
        catch (e: Exception){

        }
    }

    private fun readTimestamp() : Long {
        try {
            val lastTraceTimestamp = context.openFileInput(".heapFile")
            val inputStreamReader = BufferedReader(InputStreamReader(lastTraceTimestamp))
            // Any failure, including a missing file or a first line that is not a number, returns
            // the current time, which isStale treats as fresh.
            return inputStreamReader.use { it.readLine().toLong() }
        }catch (e: Exception){
            return System.currentTimeMillis()
        }
    }

    private fun loadUser(): UserAttributes {
        val userFile = context.openFileInput(".heapFile")
        val inputStreamReader = BufferedReader(InputStreamReader(userFile))
        // Reads everything after the timestamp line as the user JSON; exceptions propagate to
        // identify.
        return inputStreamReader.use {
            // The first line holds the timestamp
            it.readLine()
            Gson().fromJson(it.readText(), UserAttributes::class.java)
        }
    }



    /**
     * Asynchronously send properties to Heap
     */
    private fun sendUserProperties() {
        // Runs on the IO dispatcher, building the payload from the shared user when the coroutine
        // starts rather than when it is launched.
        GlobalScope.launch(Dispatchers.IO) {
            val payload: String? = buildPayload(user)

            // A payload that cannot be built cancels the coroutine and nothing is sent.
            if (payload == null) {
                coroutineContext.cancel()
                return@launch
            }

            // send the payload

            val req = "https://heapanalytics.com/api/add_user_properties".httpPost()
            req.body("$payload").response { request, response, result ->
                // the response is ignored
            }

        }
    }

    /**
     * Refresh the user properties
     */
    private fun refreshUser() {
        try {

            // The old timestamp must be read before persistUser below overwrites it with the
            // current time.
            val timestamp = readTimestamp()

            val stale = isStale(timestamp)
            if (stale) {
                // Send the identity request again
                sendUserProperties()
            }
        } catch (e: FileNotFoundException) {
        }

        persistUser()
    }

    /**
     * The payload is built on the calling thread and Fuel sends the request asynchronously; any
     * exception while building or queuing it is swallowed.
     */
    fun track(newEvent: EventBuilder) {
        try {
            val payload: String? = buildEventPayload(newEvent)
            val req = "https://heapanalytics.com/api/track".httpPost()
            req.body("$payload").response { request, response, result ->
                // the response is ignored
            }
        }catch (e: Exception){}
    }

    fun setFirstSeen(firstSeen: Long) {

        try {
            // A non-positive value means the current time; the date is formatted in the default
            // locale's date style.
            user.dateFirstSeen = if(firstSeen > 0)
                DateFormat.getDateInstance().format(Date(firstSeen)) else
                    DateFormat.getDateInstance().format(Date(System.currentTimeMillis()))

        } catch (e: Exception) {
        }
    }

    /**
     * Either sanitizer returning null drops the call silently; a stored property triggers
     * refreshUser, so the profile is resent when stale and then saved.
     */
    fun setUserProperty(userprop: UserField, value: String?) {
        try {
            val propertyName = sanitizer.sanitizePropertyName(userprop) ?: return
            val propertyValue = sanitizer.sanitizePropertyValue(value) ?: return
            user.attributes[propertyName] = propertyValue
            refreshUser()
        } catch (ignored: Exception) {
        }

    }

    fun setSource(source: String?){
        try {
            // A null or empty source is recorded as direct.
            user.initialReferrer = if (TextUtils.isEmpty(source)) "direct" else source!!
        } catch (ignored: Exception){}

    }

}
