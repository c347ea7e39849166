/*
 * Binds the contact_hours layout. bind looks up the required title view under the root and throws
 * if it is absent. Both inflate variants route through bind, so every instance holds a non-null
 * title.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * View binding for contact_hours.xml: the opening-hours block of the contact screen. Day rows are
 * added to the root below the title.
 */
public final class ContactHoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  private ContactHoursBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHoursBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is explicit below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.contact_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHoursBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still holding that view's resource id, so
    // the error below can name it.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ContactHoursBinding((LinearLayout) rootView, titleText);
    }
    // getResourceName gives the package:type/entry form, for example one ending in id/titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
