package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/**
 * View binding for R.layout.logged_out_state: what a tab shows to a signed-out user, a header, sign-in content and a create-account button.
 */
public final class LoggedOutStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout loggedOutState;

  @NonNull
  public final TextView signInHeader;

  @NonNull
  public final ComposeView signInContent;

  @NonNull
  public final ComposeView loggedOutStateContainer;

  @NonNull
  public final Button createAccount;

  private LoggedOutStateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout loggedOutState, @NonNull TextView signInHeader, @NonNull ComposeView signInContent, @NonNull ComposeView loggedOutStateContainer, @NonNull Button createAccount) {
    this.rootView = rootView;
    this.loggedOutState = loggedOutState;
    this.signInHeader = signInHeader;
    this.signInContent = signInContent;
    this.loggedOutStateContainer = loggedOutStateContainer;
    this.createAccount = createAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoggedOutStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoggedOutStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.logged_out_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggedOutStateBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookups; id then names it in the exception.
    int id;
    missingId: {
      LinearLayout loggedOutState = (LinearLayout) rootView;

      id = R.id.sign_in_header;
      TextView signInHeader = ViewBindings.findChildViewById(rootView, id);
      if (signInHeader == null) {
        break missingId;
      }

      id = R.id.sign_in_content;
      ComposeView signInContent = ViewBindings.findChildViewById(rootView, id);
      if (signInContent == null) {
        break missingId;
      }

      id = R.id.logged_out_state_container;
      ComposeView loggedOutStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (loggedOutStateContainer == null) {
        break missingId;
      }

      id = R.id.create_account;
      Button createAccount = ViewBindings.findChildViewById(rootView, id);
      if (createAccount == null) {
        break missingId;
      }

      return new LoggedOutStateBinding((LinearLayout) rootView, loggedOutState, signInHeader, signInContent, loggedOutStateContainer, createAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
