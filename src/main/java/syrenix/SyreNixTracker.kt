/*
 * Turns each pick-a-spot user event into one analytics breadcrumb and hands it to
 * AnalyticsTracker.logger. The public methods fix the event name, breadcrumb type, action label
 * and status. Many of them go through three private helpers: one for spot selection interactions,
 * one for zoom changes and one for the outcome of a spot change or reservation. Every breadcrumb
 * carries featureName, and the status and error ones also carry screenTag. The object holds no
 * mutable state, so the methods can be called in any order.
 */
package syrenix

import analytics.AnalyticsTracker
import breadcrumbs.AttributeKey
import breadcrumbs.CancelEventLabels
import breadcrumbs.EventName
import breadcrumbs.FeatureKey
import breadcrumbs.FeatureTag
import breadcrumbs.LateCancelEventLabels
import breadcrumbs.ScreenName
import breadcrumbs.ViewName
import breadcrumbs.createActionBreadcrumb
import breadcrumbs.createFeatureBreadcrumb
import breadcrumbs.createStatusBreadcrumb
import breadcrumbs.createViewBreadcrumb
import com.galrelor.lumber.breadcrumb.NewRelicLog

/**
 * The pick-a-spot breadcrumbs, all tied to the pick-a-spot feature and logged through [AnalyticsTracker].
 */
internal object SyreNixTracker {
  /** The feature every pick-a-spot breadcrumb belongs to. */
  private val featureName =
    FeatureKey("pick-a-spot")

  /** The feature tag of the pick-a-spot status and error breadcrumbs. */
  private val screenTag =
    FeatureTag("pick-a-spot")

  /**
   * A status breadcrumb marking the feature as visited and its flow as initiated, with no
   * attributes.
   */
  fun recordSyreNixView() {
    AnalyticsTracker.logger.log(
      createStatusBreadcrumb(
        EventName("Pick A Spot"),
        NewRelicLog.BreadcrumbType.FEATURE,
        featureName,
        screenTag,
        LateCancelEventLabels.Visited,
        CancelEventLabels.Initiated,
      ),
    )
  }

  /**
   * An ERROR breadcrumb whose attributes keep insertion order, since a LinkedHashMap is used: the
   * message first, then the code if one is given.
   */
  fun recordError(errorMessage: String, errorCode: String? = null) {
    AnalyticsTracker.logger.log(
      createFeatureBreadcrumb(
        EventName("Pick A Spot: Error"),
        NewRelicLog.BreadcrumbType.ERROR,
        featureName,
        screenTag,
        LinkedHashMap<AttributeKey, Any>().apply {
          put(AttributeKey.ErrorMessage, errorMessage)
          // The message is added even when blank, but a null or blank code is left out, so
          // recordError("timeout", " ") logs only ErrorMessage.
          if (!errorCode.isNullOrBlank()) put(AttributeKey.ErrorCode, errorCode)
        },
      ),
    )
  }

  /**
   * A null groupName is logged as the text "all-groups", the same text as the view name the
   * selection is reported from.
   */
  fun recordGroupSelection(groupName: String?) {
    AnalyticsTracker.logger.log(
      createActionBreadcrumb(
        EventName("Pick A Spot: Group Selection"),
        NewRelicLog.BreadcrumbType.INTERACTION,
        featureName,
        LateCancelEventLabels.UserSelectValue,
        ViewName("all-groups"),
        mapOf(AttributeKey.SpotNumber to (groupName ?: "all-groups")),
      ),
    )
  }

  fun recordSpotSelected(spotNumber: Int) {
    recordSpotInteraction(spotNumber, LateCancelEventLabels.SpotSelected, ViewName("spot-control"))
  }

  fun recordSpotDeselected(spotNumber: Int) {
    recordSpotInteraction(spotNumber, LateCancelEventLabels.SpotDeselected, ViewName("spot-control"))
  }

  fun recordRoomLayoutView() {
    AnalyticsTracker.logger.log(
      createViewBreadcrumb(
        EventName("Pick A Spot: Room Layout"),
        NewRelicLog.BreadcrumbType.SCREEN_VIEW,
        featureName,
        ScreenName("room-layout"),
      ),
    )
  }

  /**
   * The three spot change outcomes share one event name and action and differ only in status:
   * Completed, Failed or Cancelled.
   */
  fun recordSpotChanged(spotNumber: Int) {
    recordSpotEvent(
      spotNumber,
      EventName("Pick A Spot: Spot Changed"),
      LateCancelEventLabels.SpotChanged,
      CancelEventLabels.Completed,
    )
  }

  /**
   * Only the failure variants pass error details on, and recordSpotEvent drops a null or blank
   * message or code.
   */
  fun recordSpotChangeFailed(
    spotNumber: Int,
    errorMessage: String?,
    errorCode: String? = null,
  ) {
    recordSpotEvent(
      spotNumber,
      EventName("Pick A Spot: Spot Changed"),
      LateCancelEventLabels.SpotChanged,
      CancelEventLabels.Failed,
      errorMessage,
      errorCode,
    )
  }

  fun recordSpotChangeCancelled(spotNumber: Int) {
    recordSpotEvent(
      spotNumber,
      EventName("Pick A Spot: Spot Changed"),
      LateCancelEventLabels.SpotChanged,
      CancelEventLabels.Cancelled,
    )
  }

  /**
   * The reservation outcomes mirror the change outcomes, using the Spot Reserved event name and
   * action.
   */
  fun recordSpotReserved(spotNumber: Int) {
    recordSpotEvent(
      spotNumber,
      EventName("Pick A Spot: Spot Reserved"),
      LateCancelEventLabels.SpotReserved,
      CancelEventLabels.Completed,
    )
  }

  fun recordSpotReservationFailed(
    spotNumber: Int,
    errorMessage: String?,
    errorCode: String? = null,
  ) {
    recordSpotEvent(
      spotNumber,
      EventName("Pick A Spot: Spot Reserved"),
      LateCancelEventLabels.SpotReserved,
      CancelEventLabels.Failed,
      errorMessage,
      errorCode,
    )
  }

  fun recordSpotReservationCancelled(spotNumber: Int) {
    recordSpotEvent(
      spotNumber,
      EventName("Pick A Spot: Spot Reserved"),
      LateCancelEventLabels.SpotReserved,
      CancelEventLabels.Cancelled,
    )
  }

  /**
   * Reported as a spot selection event with the RoomLayoutPinch action on the room-layout view,
   * carrying the spot number.
   */
  fun recordRoomLayoutInteraction(spotNumber: Int) {
    recordSpotInteraction(spotNumber, LateCancelEventLabels.RoomLayoutPinch, ViewName("room-layout"))
  }

  /**
   * The four zoom methods cover both directions from two views, room-layout and zoom-control, and
   * differ only in those two labels.
   */
  fun recordRoomLayoutZoomIn() {
    recordZoomChange(LateCancelEventLabels.ZoomIn, ViewName("room-layout"))
  }

  fun recordZoomControlZoomIn() {
    recordZoomChange(LateCancelEventLabels.ZoomIn, ViewName("zoom-control"))
  }

  fun recordRoomLayoutZoomOut() {
    recordZoomChange(LateCancelEventLabels.ZoomOut, ViewName("room-layout"))
  }

  fun recordZoomControlZoomOut() {
    recordZoomChange(LateCancelEventLabels.ZoomOut, ViewName("zoom-control"))
  }

  // A spot selection interaction, carrying the spot number.
  private fun recordSpotInteraction(
    spotNumber: Int,
    action: String,
    pageName: String,
  ) {
    AnalyticsTracker.logger.log(
      createActionBreadcrumb(
        EventName("Pick A Spot: Spot Selection"),
        NewRelicLog.BreadcrumbType.INTERACTION,
        featureName,
        action,
        pageName,
        mapOf(AttributeKey.SpotNumber to spotNumber),
      ),
    )
  }

  // A zoom level change, without attributes.
  private fun recordZoomChange(
    action: String,
    pageName: String,
  ) {
    AnalyticsTracker.logger.log(
      createActionBreadcrumb(
        EventName("Pick A Spot: Zoom Level Changed"),
        NewRelicLog.BreadcrumbType.INTERACTION,
        featureName,
        action,
        pageName,
      ),
    )
  }

  // The outcome of a spot change or reservation; a non-blank error message and code are added as attributes.
  private fun recordSpotEvent(
    spotNumber: Int,
    name: String,
    action: String,
    status: String,
    errorMessage: String? = null,
    errorCode: String? = null,
  ) {
    // The FEATURE breadcrumb type is used for success, failure and cancellation alike, so the
    // outcome is told apart only by status.
    AnalyticsTracker.logger.log(
      createStatusBreadcrumb(
        name,
        NewRelicLog.BreadcrumbType.FEATURE,
        featureName,
        screenTag,
        action,
        status,
        LinkedHashMap<AttributeKey, Any>().apply {
          // The spot number always comes first among the attributes; for example, a failure with
          // message "taken" and a null code gives SpotNumber then ErrorMessage only.
          put(AttributeKey.SpotNumber, spotNumber)
          if (!errorMessage.isNullOrBlank()) put(AttributeKey.ErrorMessage, errorMessage)
          if (!errorCode.isNullOrBlank()) put(AttributeKey.ErrorCode, errorCode)
        },
      ),
    )
  }
}
