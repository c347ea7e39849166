/*
 * Builds the navigation requests that leave the profile screen, toward appointment details,
 * authentication, class details and two performance-metrics screens. Each destination has a
 * private NavDirections class that stores its arguments, packs them into a new Bundle whenever
 * arguments is read, and compares by value through equals and hashCode; the companion's factory
 * methods are the only code here that creates them. The authentication and performance-metrics
 * actions choose at runtime whether to store their argument as Parcelable or Serializable by
 * checking the argument's declared class.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.authentication.AuthenticationActivity.StartMode
import com.weldaza.fma.feature.performancemetrics.presentation.state.PerformanceMetricsScreenArgs
import com.weldaza.yogasenses.R.id as NavigationIds
import java.io.Serializable

@Suppress("ClassName", "RedundantVisibilityModifier")
public class ProfileFragmentDirections {
  /**
   * Carries the ids and region for one appointment visit; equal only when all four fields match.
   */
  private class AppointmentDetailsAction(
    private val appointmentVisitId: Long,
    private val siteId: Long,
    private val locationId: Long,
    private val region: String
  ) : NavDirections {
    public override val actionId: Int =
        NavigationIds.action_profileFragment_to_appointmentDetailsActivity

    /**
     * Keys match the parameter names, so the receiving screen gets the values under those exact
     * strings; a new Bundle is made per read.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("appointmentVisitId", this.appointmentVisitId)
        result.putLong("siteId", this.siteId)
        result.putLong("locationId", this.locationId)
        result.putString("region", this.region)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AppointmentDetailsAction) return false
      if (this.appointmentVisitId != other.appointmentVisitId) return false
      if (this.siteId != other.siteId) return false
      if (this.locationId != other.locationId) return false
      if (this.region != other.region) return false
      return true
    }

    /**
     * Multiply-by-31 hash over the fields in constructor order; with appointmentVisitId 1 and
     * siteId 2, the value after two fields is 31 * 1 + 2 = 33.
     */
    public override fun hashCode(): Int {
      var result = appointmentVisitId.hashCode()
      result = 31 * result + siteId.hashCode()
      result = 31 * result + locationId.hashCode()
      result = 31 * result + region.hashCode()
      return result
    }

    public override fun toString(): String =
        """ActionProfileFragmentToAppointmentDetailsActivity(appointmentVisitId=$appointmentVisitId, siteId=$siteId, locationId=$locationId, region=$region)"""
  }

  /**
   * Carries only the start mode for the authentication activity.
   */
  private class AuthenticationAction(
    private val launchMode: StartMode
  ) : NavDirections {
    public override val actionId: Int =
        NavigationIds.action_profileFragment_to_authenticationActivity

    /**
     * The type check runs on every read: a Parcelable StartMode is stored with putParcelable,
     * otherwise a Serializable one with putSerializable, and a type that is neither makes this
     * getter throw UnsupportedOperationException. A Kotlin enum that does not implement Parcelable
     * takes the Serializable branch, because every enum class is Serializable on the JVM.
     */
    public override val arguments: Bundle
      get() {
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

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is AuthenticationAction) return false
      if (this.launchMode != other.launchMode) return false
      return true
    }

    /**
     * The hash is just launchMode's own hash, matching equals, which compares only that field.
     */
    public override fun hashCode(): Int {
      var result = launchMode.hashCode()
      return result
    }

    public override fun toString(): String =
        """ActionProfileFragmentToAuthenticationActivity(launchMode=$launchMode)"""
  }

  /**
   * Carries a class instance with its site, location and region plus bookable and enrollment
   * flags; equal only when all six fields match.
   */
  private class ClassDetailsAction(
    private val classInstanceId: Long,
    private val siteId: Long,
    private val locationId: Long,
    private val isBookable: Boolean,
    private val region: String,
    private val isEnrollment: Boolean
  ) : NavDirections {
    public override val actionId: Int = NavigationIds.action_profileFragment_to_classDetailsActivity

    /**
     * Each value goes under a key equal to its parameter name; the order of the put calls does not
     * affect the resulting Bundle.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLong("classInstanceId", this.classInstanceId)
        result.putLong("siteId", this.siteId)
        result.putLong("locationId", this.locationId)
        result.putString("region", this.region)
        result.putBoolean("isBookable", this.isBookable)
        result.putBoolean("isEnrollment", this.isEnrollment)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ClassDetailsAction) return false
      if (this.classInstanceId != other.classInstanceId) return false
      if (this.siteId != other.siteId) return false
      if (this.locationId != other.locationId) return false
      if (this.isBookable != other.isBookable) return false
      if (this.region != other.region) return false
      if (this.isEnrollment != other.isEnrollment) return false
      return true
    }

    /**
     * Same multiply-by-31 combination over all six fields, so reordering the lines here changes
     * the hashes but not equality.
     */
    public override fun hashCode(): Int {
      var result = classInstanceId.hashCode()
      result = 31 * result + siteId.hashCode()
      result = 31 * result + locationId.hashCode()
      result = 31 * result + isBookable.hashCode()
      result = 31 * result + region.hashCode()
      result = 31 * result + isEnrollment.hashCode()
      return result
    }

    public override fun toString(): String =
        """ActionProfileFragmentToClassDetailsActivity(classInstanceId=$classInstanceId, siteId=$siteId, locationId=$locationId, isBookable=$isBookable, region=$region, isEnrollment=$isEnrollment)"""
  }

  /**
   * The screen arguments are nullable; a null value is still written under its key, and hashCode
   * maps it to 0.
   */
  private class PerformanceMetricsAction(
    private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?
  ) : NavDirections {
    public override val actionId: Int =
        NavigationIds.action_profileFragment_to_performanceMetricsActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Picks putParcelable when PerformanceMetricsScreenArgs implements Parcelable, else
        // putSerializable when it is Serializable; the check uses the declared class, not the
        // stored value, so it works for null too.
        if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
          result.putParcelable("performanceMetricsScreenArgs",
              this.performanceMetricsScreenArgs as Parcelable?)
        } else if(Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
          result.putSerializable("performanceMetricsScreenArgs",
              this.performanceMetricsScreenArgs as Serializable?)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PerformanceMetricsAction) return false
      if (this.performanceMetricsScreenArgs != other.performanceMetricsScreenArgs) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = performanceMetricsScreenArgs?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String =
        """ActionProfileFragmentToPerformanceMetricsActivity(performanceMetricsScreenArgs=$performanceMetricsScreenArgs)"""
  }

  /**
   * Same argument handling as PerformanceMetricsAction but a different action id; the two classes
   * never compare equal to each other, because each equals checks its own exact class.
   */
  private class PerformanceMetricsClassesAction(
    private val performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?
  ) : NavDirections {
    public override val actionId: Int =
        NavigationIds.action_profileFragment_to_performanceMetricsClassesActivity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
          result.putParcelable("performanceMetricsScreenArgs",
              this.performanceMetricsScreenArgs as Parcelable?)
        } else if(Serializable::class.java.isAssignableFrom(PerformanceMetricsScreenArgs::class.java)) {
          result.putSerializable("performanceMetricsScreenArgs",
              this.performanceMetricsScreenArgs as Serializable?)
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PerformanceMetricsClassesAction) return false
      if (this.performanceMetricsScreenArgs != other.performanceMetricsScreenArgs) return false
      return true
    }

    public override fun hashCode(): Int {
      var result = performanceMetricsScreenArgs?.hashCode() ?: 0
      return result
    }

    public override fun toString(): String =
        """ActionProfileFragmentToPerformanceMetricsClassesActivity(performanceMetricsScreenArgs=$performanceMetricsScreenArgs)"""
  }

  /**
   * Each factory returns the private action typed only as NavDirections, passing its arguments
   * through unchanged in the same order.
   */
  public companion object ActionFactory {
    public fun appointmentDetails(
      appointmentVisitId: Long,
      siteId: Long,
      locationId: Long,
      region: String
    ): NavDirections = AppointmentDetailsAction(
        appointmentVisitId, 
        siteId, 
        locationId, 
        region
    )


    public fun authentication(launchMode: StartMode): NavDirections = AuthenticationAction(
        launchMode)


    public fun classDetails(
      classInstanceId: Long,
      siteId: Long,
      locationId: Long,
      isBookable: Boolean,
      region: String,
      isEnrollment: Boolean
    ): NavDirections = ClassDetailsAction(
        classInstanceId, 
        siteId, 
        locationId, 
        isBookable, 
        region, 
        isEnrollment
    )


    /**
     * Two calls with equal args, or with null both times, give actions that compare equal and hash
     * alike.
     */
    public fun performanceMetrics(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?):
        NavDirections = PerformanceMetricsAction(
        performanceMetricsScreenArgs)


    public fun performanceMetricsClasses(performanceMetricsScreenArgs: PerformanceMetricsScreenArgs?):
        NavDirections = PerformanceMetricsClassesAction(
        performanceMetricsScreenArgs)
  }
}
