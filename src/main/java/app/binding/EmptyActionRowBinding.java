/*
 * Turns the fragment_profile_empty_action_row layout into a typed holder of its message text and
 * explore button. inflate builds the view tree and hands the root to bind. bind looks up each
 * required child by id and either returns the holder or throws, naming the first child it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * View binding of fragment_profile_empty_action_row: the message of an empty profile list and the
 * button that leads to where the list can be filled.
 */
public final class EmptyActionRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button exploreButton;

  private EmptyActionRowBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull Button exploreButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.exploreButton = exploreButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyActionRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_empty_action_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyActionRowBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path. id still holds
    // the id being searched, so the message names that view, and the views after it are not
    // checked.
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }
      id = R.id.explore_button;
      Button exploreButton = ViewBindings.findChildViewById(rootView, id);
      if (exploreButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout, otherwise this cast fails.
      return new EmptyActionRowBinding((LinearLayout) rootView, messageText, exploreButton);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the exception
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
