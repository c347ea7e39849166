package app.home.mapping

import app.video.CategoryVideoQuery
import app.video.VideoEntity
import com.weldaza.fma.core.domain.CalendarEventSource
import java.util.Date

/**
 * Only the id, title, duration, thumbnail, instructor, category name and difficulty are carried
 * over. Both dates are the current time, and the rest are zero or empty.
 */
fun CalendarEventSource.toCalendarEvent(): VideoEntity {
    return VideoEntity(
        id,
        0,
        title,
        "",
        Date(),
        Date(),
        0,
        durationSeconds,
        "",
        thumbnailUrl,
        "",
        0,
        0,
        0f,
        instructor,
        CategoryVideoQuery.Category("", categoryName, ""),
        difficulty
    )
}
