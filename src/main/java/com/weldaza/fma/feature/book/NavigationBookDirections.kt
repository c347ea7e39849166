/*
 * Builds NavDirections for five navigation actions from the book graph, each pairing a fixed R.id
 * action id with a Bundle of its arguments. Callers reach them only through the companion factory
 * functions, which return the private action classes typed as NavDirections. Each action rebuilds
 * its Bundle every time arguments is read. For object arguments it chooses putParcelable or
 * putSerializable depending on whether the declared class implements Parcelable or Serializable,
 * and throws UnsupportedOperationException when the class implements neither. equals and hashCode
 * cover every argument, and toString lists them.
 */
package com.weldaza.fma.feature.book

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService
import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import com.weldaza.fma.model.ClassSchedule
import com.weldaza.fma.model.SessionType
import com.weldaza.yogasenses.R
import java.io.Serializable
import java.util.Arrays

class NavigationBookDirections {
  /**
   * This is the action to the appointment bookable items fragment. The type check on SessionType
   * runs only when arguments is read, not at construction, so a bad type fails at navigation time.
   */
  private class ActionToAppointmentBookableItems(
    private val sessionType: SessionType,
    private val useAppointmentAddOnsV3: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_appointmentBookableItemsFragment

    override val arguments: Bundle
      @Suppress("DEPRECATION") get() {
        val result = Bundle()
        // The test is on the static class, so Parcelable wins when a class implements both
        // interfaces, and every instance takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putParcelable("sessionType", this.sessionType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SessionType::class.java)) {
          result.putSerializable("sessionType", this.sessionType as Serializable)
        } else {
          throw UnsupportedOperationException(SessionType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("useAppointmentAddOnsV3", this.useAppointmentAddOnsV3)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToAppointmentBookableItems) return false
      if (this.sessionType != other.sessionType) return false
      if (this.useAppointmentAddOnsV3 != other.useAppointmentAddOnsV3) return false
      return true
    }

    override fun hashCode(): Int {
      // The hash is built with the usual 31 multiplier over the same fields that equals compares,
      // so equal actions hash alike. With a sessionType hash h and the flag true, the result is 31
      // * h + 1231, since Boolean true hashes to 1231.
      var result = this.sessionType.hashCode()
      result = 31 * result + this.useAppointmentAddOnsV3.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionNavigationBookToAppointmentBookableItemsFragment(sessionType=${this.sessionType}, useAppointmentAddOnsV3=${this.useAppointmentAddOnsV3})"
  }

  /**
   * This is the action to the authentication activity, carrying only the launch mode. If StartMode
   * is an enum, it takes the putSerializable branch because Java enums implement Serializable.
   */
  private class ActionToAuthenticationActivity(
    private val launchMode: StartMode,
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_authenticationActivity

    override val arguments: Bundle
      @Suppress("DEPRECATION") get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(StartMode::class.java)) {
          result.putParcelable("launchMode", this.launchMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(StartMode::class.java)) {
          result.putSerializable("launchMode", this.launchMode as Serializable)
        } else {
          throw UnsupportedOperationException(StartMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToAuthenticationActivity) return false
      if (this.launchMode != other.launchMode) return false
      return true
    }

    override fun hashCode(): Int {
      // With a single field, the hash is just the launchMode hash, which matches equals comparing
      // launchMode alone.
      var result = this.launchMode.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionNavigationBookToAuthenticationActivity(launchMode=${this.launchMode})"
  }

  /**
   * Every argument here is a primitive or a non-null String, so no interface check is needed.
   * region must be non-null at this call site.
   */
  private class ActionToClassDetail(
    private val classInstanceId: Long,
    private val siteId: Long,
    private val locationId: Long,
    private val isBookable: Boolean,
    private val region: String,
    private val isEnrollment: Boolean,
    private val isModal: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_classDetail

    /**
     * The getter uses only primitive and String puts, so unlike the other actions it cannot throw.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("classInstanceId", this.classInstanceId)
        result.putString("region", this.region)
        result.putLong("siteId", this.siteId)
        result.putLong("locationId", this.locationId)
        result.putBoolean("isBookable", this.isBookable)
        result.putBoolean("isEnrollment", this.isEnrollment)
        result.putBoolean("isModal", this.isModal)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToClassDetail) return false
      if (this.classInstanceId != other.classInstanceId) return false
      if (this.siteId != other.siteId) return false
      if (this.locationId != other.locationId) return false
      if (this.isBookable != other.isBookable) return false
      if (this.region != other.region) return false
      if (this.isEnrollment != other.isEnrollment) return false
      if (this.isModal != other.isModal) return false
      return true
    }

    /**
     * The hash covers the same seven fields as equals. Adding or removing an argument means
     * changing both methods, and the Bundle keys too.
     */
    override fun hashCode(): Int {
      var result = this.classInstanceId.hashCode()
      result = 31 * result + this.siteId.hashCode()
      result = 31 * result + this.locationId.hashCode()
      result = 31 * result + this.isBookable.hashCode()
      result = 31 * result + this.region.hashCode()
      result = 31 * result + this.isEnrollment.hashCode()
      result = 31 * result + this.isModal.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionNavigationBookToClassDetail(classInstanceId=${this.classInstanceId}, siteId=${this.siteId}, locationId=${this.locationId}, isBookable=${this.isBookable}, region=${this.region}, isEnrollment=${this.isEnrollment}, isModal=${this.isModal})"
  }

  /**
   * This is the action to the schedule enrollment detail, carrying a ClassSchedule that gets the
   * same Parcelable or Serializable check as the other object arguments.
   */
  private class ActionToScheduleEnrollmentDetail(
    private val classSchedule: ClassSchedule,
    private val autoSignUp: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_scheduleEnrollmentDetail

    override val arguments: Bundle
      @Suppress("DEPRECATION") get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
          result.putParcelable("classSchedule", this.classSchedule as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ClassSchedule::class.java)) {
          result.putSerializable("classSchedule", this.classSchedule as Serializable)
        } else {
          throw UnsupportedOperationException(ClassSchedule::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("autoSignUp", this.autoSignUp)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToScheduleEnrollmentDetail) return false
      if (this.classSchedule != other.classSchedule) return false
      if (this.autoSignUp != other.autoSignUp) return false
      return true
    }

    override fun hashCode(): Int {
      var result = this.classSchedule.hashCode()
      result = 31 * result + this.autoSignUp.hashCode()
      return result
    }

    override fun toString(): String =
        "ActionNavigationBookToScheduleEnrollmentDetail(classSchedule=${this.classSchedule}, autoSignUp=${this.autoSignUp})"
  }

  /**
   * This is the action to the appointment selection activity. availableAddOns goes in as a
   * Parcelable array alongside the pending service data.
   */
  private class ActionToSelectAppointmentActivity(
    private val pendingServiceData: PendingServiceData,
    private val useAppointmentAddOnsV3: Boolean,
    private val availableAddOns: Array<AppointmentAddOnService>,
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationBook_to_selectAppointmentActivity

    override val arguments: Bundle
      @Suppress("DEPRECATION") get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PendingServiceData::class.java)) {
          result.putParcelable("pendingServiceData", this.pendingServiceData as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PendingServiceData::class.java)) {
          result.putSerializable("pendingServiceData", this.pendingServiceData as Serializable)
        } else {
          throw UnsupportedOperationException(PendingServiceData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("useAppointmentAddOnsV3", this.useAppointmentAddOnsV3)
        // putParcelableArray takes a Parcelable array, so this compiles only because
        // AppointmentAddOnService is a Parcelable subtype.
        result.putParcelableArray("availableAddOns", this.availableAddOns)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToSelectAppointmentActivity) return false
      if (this.pendingServiceData != other.pendingServiceData) return false
      if (this.useAppointmentAddOnsV3 != other.useAppointmentAddOnsV3) return false
      // Kotlin compares arrays by reference here, so only actions sharing the same array instance
      // are equal. hashCode hashes the array contents, which still gives equal actions equal
      // hashes.
      if (this.availableAddOns != other.availableAddOns) return false
      return true
    }

    override fun hashCode(): Int {
      var result = this.pendingServiceData.hashCode()
      result = 31 * result + this.useAppointmentAddOnsV3.hashCode()
      result = 31 * result + Arrays.hashCode(this.availableAddOns)
      return result
    }

    override fun toString(): String {
      // Arrays.toString prints the elements, such as "[a, b]", instead of the array's identity
      // hash.
      val otherAvailableAddOns = Arrays.toString(this.availableAddOns)
      return "ActionNavigationBookToSelectAppointmentActivity(pendingServiceData=${this.pendingServiceData}, useAppointmentAddOnsV3=${this.useAppointmentAddOnsV3}, availableAddOns=$otherAvailableAddOns)"
    }
  }

  /**
   * Each factory creates a new action instance and passes its parameters through in constructor
   * order. This is the only way code outside this class can obtain these actions.
   */
  companion object {
    fun actionToAppointmentBookableItems(sessionType: SessionType,
        useAppointmentAddOnsV3: Boolean): NavDirections =
        ActionToAppointmentBookableItems(sessionType, useAppointmentAddOnsV3)

    fun actionToAuthenticationActivity(launchMode: StartMode): NavDirections =
        ActionToAuthenticationActivity(launchMode)

    fun actionToClassDetail(
      classInstanceId: Long,
      siteId: Long,
      locationId: Long,
      isBookable: Boolean,
      region: String,
      isEnrollment: Boolean,
      isModal: Boolean,
    ): NavDirections = ActionToClassDetail(classInstanceId, siteId, locationId, isBookable, region,
        isEnrollment, isModal)

    fun actionToScheduleEnrollmentDetail(classSchedule: ClassSchedule, autoSignUp: Boolean):
        NavDirections = ActionToScheduleEnrollmentDetail(classSchedule, autoSignUp)

    fun actionToSelectAppointmentActivity(
      pendingServiceData: PendingServiceData,
      useAppointmentAddOnsV3: Boolean,
      availableAddOns: Array<AppointmentAddOnService>,
    ): NavDirections = ActionToSelectAppointmentActivity(pendingServiceData,
        useAppointmentAddOnsV3, availableAddOns)
  }
}
