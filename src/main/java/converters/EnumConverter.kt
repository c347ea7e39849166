package converters

import androidx.room.TypeConverter

/**
 * Stores an enum constant by its name. A stored name no constant matches reads back as default.
 */
open class EnumConverter<T : Enum<T>>(
    private val default: T,
    private val valueOf: (String) -> T
) {

    @TypeConverter
    fun toName(value: T): String = value.name

    @TypeConverter
    fun fromName(name: String): T = try {
        valueOf(name)
    } catch (e: IllegalArgumentException) {
        default
    }
}
