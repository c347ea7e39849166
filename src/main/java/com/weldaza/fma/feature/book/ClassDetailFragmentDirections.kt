/*
 * Builds the navigation requests that the class detail screen can issue. Each companion function
 * wraps its arguments in a private NavDirections object, which pairs a destination action id with
 * a Bundle holding those arguments under fixed keys. The Bundle is rebuilt on every read of
 * arguments, so each read returns a fresh Bundle. The action* functions forward to the to*
 * builders, except actionToPurchase, which builds its own direction. equals and hashCode compare
 * argument values, so two directions built from the same inputs count as equal.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R
import com.galrelor.domain.ClassTypeObject
import com.galrelor.syrenix.ui.param.ClassConfigurationAndroid
import java.io.Serializable

/**
 * The private constructor keeps this class from being created; callers reach everything through
 * the companion Actions object.
 */
class ClassDetailFragmentDirections private constructor() {
  companion object Actions {
    /**
     * The receiving side must read the strings back under the keys "result" and "booking_action".
     */
    fun toBottomNavigationActivity(result: String, bookingAction: String): NavDirections =
        ActionClassDetailFragmentToBottomNavigationActivity(result, bookingAction)

    /**
     * reserveSpot is stored with putBoolean under "reserve_spot". The configuration must be
     * Parcelable or Serializable, or reading arguments throws.
     */
    fun toSyreNixFragment(
      classConfiguration: ClassConfigurationAndroid,
      clientId: String,
      toolbarTitle: String,
      reserveSpot: Boolean
    ): NavDirections = ActionClassDetailToSyreNixFragment(classConfiguration, clientId,
        toolbarTitle, reserveSpot)

    fun toScheduleClassSignupFragment(classData: ClassTypeObject): NavDirections =
        ActionClassDetailToScheduleClassSignupFragment(classData)

    /**
     * staffId is stored with putLong, so the receiver must read it back as a Long and not as an
     * Int.
     */
    fun toStaffActivity(
      staffId: Long,
      siteId: String,
      region: String
    ): NavDirections = ActionClassDetailToStaffActivity(staffId, siteId, region)

    fun toUserSelectionFragment(region: String): NavDirections =
        ActionClassDetailToUserSelectionFragment(region)

    // The names the class detail screen navigates by.
    fun actionToSyreNix(
      classConfiguration: ClassConfigurationAndroid,
      clientId: String,
      toolbarTitle: String,
      reserveSpot: Boolean
    ): NavDirections = toSyreNixFragment(classConfiguration, clientId, toolbarTitle, reserveSpot)

    /**
     * This forwards to toScheduleClassSignupFragment, so both give equal directions for the same
     * classData.
     */
    fun actionToClassInfo(classData: ClassTypeObject): NavDirections =
        toScheduleClassSignupFragment(classData)

    fun actionToBookingResult(result: String, bookingAction: String): NavDirections =
        toBottomNavigationActivity(result, bookingAction)

    /**
     * This forwards to toUserSelectionFragment; region is the only argument passed on.
     */
    fun actionToAddFamilyMember(region: String): NavDirections = toUserSelectionFragment(region)

    /** The services that let the client book the class (its pass, contract or purchase). */
    fun actionToPurchase(serviceId: String, classId: String, region: String): NavDirections =
        ActionClassDetailToBuyServicesActivity(serviceId, classId, region)
  }

  /**
   * Carries the booking outcome and the action that produced it to the bottom navigation
   * destination.
   */
  private class ActionClassDetailFragmentToBottomNavigationActivity(
    private val result: String,
    private val bookingAction: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetailFragment_to_bottomNavigationActivity

    override val arguments: Bundle
      get() {
        // The local Bundle named result shadows the result property, so the next lines need
        // this.result to reach the string argument.
        val result = Bundle()
        result.putString("result", this.result)
        result.putString("booking_action", this.bookingAction)
        return result
      }

    override fun hashCode(): Int {
      // Folds each field hash into the total with multiplier 31, starting from 0. For two fields
      // with hashes h1 and h2, this gives 31 * h1 + h2. The local result shadows the property here
      // too, hence this.result.
      var result = 0
      result = 31 * result + this.result.hashCode()
      result = 31 * result + bookingAction.hashCode()
      return result
    }

    /**
     * Checks identity first, then type, then each field in turn. Any field added here must also be
     * added to hashCode, or equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionClassDetailFragmentToBottomNavigationActivity) return false
      if (result != other.result) return false
      if (bookingAction != other.bookingAction) return false
      return true
    }

    override fun toString(): String {
      return "ActionClassDetailFragmentToBottomNavigationActivity(result=$result, bookingAction=$bookingAction)"
    }
  }

  private class ActionClassDetailToSyreNixFragment(
    private val classConfiguration: ClassConfigurationAndroid,
    private val clientId: String,
    private val toolbarTitle: String,
    private val reserveSpot: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_syreNixFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check runs on the declared class and not on the instance, so every call takes the
        // same branch. Parcelable is tried first, so a type that implements both interfaces is
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
          result.putParcelable("class_configuration", this.classConfiguration as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassConfigurationAndroid::class.java)) {
          result.putSerializable("class_configuration", this.classConfiguration as Serializable)
        } else {
          // This is reached only if ClassConfigurationAndroid implements neither interface. The
          // exception is thrown when arguments is read, not when the direction is built.
          throw UnsupportedOperationException(ClassConfigurationAndroid::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("client_id", this.clientId)
        result.putString("toolbar_title", this.toolbarTitle)
        result.putBoolean("reserve_spot", this.reserveSpot)
        return result
      }

    override fun hashCode(): Int {
      var result = 0
      // The hash covers four fields, and reserveSpot adds its Boolean hash last. Two directions
      // that differ only in reserveSpot therefore compare unequal and usually hash differently.
      result = 31 * result + classConfiguration.hashCode()
      result = 31 * result + clientId.hashCode()
      result = 31 * result + toolbarTitle.hashCode()
      result = 31 * result + reserveSpot.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionClassDetailToSyreNixFragment) return false
      if (classConfiguration != other.classConfiguration) return false
      if (clientId != other.clientId) return false
      if (toolbarTitle != other.toolbarTitle) return false
      if (reserveSpot != other.reserveSpot) return false
      return true
    }

    override fun toString(): String =
        "ActionClassDetailToSyreNixFragment(classConfiguration=$classConfiguration, clientId=$clientId, toolbarTitle=$toolbarTitle, reserveSpot=$reserveSpot)"
  }

  /**
   * Passes one class object on to the signup screen.
   */
  private class ActionClassDetailToScheduleClassSignupFragment(
    private val classData: ClassTypeObject
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_scheduleClassSignupFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // This uses the same Parcelable-then-Serializable branching as the configuration, but
        // under the camelCase key "classData" rather than a snake_case key.
        if (Parcelable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          result.putParcelable("classData", this.classData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassTypeObject::class.java)) {
          result.putSerializable("classData", this.classData as Serializable)
        } else {
          throw UnsupportedOperationException(ClassTypeObject::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun hashCode(): Int {
      var result = 0
      // With one field, the total is 31 * 0 + classData.hashCode(), which is just the class
      // object's own hash.
      result = 31 * result + classData.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionClassDetailToScheduleClassSignupFragment) return false
      if (classData != other.classData) return false
      return true
    }

    override fun toString(): String =
        "ActionClassDetailToScheduleClassSignupFragment(classData=$classData)"
  }

  /**
   * Identifies a staff member by id, site and region for the staff destination.
   */
  private class ActionClassDetailToStaffActivity(
    private val staffId: Long,
    private val siteId: String,
    private val region: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_staffActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("staff_id", this.staffId)
        result.putString("site_id", this.siteId)
        result.putString("region", this.region)
        return result
      }

    override fun hashCode(): Int {
      var result = 0
      result = 31 * result + staffId.hashCode()
      result = 31 * result + siteId.hashCode()
      result = 31 * result + region.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionClassDetailToStaffActivity) return false
      if (staffId != other.staffId) return false
      if (siteId != other.siteId) return false
      if (region != other.region) return false
      return true
    }

    override fun toString(): String =
        "ActionClassDetailToStaffActivity(staffId=$staffId, siteId=$siteId, region=$region)"
  }

  /**
   * This is declared as a data class, so equals, hashCode and toString come from the three
   * constructor properties instead of being written out as in the sibling classes.
   */
  private data class ActionClassDetailToBuyServicesActivity(
    private val serviceId: String,
    private val classId: String,
    private val region: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_buyServicesActivity

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("serviceId", this.serviceId)
        result.putString("classId", this.classId)
        // Region goes under "posServicesFragment_ARG_REGION", not under "region" as in the staff
        // and user selection directions, so the receiving screen must read that exact key.
        result.putString("posServicesFragment_ARG_REGION", this.region)
        return result
      }
  }

  /**
   * Passes only a region to the user selection screen.
   */
  private class ActionClassDetailToUserSelectionFragment(
    private val region: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_classDetail_to_userSelectionFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("region", this.region)
        return result
      }

    override fun hashCode(): Int {
      var result = 0
      // With a single field, the hash equals region.hashCode().
      result = 31 * result + region.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionClassDetailToUserSelectionFragment) return false
      if (region != other.region) return false
      return true
    }

    override fun toString(): String = "ActionClassDetailToUserSelectionFragment(region=$region)"
  }
}
