package dates

import java.util.Date

/**
 * The first payment (prorate) date and the start date of a contract template. Each one that is
 * unset takes the other; when both are unset, both are today.
 */
fun resolveProrateDates(prorateDate: Date?, startDate: Date?): Pair<Date, Date> {
    val prorate = prorateDate ?: startDate ?: Date()
    return prorate to (startDate ?: prorate)
}
