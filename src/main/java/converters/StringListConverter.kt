package converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores a list of strings as one JSON array text and reads it back.
 */
class StringListConverter {

    private val gson = Gson()

    @TypeConverter
    fun toString(list: List<String>): String = gson.toJson(list)

    @TypeConverter
    fun fromString(value: String): List<String> =
        gson.fromJson<List<String>>(value, object : TypeToken<List<String>>() {}.type) ?: emptyList()

    fun listToString(list: List<String>): String = toString(list)

    fun stringToList(value: String): List<String> = fromString(value)
}
