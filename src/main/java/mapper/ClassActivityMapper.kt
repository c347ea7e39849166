package mapper

import entity.ActivityEntity
import metrics.ClassActivity
import model.Stats

/**
 * The summary of one visit from its figures and the class details the screen was opened with. The
 * start time is not known here, so it stays null.
 */
fun Stats.toClassActivity(
    siteId: Long,
    visitId: Long,
    className: String,
    classDate: String,
    classTime: String,
    classDuration: String,
    classDurationDescription: String,
    activityEntity: ActivityEntity?,
): ClassActivity = ClassActivity(
    visitId,
    className,
    classDate,
    classTime,
    classDuration,
    totalDistanceMi,
    totalCalories,
    totalAvgWatts,
    totalAvgRpm,
    totalAvgStepsPerMin,
    null,
    siteId,
    activityEntity,
    score,
    totalAvgMph,
    classDurationDescription,
    avgHeartRate,
    maxHeartRate,
    maxWatts.toDouble(),
)
