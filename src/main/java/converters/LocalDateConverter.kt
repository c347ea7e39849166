package converters

import androidx.room.TypeConverter
import java.time.LocalDate

/**
 * Stores a LocalDate as its ISO text (yyyy-MM-dd) and reads it back.
 */
class LocalDateConverter {

    @TypeConverter
    fun toString(date: LocalDate): String = date.toString()

    @TypeConverter
    fun fromLocalDateString(value: String): LocalDate = LocalDate.parse(value)

    fun toDateString(date: LocalDate): String = toString(date)

    fun toLocalDate(value: String): LocalDate = fromLocalDateString(value)
}
