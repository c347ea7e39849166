/*
 * Converts a performance metrics response into the model bundle by mapping its two parts
 * separately. The stats part goes through toStats, which replaces null fields with zero or empty
 * defaults. The info part goes through toInfo, which copies every field across as it is.
 * toStatsBundle is the only non-private function here, and it pairs the two results.
 */
package app.mapper

import dto.PerformanceMetricsResponse
import dto.RawInfo
import dto.RawStats
import model.Info
import model.PerformanceMetricsDetails
import model.Stats

/**
 * The results are passed positionally with Stats first and Info second, so the mapped values and
 * the PerformanceMetricsDetails parameters must stay in this order.
 */
fun PerformanceMetricsResponse.toStatsBundle(): PerformanceMetricsDetails {
    val info = info.toInfo()
    val stats = stats.toStats()
    return PerformanceMetricsDetails(stats, info)
}

/**
 * Each source field maps to one numbered Stats field with a default chosen by kind: 0 or 0.0 for
 * numbers and emptyList() for lists. For example, distance = null and calories = 250 give value1 =
 * 0.0 and value4 = 250. value14 is the exception: it takes improveVo2MaxImprovementPercentage
 * unchanged, with no default.
 */
private fun RawStats.toStats(): Stats {
    return Stats(
        value1 = distance ?: 0.0,
        value2 = weight ?: 0.0,
        value3 = power ?: 0.0,
        value4 = calories ?: 0,
        value5 = steps ?: 0,
        value6 = aveRowPace ?: 0.0,
        value7 = aveHeartRateBpms ?: emptyList(),
        value8 = aveStrokeProfileWatts ?: 0,
        value9 = strokeCount ?: 0,
        value10 = aveStrokeRateStrokesPerMin ?: 0.0,
        value11 = boostersedBooster ?: 0.0,
        value12 = calPerHour ?: 0.0,
        value13 = maxHeartRate ?: 0,
        value14 = improveVo2MaxImprovementPercentage,
        value15 = maxPower ?: 0,
        value16 = maxSpeed ?: 0,
        value17 = maxSpeedSustained400Meter ?: 0,
        value18 = peakPower ?: 0,
        value19 = scKmPace ?: 0,
        value20 = miPace ?: 0,
        value21 = aveCadences ?: emptyList(),
        value22 = aveSpeeds ?: emptyList(),
        value23 = powerZoneDistribution ?: 0,
        value24 = zoneFiveDistribution ?: emptyList(),
        value25 = zoneFourDistribution ?: 0,
        value26 = zoneOneDistribution ?: 0,
        value27 = zoneSixDistribution ?: 0,
        value28 = powerZoneDistributionPercentageThree ?: 0,
        value29 = aveCadence ?: 0.0,
        value30 = aveHeartRate ?: 0,
        value31 = zoneTwoDistribution ?: 0,
        value32 = zoneThreeDistribution ?: 0,
        value33 = powerZoneDistributionPercentageTwo ?: 0,
        value34 = aveSpeed ?: 0.0,
        value35 = zoneThreeHrDistributionSteps ?: 0,
        value36 = zoneFiveHrDistributionSteps ?: 0,
        value37 = zoneFourHrDistributionSteps ?: 0,
        value38 = powerZoneDistrPerFive ?: 0,
        value39 = calPerMin ?: 0.0,
        value40 = zoneOneHrDistributionSteps ?: 0,
        value41 = powerZoneDistrPerSix ?: 0,
        value42 = powerZoneDistributionPercentageOne ?: 0,
        value43 = powerZoneDistrPerFour ?: 0,
        value44 = zoneTwoHrDistributionSteps ?: 0.0,
        value45 = zoneSixHrStrokeRate ?: 0,
        value46 = timeInCounselingTarget ?: 0,
        value47 = powerZoneDistributionPercentageFive ?: 0,
        value48 = powerZoneDistrPerThree ?: 0,
        value49 = aveStrokeProfileResistance ?: 0.0,
        value50 = powerZoneDistrPerOne ?: 0
    )
}

/**
 * No null handling or conversion happens here, and the arguments are positional. Their order must
 * therefore match the Info constructor's parameters exactly, or values of matching types land in
 * the wrong fields without a compile error.
 */
private fun RawInfo.toInfo(): Info {
    return Info(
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
}
