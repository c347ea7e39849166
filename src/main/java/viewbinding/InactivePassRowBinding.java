/*
 * Has the same shape as the active row binding but with two text views, name and reason. bind
 * finds each one under the given root, and a missing id ends in a NullPointerException that names
 * it.
 */
package viewbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/** View binding of fragment_profile_passes_inactive_pass_row: a used pass: its name and why it is used up. */
public final class InactivePassRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView reason;

  private InactivePassRowBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull TextView reason) {
    this.rootView = rootView;
    this.name = name;
    this.reason = reason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InactivePassRowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view; if name is
    // absent, reason is never looked up.
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new InactivePassRowBinding((LinearLayout) rootView, name, reason);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
