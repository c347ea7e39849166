/*
 * Binds a profile header layout whose root ConstraintLayout holds a class count text, a
 * ProfileBackgroundView, a profile photo and a full name text. bind looks up the children by id in
 * order and builds the binding, or throws an exception naming the first id that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.views.widgets.ProfileBackgroundView;
import com.weldaza.yogasenses.R;

public final class ProfileHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView classCount;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProfileBackgroundView profileBackground;

  @NonNull
  public final ImageView profilePhoto;

  @NonNull
  public final TextView userFullName;

  private ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView classCount,
      @NonNull ConstraintLayout container, @NonNull ProfileBackgroundView profileBackground,
      @NonNull ImageView profilePhoto, @NonNull TextView userFullName) {
    this.rootView = rootView;
    this.classCount = classCount;
    this.container = container;
    this.profileBackground = profileBackground;
    this.profilePhoto = profilePhoto;
    this.userFullName = userFullName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup, so a break leaves it naming the view that was not found.
    missingId: {
      id = R.id.classCount;
      TextView classCount = ViewBindings.findChildViewById(rootView, id);
      if (classCount == null) {
        break missingId;
      }

      // container is the root itself, cast rather than searched for, so it cannot be missing; the
      // root must be a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The profileBackground field is found under the id profileBackgroundView.
      id = R.id.profileBackgroundView;
      ProfileBackgroundView profileBackground = ViewBindings.findChildViewById(rootView, id);
      if (profileBackground == null) {
        break missingId;
      }

      id = R.id.profilePhoto;
      ImageView profilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (profilePhoto == null) {
        break missingId;
      }

      id = R.id.userFullName;
      TextView userFullName = ViewBindings.findChildViewById(rootView, id);
      if (userFullName == null) {
        break missingId;
      }

      return new ProfileHeaderBinding((ConstraintLayout) rootView, classCount, container,
          profileBackground, profilePhoto, userFullName);
    }
    // This is reachable only through break and resolves the id's resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
