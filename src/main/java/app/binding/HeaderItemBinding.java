/*
 * Binds a header row whose FrameLayout root holds a container, a right-side icon and a text view.
 * bind looks up the three views in order and throws, naming the first missing id. Otherwise it
 * builds an immutable instance whose getRoot returns the given root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class HeaderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout headerContainer;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView textView;

  private HeaderItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout headerContainer,
      @NonNull ImageView rightIcon, @NonNull TextView textView) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.rightIcon = rightIcon;
    this.textView = textView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.header_container;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // This id comes from the platform's android.R, not the app's R, so the layout must give its
      // text view the framework text1 id.
      id = android.R.id.text1;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed; the cast throws ClassCastException when the
      // root is not a FrameLayout.
      return new HeaderItemBinding((FrameLayout) rootView, headerContainer, rightIcon, textView);
    }
    // Reached only by a break, with id holding the first id that was not found, so the message
    // names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
