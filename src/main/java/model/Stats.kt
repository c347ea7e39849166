package model

import java.io.Serializable
import kotlin.math.roundToInt

/**
 * The figures recorded during one class, in the order the metrics services send them. Both mappers
 * fill it position by position (the v2 Details names are noted on each value); the summaries the
 * screens show are read through the named properties below.
 */
data class Stats(
    /** distance */
    val value1: Double,
    /** weight */
    val value2: Double,
    /** power */
    val value3: Double,
    /** calories */
    val value4: Int,
    /** steps */
    val value5: Int,
    /** aveRowPace */
    val value6: Double,
    /** aveHeartRateBpms */
    val value7: List<Int>,
    /** aveStrokeProfileWatts */
    val value8: Int,
    /** strokeCount */
    val value9: Int,
    /** aveStrokeRateStrokesPerMin */
    val value10: Double,
    /** boostersedBooster */
    val value11: Double,
    /** calPerHour */
    val value12: Double,
    /** maxHeartRate */
    val value13: Int,
    /** improveVo2MaxImprovementPercentage */
    val value14: Double?,
    /** maxPower */
    val value15: Int,
    /** maxSpeed */
    val value16: Int,
    /** maxSpeedSustained400Meter */
    val value17: Int,
    /** peakPower */
    val value18: Int,
    /** scKmPace */
    val value19: Int,
    /** miPace */
    val value20: Int,
    /** aveCadences */
    val value21: List<Int>,
    /** aveSpeeds */
    val value22: List<Int>,
    /** powerZoneDistribution */
    val value23: Int,
    /** zoneFiveDistribution */
    val value24: List<Int>,
    /** zoneFourDistribution */
    val value25: Int,
    /** zoneOneDistribution */
    val value26: Int,
    /** zoneSixDistribution */
    val value27: Int,
    /** powerZoneDistributionPercentageThree */
    val value28: Long,
    /** aveCadence */
    val value29: Double,
    /** aveHeartRate */
    val value30: Int,
    /** zoneTwoDistribution */
    val value31: Int,
    /** zoneThreeDistribution */
    val value32: Int,
    /** powerZoneDistributionPercentageTwo */
    val value33: Long,
    /** aveSpeed */
    val value34: Double,
    /** zoneThreeHrDistributionSteps */
    val value35: Int,
    /** zoneFiveHrDistributionSteps */
    val value36: Int,
    /** zoneFourHrDistributionSteps */
    val value37: Int,
    /** powerZoneDistrPerFive */
    val value38: Long,
    /** calPerMin */
    val value39: Double,
    /** zoneOneHrDistributionSteps */
    val value40: Int,
    /** powerZoneDistrPerSix */
    val value41: Int,
    /** powerZoneDistributionPercentageOne */
    val value42: Int,
    /** powerZoneDistrPerFour */
    val value43: Long,
    /** zoneTwoHrDistributionSteps */
    val value44: Double,
    /** zoneSixHrStrokeRate */
    val value45: Int,
    /** timeInCounselingTarget */
    val value46: Int,
    /** powerZoneDistributionPercentageFive */
    val value47: Int,
    /** powerZoneDistrPerThree */
    val value48: Long,
    /** aveStrokeProfileResistance */
    val value49: Double,
    /** powerZoneDistrPerOne */
    val value50: Int,
) : Serializable {
    /** Distance covered, in miles. */
    val totalDistanceMi: Double get() = value1

    /** Calories burned over the class. */
    val totalCalories: Int get() = value4

    /** Average power, in whole watts. */
    val totalAvgWatts: Int get() = value3.roundToInt()

    /** Average cadence, in whole revolutions per minute. */
    val totalAvgRpm: Int get() = value29.roundToInt()

    /** Steps counted over the class. */
    val totalAvgStepsPerMin: Int get() = value5

    /** Points scored for the class. */
    val score: Double get() = value11

    /** Average speed, in miles per hour. */
    val totalAvgMph: Double get() = value34

    /** Heart-rate samples over the class, in beats per minute. */
    val heartRateSamples: List<Int> get() = value7

    /** Seconds spent in each heart-rate zone, lowest first; the services send minutes. */
    val heartRateZoneSeconds: List<Long>
        get() = listOf(value26, value31, value32, value25, value24.sum(), value27).map { it * 60L }

    /** Cadence samples over the class, in revolutions per minute. */
    val cadenceSamples: List<Int> get() = value21

    /** Average heart rate, in beats per minute. */
    val avgHeartRate: Int get() = value30

    /** Highest heart rate reached, in beats per minute. */
    val maxHeartRate: Int get() = value13

    /** Highest power reached, in watts. */
    val maxWatts: Int get() = value15
}
