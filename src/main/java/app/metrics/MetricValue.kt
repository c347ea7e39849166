/*
 * Holds a metric's time, which is a start time while measuring and a duration after it stops, plus
 * optional extra data, and compares both by value.
 */
package app.metrics

class MetricValue(
    var timeInLong: Long,
    var passedThroughAdditionalData: MutableMap<String, Any?>?
) {

    /**
     * Writes into the map that was given at start, so its holder sees the new entry. If no map was
     * given, a new one is created on the first put.
     */
    fun putAdditionalData(key: String, value: Any?) {
        passedThroughAdditionalData?.let { map ->
            map[key] = value
        } ?: run {
            passedThroughAdditionalData = mutableMapOf(key to value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetricValue) return false
        if (timeInLong != other.timeInLong) return false
        if (passedThroughAdditionalData != other.passedThroughAdditionalData) return false
        return true
    }

    /**
     * Uses the same two fields as equals, so equal values hash alike; a null map counts as 0.
     */
    override fun hashCode(): Int {
        var result = timeInLong.hashCode()
        result = 31 * result + (passedThroughAdditionalData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "MetricValue(timeInLong=$timeInLong, passedThroughAdditionalData=$passedThroughAdditionalData)"
}
