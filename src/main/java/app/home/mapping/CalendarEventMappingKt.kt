/*
 * Builds a VideoEntity from a CalendarEventSource for display as a calendar event.
 */
package app.home.mapping

import app.video.CategoryVideoQuery
import app.video.VideoEntity
import com.weldaza.fma.core.domain.CalendarEventSource
import java.util.Date

fun CalendarEventSource.toCalendarEvent(): VideoEntity {
    // Only the id, title, duration, image, instructor, category name and difficulty carry over.
    // Both dates are the current time, and every other field is zero or empty.
    return VideoEntity(
        videoId,
        0,
        title,
        "",
        Date(),
        Date(),
        0,
        durationInSeconds,
        "",
        imageUrl,
        "",
        0,
        0,
        0f,
        instructorName,
        CategoryVideoQuery("", categoryName),
        difficulty
    )
}
