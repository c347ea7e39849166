/*
 * Ties the views of a waitlisted-class row layout to typed fields. bind is the only factory: it
 * searches the given root for twenty-one ids in a fixed order and throws at the first id it cannot
 * find, naming it. Otherwise it passes all the views to the private constructor. The root must be
 * a ConstraintLayout, returned unchanged by getRoot, and no field is reassigned after
 * construction. Many ids match those in ClassBookingItemBinding; this layout adds a Compose tag,
 * two circular progress indicators, a secondary Material button, and waitlist and substitute
 * labels.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class WaitlistClassItemBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot with its ConstraintLayout type.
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

  @NonNull
  public final Barrier guideline;

  @NonNull
  public final TextView locationName;

  /**
   * A ComposeView hosts Jetpack Compose content inside this view-based layout; bind finds and
   * stores it like any other view.
   */
  @NonNull
  public final ComposeView pendingTag;

  /**
   * Found under R.id.primary_progress_bar; the secondary indicator has its own id and field.
   */
  @NonNull
  public final CircularProgressIndicator primaryProgressBar;

  /**
   * Found under R.id.secondary_action, whose name differs from this field's, so renaming either
   * side means checking the other.
   */
  @NonNull
  public final MaterialButton secondaryActionButton;

  @NonNull
  public final CircularProgressIndicator secondaryProgressBar;

  @NonNull
  public final ImageView spotIcon;

  @NonNull
  public final TextView spotName;

  @NonNull
  public final TextView staffName;

  @NonNull
  public final TextView staffSubstituteLabel;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView timeZone;

  @NonNull
  public final TextView waitlistLabel;

  @NonNull
  public final TextView waitlistPosition;

  /**
   * Private so instances come only from bind, after every argument was checked for null. The
   * parameter order matches the argument list in bind and must be kept in step with it when views
   * are added.
   */
  private WaitlistClassItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull Barrier actionsBarrier, @NonNull TextView bookedForLabel,
      @NonNull Barrier bottomDividerBarrier, @NonNull TextView className,
      @NonNull TextView duration, @NonNull Barrier guideline, @NonNull TextView locationName,
      @NonNull ComposeView pendingTag, @NonNull CircularProgressIndicator primaryProgressBar,
      @NonNull MaterialButton secondaryActionButton,
      @NonNull CircularProgressIndicator secondaryProgressBar, @NonNull ImageView spotIcon,
      @NonNull TextView spotName, @NonNull TextView staffName,
      @NonNull TextView staffSubstituteLabel, @NonNull TextView startDate,
      @NonNull TextView startTime, @NonNull TextView timeZone, @NonNull TextView waitlistLabel,
      @NonNull TextView waitlistPosition) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionsBarrier = actionsBarrier;
    this.bookedForLabel = bookedForLabel;
    this.bottomDividerBarrier = bottomDividerBarrier;
    this.className = className;
    this.duration = duration;
    this.guideline = guideline;
    this.locationName = locationName;
    this.pendingTag = pendingTag;
    this.primaryProgressBar = primaryProgressBar;
    this.secondaryActionButton = secondaryActionButton;
    this.secondaryProgressBar = secondaryProgressBar;
    this.spotIcon = spotIcon;
    this.spotName = spotName;
    this.staffName = staffName;
    this.staffSubstituteLabel = staffSubstituteLabel;
    this.startDate = startDate;
    this.startTime = startTime;
    this.timeZone = timeZone;
    this.waitlistLabel = waitlistLabel;
    this.waitlistPosition = waitlistPosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a binding only when all twenty-one lookups succeed. The first absent id ends the
   * search, so a layout missing several views reports only the earliest one in this order.
   */
  @NonNull
  public static WaitlistClassItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The labeled block gives every failed check a single exit to the shared error path below.
    missingId: {
      // Assigning id before each lookup keeps the last tried id available after a break. For
      // example, if pendingTag is absent, the eight views above it are found, the break occurs
      // with id equal to R.id.pendingTag, and the twelve lookups below are skipped.
      id = R.id.actionButton;
      // findChildViewById yields null when no view under rootView has this id, and null is the
      // only value that causes a break.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionsBarrier;
      Barrier actionsBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionsBarrier == null) {
        break missingId;
      }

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

      id = R.id.locationName;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.pendingTag;
      ComposeView pendingTag = ViewBindings.findChildViewById(rootView, id);
      if (pendingTag == null) {
        break missingId;
      }

      id = R.id.primary_progress_bar;
      CircularProgressIndicator primaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (primaryProgressBar == null) {
        break missingId;
      }

      id = R.id.secondary_action;
      MaterialButton secondaryActionButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryActionButton == null) {
        break missingId;
      }

      id = R.id.secondary_progress_bar;
      CircularProgressIndicator secondaryProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (secondaryProgressBar == null) {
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

      id = R.id.staffSubstituteLabel;
      TextView staffSubstituteLabel = ViewBindings.findChildViewById(rootView, id);
      if (staffSubstituteLabel == null) {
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

      id = R.id.waitlistLabel;
      TextView waitlistLabel = ViewBindings.findChildViewById(rootView, id);
      if (waitlistLabel == null) {
        break missingId;
      }

      id = R.id.waitlistPosition;
      TextView waitlistPosition = ViewBindings.findChildViewById(rootView, id);
      if (waitlistPosition == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the ConstraintLayout cast throws
      // ClassCastException if the root is another type.
      return new WaitlistClassItemBinding((ConstraintLayout) rootView, actionButton, actionsBarrier,
          bookedForLabel, bottomDividerBarrier, className, duration, guideline, locationName,
          pendingTag, primaryProgressBar, secondaryActionButton, secondaryProgressBar, spotIcon,
          spotName, staffName, staffSubstituteLabel, startDate, startTime, timeZone, waitlistLabel,
          waitlistPosition);
    }
    // Converts the failing numeric id to its full resource name, ending in id/pendingTag in the
    // example above, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers of bind never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
