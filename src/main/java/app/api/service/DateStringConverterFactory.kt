package app.api.service

import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * DateStringConverterFactory is a date string converter factory that uses a [ThreadLocal] date
 * format with [Locale.US]. To convert [Date] to [String] format, we use simple date format pattern,
 * `yyyy-MM-dd'T'HH:mm:ss`.
 */
internal class DateStringConverterFactory : Converter.Factory() {

    /**
     * Only Date gets a converter. Returning null lets Retrofit use other factories or its default
     * for other types.
     */
    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? =
        if (type === Date::class.java) DateStringConverter.getInstance() else null

    /**
     * Date to [String] [Converter] converts date object to string format.
     */
    private class DateStringConverter : Converter<Date, String> {

        /**
         * SimpleDateFormat is not thread-safe, so each thread gets its own. The pattern has no
         * zone, so the device default zone applies.
         */
        override fun convert(value: Date?): String = formatter.get().format(value)

        companion object {
            // The converter holds no state, so one instance is shared.
            private val instance = DateStringConverter()
            private val formatter: ThreadLocal<DateFormat> = object : ThreadLocal<DateFormat>() {
                override fun initialValue(): DateFormat {
                    // Locale.US keeps the output digits and format the same on every device
                    // locale.
                    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                }
            }

            @JvmStatic
            fun getInstance(): DateStringConverter = instance
        }
    }

    companion object {

        /**
         * Creates date string converter factory instance.
         *
         * @return converter factory instance
         */
        @JvmStatic
        fun create(): DateStringConverterFactory = DateStringConverterFactory()
    }
}
