package com.weldaza.fma.feature.book.appointment.presentation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.yogasenses.R
import java.io.Serializable

class AppointmentBookableItemsDirections
{

    companion object
    {

        /**
         * Constructs an action to navigate to the detail of a bookable item from a list of items.
         *
         * @param appointmentVisitId The visit id of the appointment.
         * @param siteId The site ID for the location.
         * @param locationId The location id for the appointment to be booked.
         * @param region The region that the site belongs to.
         * @param scheduleItem The wrapper around the item that can be booked.
         * @param isModal Flag to indicate if the view should be shown modally.
         * @return [NavDirections] An action id to navigate and the arguments chosen.
         * @see NavDirections.actionId
         * @see NavDirections.arguments
         */
        fun create(appointmentVisitId: Long,
                   siteId: Long,
                   locationId: Long,
                   region: String?,
                   scheduleItem: ScheduleItem?,
                   isModal: Boolean): NavDirections
        {
            // Returns the private action class as a plain NavDirections, so callers cannot build
            // one with a different action id.
            return ActionAppointmentBookableItemsToAppointmentDetail(appointmentVisitId,
                                                                     siteId,
                                                                     locationId,
                                                                     region,
                                                                     scheduleItem,
                                                                     isModal)
        }
    }

    // <editor-fold desc="Action">

    /**
     * Loosely typed destination containing the action parameters and ID to navigate somewhere.
     */
    private class ActionAppointmentBookableItemsToAppointmentDetail(private val appointmentVisitId: Long,
                                                                    private val siteId: Long,
                                                                    private val locationId: Long,
                                                                    private val region: String?,
                                                                    private val scheduleItem: ScheduleItem?,
                                                                    private val isModal: Boolean): NavDirections
    {

        override val actionId: Int = R.id.action_appointmentBookableItemsFragment_to_appointmentDetailFragment

        // A new Bundle is built on every access, so changing one returned bundle does not affect
        // later reads.
        override val arguments: Bundle
            get()
            {
                val bundle = Bundle()
                // The keys are the argument names the detail destination reads back, so renaming
                // one means renaming it there as well.
                bundle.putLong("appointmentVisitId", appointmentVisitId)
                bundle.putLong("siteId", siteId)
                bundle.putLong("locationId", locationId)
                // The type check runs at run time. Parcelable is checked first, so a ScheduleItem
                // that implements both is stored as Parcelable. If it implements neither, no
                // "scheduleItem" entry is written at all. A null scheduleItem goes through either
                // cast unchanged.
                if (Parcelable::class.java.isAssignableFrom(ScheduleItem::class.java))
                {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelable("scheduleItem", scheduleItem as Parcelable?)
                }
                else if (Serializable::class.java.isAssignableFrom(ScheduleItem::class.java))
                {
                    @Suppress("UNCHECKED_CAST")
                    bundle.putSerializable("scheduleItem", scheduleItem as Serializable?)
                }
                bundle.putBoolean("isModal", isModal)
                bundle.putString("region", region)
                return bundle
            }

        // Two actions are equal when all six constructor values match. This lets repeated create()
        // calls with the same arguments compare equal.
        override fun equals(other: Any?): Boolean
        {
            if (this === other)
            {
                return true
            }
            if (other == null || javaClass != other.javaClass)
            {
                return false
            }
            // The javaClass check above guarantees this cast succeeds.
            val that: ActionAppointmentBookableItemsToAppointmentDetail = other as ActionAppointmentBookableItemsToAppointmentDetail
            if (appointmentVisitId != that.appointmentVisitId)
            {
                return false
            }
            if (siteId != that.siteId)
            {
                return false
            }
            if (locationId != that.locationId)
            {
                return false
            }
            if (region != that.region)
            {
                return false
            }
            // This comparison uses ScheduleItem's own equals, so equality here is only as strict
            // as that one.
            if (scheduleItem != that.scheduleItem)
            {
                return false
            }
            return if (isModal != that.isModal) false else true
        }

        // This hash uses the same six fields as equals, keeping equal actions in the same hash
        // bucket. A null region or scheduleItem adds 0 before the next multiply by 31.
        override fun hashCode(): Int
        {
            var result: Int = appointmentVisitId.hashCode()
            result = 31 * result + siteId.hashCode()
            result = 31 * result + locationId.hashCode()
            result = 31 * result + (region?.hashCode() ?: 0)
            result = 31 * result + (scheduleItem?.hashCode() ?: 0)
            result = 31 * result + isModal.hashCode()
            return result
        }

        override fun toString(): String
        {
            return "ActionAppointmentBookableItemsFragmentToAppointmentDetailFragment(" +
                "appointmentVisitId=$appointmentVisitId, " +
                "siteId=$siteId, " +
                "locationId=$locationId, " +
                "region=$region, " +
                "scheduleItem=$scheduleItem, " +
                "isModal=$isModal)"
        }
    }

    // </editor-fold>
}
