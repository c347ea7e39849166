/*
 * Ties the views of a class-booking row layout to typed fields, so callers can reach them without
 * repeated lookups. The static bind method is the only way to build an instance. It searches a
 * given root for seventeen ids in a fixed order and stops at the first one it cannot find.
 * Otherwise it hands every view to the private constructor. The root must be a ConstraintLayout,
 * getRoot returns it unchanged, and no field changes after construction.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class ClassBookingItemBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and exposed only through getRoot with its
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Barrier actionsBarrier;

  @NonNull
  public final TextView bookedForLabel;

  @NonNull
  public final Barrier bottomDividerBarrier;

  @NonNull
  public final TextView className;

  @NonNull
  public final TextView duration;

  /**
   * Holds the Barrier found under R.id.guideline; the start guideline is the separate Guideline in
   * guidelineStart.
   */
  @NonNull
  public final Barrier guideline;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final ImageView spotIcon;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView timeZone;

  @NonNull
  public final Button viewMetricsActionButton;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * views is null.
   */
  private ClassBookingItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Barrier actionsBarrier, @NonNull TextView bookedForLabel,
      @NonNull Barrier bottomDividerBarrier, @NonNull TextView className,
      @NonNull TextView duration, @NonNull Barrier guideline, @NonNull Guideline guidelineStart,
      @NonNull TextView locationName, @NonNull RatingBar ratingBar, @NonNull ImageView spotIcon,
      @NonNull TextView spotName, @NonNull TextView staffName, @NonNull TextView startDate,
      @NonNull TextView startTime, @NonNull TextView timeZone,
      @NonNull Button viewMetricsActionButton) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionsBarrier = actionsBarrier;
    this.bookedForLabel = bookedForLabel;
    this.bottomDividerBarrier = bottomDividerBarrier;
    this.className = className;
    this.duration = duration;
    this.guideline = guideline;
    this.guidelineStart = guidelineStart;
    this.locationName = locationName;
    this.ratingBar = ratingBar;
    this.spotIcon = spotIcon;
    this.spotName = spotName;
    this.staffName = staffName;
    this.startDate = startDate;
    this.startTime = startTime;
    this.timeZone = timeZone;
    this.viewMetricsActionButton = viewMetricsActionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ids in the order written and returns a binding only when every lookup succeeds. Because
   * a missing view ends the search, each call reports at most one absent id even when several are
   * missing.
   */
  @NonNull
  public static ClassBookingItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block lets each failed check jump straight to the shared error path below,
    // instead of nesting seventeen ifs or repeating the throw.
    missingId: {
      // id is assigned before each lookup, so after a break it still holds the id that failed. For
      // example, if only booked_for_label is absent, the break happens with id equal to
      // R.id.booked_for_label and the later ids are never tried.
      id = R.id.actionButton;
      // findChildViewById yields null when no view under rootView carries this id, and null is the
      // only value that triggers the break.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionsBarrier;
      Barrier actionsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionsBarrier == null) {
        break missingId;
      }

      // Several ids here use snake_case while their fields use camelCase, so renaming a layout id
      // must be matched in this lookup, not only in the field.
      id = R.id.booked_for_label;
      TextView bookedForLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedForLabel == null) {
        break missingId;
      }

      id = R.id.bottomDividerBarrier;
      Barrier bottomDividerBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomDividerBarrier == null) {
        break missingId;
      }

      id = R.id.className;
      TextView className = ViewBindings.findChildViewById(rootView, id);
      if (className == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.guideline;
      Barrier guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.spot_icon;
      ImageView spotIcon = ViewBindings.findChildViewById(rootView, id);
      if (spotIcon == null) {
        break missingId;
      }

      id = R.id.spot_name;
      TextView spotName = ViewBindings.findChildViewById(rootView, id);
      if (spotName == null) {
        break missingId;
      }

      id = R.id.staffName;
      TextView staffName = ViewBindings.findChildViewById(rootView, id);
      if (staffName == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.timeZone;
      TextView timeZone = ViewBindings.findChildViewById(rootView, id);
      if (timeZone == null) {
        break missingId;
      }

      id = R.id.view_metrics_action_button;
      Button viewMetricsActionButton = ViewBindings.findChildViewById(rootView, id);
      if (viewMetricsActionButton == null) {
        break missingId;
      }

      // Reached only after all seventeen views were found. The cast throws ClassCastException if
      // the layout root is not a ConstraintLayout, even though every child was present.
      return new ClassBookingItemBinding((ConstraintLayout) rootView, actionButton, actionsBarrier,
          bookedForLabel, bottomDividerBarrier, className, duration, guideline, guidelineStart,
          locationName, ratingBar, spotIcon, spotName, staffName, startDate, startTime, timeZone,
          viewMetricsActionButton);
    }
    // getResourceName turns the numeric id into its full resource name, ending in
    // id/booked_for_label in the example above, so the message names the view rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
