/*
 * Binds one contact_hours_row layout and exposes its day and hours text views. bind fails fast if
 * either is missing, so a built binding always holds both.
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
 * View binding for contact_hours_row.xml: one day and its opening hours.
 */
public final class ContactHoursRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView hoursText;

  private ContactHoursRowBinding(@NonNull LinearLayout rootView, @NonNull TextView dayText,
      @NonNull TextView hoursText) {
    this.rootView = rootView;
    this.dayText = dayText;
    this.hoursText = hoursText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactHoursRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attachToParent true the view is added here, so
    // the parent must then be non-null.
    View root = inflater.inflate(R.layout.contact_hours_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactHoursRowBinding bind(@NonNull View rootView) {
    int id;
    // The views are looked up in order, dayText then hoursText. The first one missing ends the
    // block, so if both are absent the error names dayText only.
    missingId: {
      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.hoursText;
      TextView hoursText = ViewBindings.findChildViewById(rootView, id);
      if (hoursText == null) {
        break missingId;
      }

      return new ContactHoursRowBinding((LinearLayout) rootView, dayText, hoursText);
    }
    // Turns the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
