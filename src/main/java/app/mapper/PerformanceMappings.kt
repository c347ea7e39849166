/*
 * Converts Fitmetrix performance responses into app models. An appointment maps to
 * AppointmentMetrics, with its time strings cut at the first dot. When metrics are present, they
 * become a PerformanceMetricsDetails built from a Stats and an Info. Every constructor is called
 * by position, so the argument order must match the parameter order of the target class.
 */
package app.mapper

import com.galrelor.fitmetrix.api.model.performancemetricsv2.AppointmentWithMetrics
import com.galrelor.fitmetrix.api.model.performancemetricsv2.Details
import com.galrelor.fitmetrix.api.model.performancemetricsv2.Metrics
import com.galrelor.fitmetrix.api.model.performancemetricsv2.Settings
import entity.ActivityEntity
import metrics.AppointmentMetrics
import model.Info
import model.PerformanceMetricsDetails
import model.Stats

/**
 * Replaces each missing detail with a zero of the matching numeric type or an empty list. The
 * exception is improveVo2MaxImprovementPercentage, which passes through unchanged. Reordering
 * these arguments would silently move values into the wrong Stats fields wherever the types line
 * up.
 */
private fun Details.toPerformanceDetails(): Stats = Stats(
    distance ?: 0.0,
    weight ?: 0.0,
    power ?: 0.0,
    calories ?: 0,
    steps ?: 0,
    aveRowPace ?: 0.0,
    aveHeartRateBpms ?: emptyList(),
    aveStrokeProfileWatts ?: 0,
    strokeCount ?: 0,
    aveStrokeRateStrokesPerMin ?: 0.0,
    boostersedBooster ?: 0.0,
    calPerHour ?: 0.0,
    maxHeartRate ?: 0,
    improveVo2MaxImprovementPercentage,
    maxPower ?: 0,
    maxSpeed ?: 0,
    maxSpeedSustained400Meter ?: 0,
    peakPower ?: 0,
    scKmPace ?: 0,
    miPace ?: 0,
    aveCadences ?: emptyList(),
    aveSpeeds ?: emptyList(),
    powerZoneDistribution ?: 0,
    zoneFiveDistribution ?: emptyList(),
    zoneFourDistribution ?: 0,
    zoneOneDistribution ?: 0,
    zoneSixDistribution ?: 0,
    powerZoneDistributionPercentageThree ?: 0L,
    aveCadence ?: 0.0,
    aveHeartRate ?: 0,
    zoneTwoDistribution ?: 0,
    zoneThreeDistribution ?: 0,
    powerZoneDistributionPercentageTwo ?: 0L,
    aveSpeed ?: 0.0,
    zoneThreeHrDistributionSteps ?: 0,
    zoneFiveHrDistributionSteps ?: 0,
    zoneFourHrDistributionSteps ?: 0,
    powerZoneDistrPerFive ?: 0L,
    calPerMin ?: 0.0,
    zoneOneHrDistributionSteps ?: 0,
    powerZoneDistrPerSix ?: 0,
    powerZoneDistributionPercentageOne ?: 0,
    powerZoneDistrPerFour ?: 0L,
    zoneTwoHrDistributionSteps ?: 0.0,
    zoneSixHrStrokeRate ?: 0,
    timeInCounselingTarget ?: 0,
    powerZoneDistributionPercentageFive ?: 0,
    powerZoneDistrPerThree ?: 0L,
    aveStrokeProfileResistance ?: 0.0,
    powerZoneDistrPerOne ?: 0
)

/**
 * Copies every setting as is, with no defaults, so any null goes into Info only where its
 * parameters allow one.
 */
private fun Settings.toPerformanceSettings(): Info = Info(
    enableBulkData,
    enableRomgEntryMode,
    enableSync,
    clubId,
    clubName,
    clubCmSetting,
    clubHrSetting,
    clubRombsSetting,
    enableAgeBands,
    dateFirstBiDirEnabled,
    dateTimeLastColl,
    defaultUser,
    enableUseNonDrivenWhl,
    enableUseNonDrivenWhRpm,
    fIsBir,
    firmRev,
    hardwareMajor,
    hardwareMinor,
    softwareVersion,
    hardwareRevision,
    powerUnit,
    zoneOneThreshold,
    zoneTwoThreshold,
    zoneThreeThreshold,
    zoneFourThreshold,
    zoneFiveThreshold,
    zoneSixThreshold,
    powerZoneOneThreshold,
    powerZoneTwoThreshold,
    powerZoneThreeThreshold,
    component,
    mPowerPayIncentive,
    firmwareMajor,
    firmwareMinor,
    threshold,
    threshold70,
    threshold85,
    version,
    wattsWheel,
    weightLbs,
    warmUpTime,
    maxTime,
    durationPowerMin,
    maxPower,
    startSpeedCalories,
    maxSpeed,
    maxCalories,
    romgAdjVal,
    intervalMin,
    strokeRestTime
)

/**
 * Reads details and settings without null checks, unlike the metrics field that toAppointmentItem
 * checks.
 */
fun Metrics.toPerformanceMetrics(): PerformanceMetricsDetails =
    PerformanceMetricsDetails(details.toPerformanceDetails(), settings.toPerformanceSettings())

// Drops everything from the first '.' onward
private fun String?.trimLeadingDotSegment(): String? =
    this?.run { if (this.contains('.')) this.removeRange(this.indexOf('.'), this.length) else this }

/**
 * Times lose their fractional part: 12:00:00.500 becomes 12:00:00, while null times and times
 * without a dot stay as they are. siteId defaults to 0, missing metrics stay null, and the
 * activity id and name are combined into one ActivityEntity.
 */
fun AppointmentWithMetrics.toAppointmentItem(siteId: Long = 0): AppointmentMetrics = AppointmentMetrics(
    id,
    staffName,
    startTime.trimLeadingDotSegment(),
    endTime.trimLeadingDotSegment(),
    duration,
    classEquipment,
    siteId,
    metrics?.toPerformanceMetrics(),
    ActivityEntity(activityId, activityName)
)
