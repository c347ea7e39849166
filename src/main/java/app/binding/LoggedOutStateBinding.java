/*
 * Binds the logged_out_state layout and exposes its two text views, two ComposeView hosts and its
 * root LinearLayout. Only the three-argument inflate exists here, so callers must name a parent or
 * pass null. It inflates, optionally attaches, and delegates to bind. bind looks up the four
 * children in a fixed order, stops at the first one missing and reports its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * View binding for logged_out_state.xml: the sign-in prompt shown to logged-out users.
 */
public final class LoggedOutStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final LinearLayout loggedOutState;

  @NonNull
  public final ComposeView loggedOutStateContainer;

  @NonNull
  public final ComposeView signInContent;

  @NonNull
  public final TextView signInHeader;

  /**
   * Called only from bind; loggedOutState is the same view as rootView.
   */
  private LoggedOutStateBinding(@NonNull LinearLayout rootView, @NonNull TextView createAccount,
      @NonNull LinearLayout loggedOutState, @NonNull ComposeView loggedOutStateContainer,
      @NonNull ComposeView signInContent, @NonNull TextView signInHeader) {
    this.rootView = rootView;
    this.createAccount = createAccount;
    this.loggedOutState = loggedOutState;
    this.loggedOutStateContainer = loggedOutStateContainer;
    this.signInContent = signInContent;
    this.signInHeader = signInHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoggedOutStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps root as the layout's own root; the parent, if any, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.logged_out_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggedOutStateBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last, so after a break it names the view that was not
    // found. For example, a missing signInContent is reported by its own name, and signInHeader is
    // never searched.
    int id;
    missingId: {
      id = R.id.createAccount;
      TextView createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      // The root is never looked up, so it cannot trigger the missing-view exception; a root that
      // is not a LinearLayout fails this cast instead.
      LinearLayout loggedOutState = (LinearLayout) rootView;

      id = R.id.loggedOutStateContainer;
      ComposeView loggedOutStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutStateContainer == null) {
        break missingId;
      }

      id = R.id.signInContent;
      ComposeView signInContent = ViewBindings.findChildViewById(rootView, id);
      if (signInContent == null) {
        break missingId;
      }

      id = R.id.signInHeader;
      TextView signInHeader = ViewBindings.findChildViewById(rootView, id);
      if (signInHeader == null) {
        break missingId;
      }

      return new LoggedOutStateBinding((LinearLayout) rootView, createAccount, loggedOutState,
          loggedOutStateContainer, signInContent, signInHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
