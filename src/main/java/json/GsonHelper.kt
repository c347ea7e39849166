package json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * One shared Gson for turning models into JSON and back (bundles, intents, request bodies).
 */
object GsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    /** Null or blank JSON gives null. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Class<T>): T? = if (json.isNullOrBlank()) null else gson.fromJson(json, type)

    @JvmStatic
    fun <T> fromJsonClass(json: String?, type: Class<T>): T? = fromJson(json, type)

    /** For generic types, e.g. `object : TypeToken<List<X>>() {}`. */
    @JvmStatic
    fun <T> fromJsonType(json: String?, type: TypeToken<T>): T? = if (json.isNullOrBlank()) null else gson.fromJson(json, type.type)
}
