/*
 * Creates and holds the views of the signature entry screen, whose root is a LinearLayout. inflate
 * builds activity_signature_entry unattached, adds it to the parent only when asked, and passes
 * the root to bind. bind looks up ten children by id in a fixed order and gives them to the
 * private constructor. The first missing child stops binding with a NullPointerException naming
 * its resource, so a partly filled binding is never returned. Each lookup result is assigned to
 * its declared type, so a view of a different class under the same id fails with a
 * ClassCastException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;
import com.galrelor.android.views.SignatureView;

public final class SignatureEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final View lineSeparator;

  @NonNull
  public final RelativeLayout signatureParent;

  @NonNull
  public final ImageView signatureViewClearButton;

  @NonNull
  public final TextView signatureViewDate;

  @NonNull
  public final TextView signatureViewHeaderText;

  @NonNull
  public final TextView signatureViewSignHereHint;

  /**
   * Looked up under the signature_view_signature id, whose name differs from the field's.
   */
  @NonNull
  public final SignatureView signatureView;

  @NonNull
  public final TextView signatureViewUserName;

  @NonNull
  public final ImageView writeSignatureHereX;

  private SignatureEntryBinding(@NonNull LinearLayout root, @NonNull ComposeView composeToolbar,
      @NonNull View lineSeparator, @NonNull RelativeLayout signatureParent,
      @NonNull ImageView signatureViewClearButton, @NonNull TextView signatureViewDate,
      @NonNull TextView signatureViewHeaderText, @NonNull TextView signatureViewSignHereHint,
      @NonNull SignatureView signatureView, @NonNull TextView signatureViewUserName,
      @NonNull ImageView writeSignatureHereX) {
    this.root = root;
    this.composeToolbar = composeToolbar;
    this.lineSeparator = lineSeparator;
    this.signatureParent = signatureParent;
    this.signatureViewClearButton = signatureViewClearButton;
    this.signatureViewDate = signatureViewDate;
    this.signatureViewHeaderText = signatureViewHeaderText;
    this.signatureViewSignHereHint = signatureViewSignHereHint;
    this.signatureView = signatureView;
    this.signatureViewUserName = signatureViewUserName;
    this.writeSignatureHereX = writeSignatureHereX;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SignatureEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignatureEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; when it is true, parent must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.activity_signature_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignatureEntryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break leaves this labelled block with id still set to the lookup that failed, skipping the
    // constructor.
    missingId: {
      id = R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = R.id.line_separator;
      View lineSeparator = ViewBindings.findChildViewById(rootView, id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.signature_parent;
      // Typed as RelativeLayout, so the layout must declare that class under this id.
      RelativeLayout signatureParent = ViewBindings.findChildViewById(rootView, id);
      if (signatureParent == null) {
        break missingId;
      }

      id = R.id.signature_view_clear_button;
      ImageView signatureViewClearButton = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewClearButton == null) {
        break missingId;
      }

      id = R.id.signature_view_date;
      TextView signatureViewDate = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewDate == null) {
        break missingId;
      }

      id = R.id.signature_view_header_text;
      TextView signatureViewHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewHeaderText == null) {
        break missingId;
      }

      id = R.id.signature_view_sign_here_hint;
      TextView signatureViewSignHereHint = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewSignHereHint == null) {
        break missingId;
      }

      id = R.id.signature_view_signature;
      // SignatureView is located like any other child; bind does not configure it.
      SignatureView signatureView = ViewBindings.findChildViewById(rootView, id);
      if (signatureView == null) {
        break missingId;
      }

      id = R.id.signature_view_user_name;
      TextView signatureViewUserName = ViewBindings.findChildViewById(rootView, id);
      if (signatureViewUserName == null) {
        break missingId;
      }

      id = R.id.write_signature_here_x;
      ImageView writeSignatureHereX = ViewBindings.findChildViewById(rootView, id);
      if (writeSignatureHereX == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so a layout with another root type fails with a
      // ClassCastException rather than the missing-view error.
      return new SignatureEntryBinding((LinearLayout) rootView, composeToolbar, lineSeparator,
          signatureParent, signatureViewClearButton, signatureViewDate, signatureViewHeaderText,
          signatureViewSignHereHint, signatureView, signatureViewUserName, writeSignatureHereX);
    }
    // Example: if the clear button is absent, id equals R.id.signature_view_clear_button and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
