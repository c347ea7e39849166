/*
 * Pairs a source-model key with a source id for each kind of record that a standard id can be
 * looked up for. Each subclass fixes its own StandardIdSourceKeys constant, so a caller picks the
 * kind by class and gives only the id. Because the parent is sealed, a when over the kinds can be
 * exhaustive.
 */
package standardid

import com.lorrenor.dalrono.data.StandardIdSourceKeys

/** Which record a standard id is asked for: its source model and its id at the source. */
sealed class StandardIdKeyType(val sourceModel: StandardIdSourceKeys, val sourceId: String) {
    /**
     * The id string is stored exactly as given, with no check on its form.
     */
    class Studio(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.STUDIO, sourceId)
    class Location(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.LOCATION, sourceId)
    class Staff(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.STAFF, sourceId)
    class AppointmentType(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.APPOINTMENT_TYPE, sourceId)
    class ServiceCategory(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.SERVICE_CATEGORY, sourceId)
    class ClassInstance(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.CLASS_INSTANCE, sourceId)
    class ClassSchedule(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.CLASS_SCHEDULE, sourceId)
    class PricingOption(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.PRICING_OPTION, sourceId)
    class Contract(sourceId: String) : StandardIdKeyType(StandardIdSourceKeys.CONTRACT, sourceId)
    class Unknown : StandardIdKeyType(StandardIdSourceKeys.UNKNOWN, "")
}
