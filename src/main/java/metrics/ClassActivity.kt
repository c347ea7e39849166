package metrics

import entity.ActivityEntity
import java.time.ZonedDateTime

/**
 * One attended class as the metrics screens list it: display texts for when it took place and the
 * summary figures recorded during it.
 *
 * @property startTime When the class started; unknown when built from a single visit's figures
 * @property durationDescription The class duration written out for accessibility
 */
data class ClassActivity(
    val id: Long,
    val className: String,
    val date: String,
    val time: String,
    val duration: String,
    val totalDistanceMi: Double,
    val totalCalories: Int,
    val totalAvgWatts: Int,
    val totalAvgRpm: Int,
    val totalAvgStepsPerMin: Int,
    val startTime: ZonedDateTime?,
    val siteId: Long,
    val activityEntity: ActivityEntity?,
    val score: Double,
    val totalAvgMph: Double,
    val durationDescription: String,
    val averageBpm: Int = 0,
    val maxBpm: Int = 0,
    val maxWatts: Double = 0.0,
)
