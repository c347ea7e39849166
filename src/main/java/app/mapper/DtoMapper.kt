package app.mapper

import dto.PerformanceMetricsResponse
import dto.RawInfo
import dto.RawStats
import model.Info
import model.PerformanceMetricsDetails
import model.Stats

/**
 * Stats go first and info second in the constructor; in stats, missing values become zeros or
 * empty lists, while info values are passed on unchanged.
 */
fun PerformanceMetricsResponse.toStatsBundle(): PerformanceMetricsDetails {
    val info = info.toInfo()
    val stats = stats.toStats()
    return PerformanceMetricsDetails(stats, info)
}

/**
 * Missing numbers default to 0 or 0.0 and missing lists to an empty list, so later code cannot
 * tell an absent value from a real zero. value14 alone is passed through with no default.
 */
private fun RawStats.toStats(): Stats {
    return Stats(
        value1 = value1 ?: 0.0,
        value2 = value2 ?: 0.0,
        value3 = value3 ?: 0.0,
        value4 = value4 ?: 0,
        value5 = value5 ?: 0,
        value6 = value6 ?: 0.0,
        value7 = value7 ?: emptyList(),
        value8 = value8 ?: 0,
        value9 = value9 ?: 0,
        value10 = value10 ?: 0.0,
        value11 = value11 ?: 0.0,
        value12 = value12 ?: 0.0,
        value13 = value13 ?: 0,
        value14 = value14,
        value15 = value15 ?: 0,
        value16 = value16 ?: 0,
        value17 = value17 ?: 0,
        value18 = value18 ?: 0,
        value19 = value19 ?: 0,
        value20 = value20 ?: 0,
        value21 = value21 ?: emptyList(),
        value22 = value22 ?: emptyList(),
        value23 = value23 ?: 0,
        value24 = value24 ?: emptyList(),
        value25 = value25 ?: 0,
        value26 = value26 ?: 0,
        value27 = value27 ?: 0,
        value28 = value28 ?: 0,
        value29 = value29 ?: 0.0,
        value30 = value30 ?: 0,
        value31 = value31 ?: 0,
        value32 = value32 ?: 0,
        value33 = value33 ?: 0,
        value34 = value34 ?: 0.0,
        value35 = value35 ?: 0,
        value36 = value36 ?: 0,
        value37 = value37 ?: 0,
        value38 = value38 ?: 0,
        value39 = value39 ?: 0.0,
        value40 = value40 ?: 0,
        value41 = value41 ?: 0,
        value42 = value42 ?: 0,
        value43 = value43 ?: 0,
        value44 = value44 ?: 0.0,
        value45 = value45 ?: 0,
        value46 = value46 ?: 0,
        value47 = value47 ?: 0,
        value48 = value48 ?: 0,
        value49 = value49 ?: 0.0,
        value50 = value50 ?: 0
    )
}

/**
 * Arguments are positional, so their order must match Info's constructor. Reordering fields of the
 * same type on either side would swap values without a compile error.
 */
private fun RawInfo.toInfo(): Info {
    return Info(
        info1,
        info2,
        info3,
        info4,
        info5,
        info6,
        info7,
        info8,
        info9,
        info10,
        info11,
        info12,
        info13,
        info14,
        info15,
        info16,
        info17,
        info18,
        info19,
        info20,
        info21,
        info22,
        info23,
        info24,
        info25,
        info26,
        info27,
        info28,
        info29,
        info30,
        info31,
        info32,
        info33,
        info34,
        info35,
        info36,
        info37,
        info38,
        info39,
        info40,
        info41,
        info42,
        info43,
        info44,
        info45,
        info46,
        info47,
        info48,
        info49,
        info50
    )
}
