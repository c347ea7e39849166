package converters

import androidx.room.TypeConverter

/**
 * Stores a list of ints as comma-separated text and reads it back.
 */
class IntegerListConverters {

    @TypeConverter
    fun fromList(list: List<Int>): String = list.joinToString(",")

    @TypeConverter
    fun toList(value: String): List<Int> =
        value.split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }
}
