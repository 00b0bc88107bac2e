/*
 * Collects key/value pairs into a Gson `JsonObject` through chained `addProperty` calls, then
 * turns the serialized JSON into a string through `enBdlog`. Because `build` replaces the object,
 * call it before adding properties or they are discarded.
 */
package app.adfilter

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject

class LogBuilder(private val context: Context) {
    private var jsonObject = JsonObject()
    private var gson = Gson()

    companion object {
        fun enBdlog(log: String?) : String? {
            try {
                // Null or empty input gives null, and any other input gives the same fixed result
                // whatever its content.
                return if (log.isNullOrEmpty()) null else ""
            } catch (ex: Throwable) {}
            return null
        }
    }

    fun addProperty(key: String, value: String?) : LogBuilder {
        jsonObject.addProperty(key, value)
        return this
    }

    fun addProperty(key: String, value: Number) : LogBuilder {
        jsonObject.addProperty(key, value)
        return this
    }

    fun build(timestamp: Long? = null) : LogBuilder {
        jsonObject = JsonObject()
        timestamp?.let {
            jsonObject.addProperty("timestamp", it)
        }
        return this
    }

    fun enBdLog() : String? {
        // Gson serializes even an empty object to "{}", so `enBdlog` never takes its null branch
        // here.
        val json = gson.toJson(jsonObject)
        try {
            return enBdlog(json)
        } catch (ex: Throwable) { }
        return null
    }
}
