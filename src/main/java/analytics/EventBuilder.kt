package analytics

import com.google.gson.Gson
import java.util.Locale

/**
 * Used to build custom events.
 */

class EventBuilder(private val eventName: String) {
    /**
     * Keys are the lowercased property names and values the lowercased text; "source", "isLive"
     * and "provider" are always present.
     */
    private val properties: HashMap<String, String> = HashMap()
    private var error: String

    init {
        properties["source"] = "mobile"
        this.setLive(false)
        this.setProvider("OTHER")
        error = ""
    }

    private fun sanitizeName(name: String): String? {
        if (name.isEmpty()) {
            error = "Empty event name"
            return null
        } else if (name.length > 1024) {
            // The inclusive range 0..1023 keeps exactly the first 1024 characters.
            return name.lowercase(Locale.ROOT).substring(0..1023)
        }

        return name.lowercase(Locale.ROOT)
    }


    private fun sanitizeValue(value: String): String? {
        if (value.isEmpty()) {
            error = "Empty event property"
            return null
        } else if (value.length > 1024) {
            return value.lowercase(Locale.ROOT).substring(0..1023)
        }

        return value.lowercase(Locale.ROOT)
    }

    /**
     * Set event property
     * @param property Property name. See [StreamEvent] for more details
     * @param propValue Property value
     * @return this builder
     */
    fun setProperty(property: StreamEvent, propValue: String): EventBuilder {

        val key = property.toString()
        // Reserved keys and keys with their own setters are ignored
        when (key) {
            "isLive", "mobile", "provider", "properties", "source", "event" -> return this
        }

        error = ""
        val name = sanitizeName(key)
        // The error is cleared for each call, so an empty key or value only skips this property.
        if (error.isNotEmpty()) {
            return this
        }
        val value = sanitizeValue(propValue)
        if (error.isNotEmpty()) {
            return this
        }

        properties[name!!] = value!!

        return this
    }

    /**
     * set if event is a live broadcast
     * @param live whether the event is live
     * @return this builder
     */
    fun setLive(live: Boolean): EventBuilder {
        properties["isLive"] = live.toString().lowercase(Locale.ROOT)

        return this
    }


    fun setProvider(provider: String): EventBuilder {
        properties["provider"] = provider.lowercase(Locale.ROOT)

        return this
    }

    /**
     * Create a POST request body for event
     * @return the event part of the request body
     */
    override fun toString(): String {

        val eName = this.eventName
        val proper = Gson().toJson(properties)

        // No opening brace here: this text follows the "{app_id, identity," prefix built by Newsy,
        // and the final brace closes that outer object. The whole properties JSON is lowercased,
        // keys and values alike.
        return "\"event\":\"$eName\",\"properties\":${proper.lowercase(Locale.ROOT)}}"
    }

    companion object

}
