/*
 * Holds typed references to the contract terms screen's views: a root RelativeLayout, a next
 * button, a WebView for the contract text, a header TextView and a Compose toolbar. inflate builds
 * the layout and hands the root to bind. bind looks up each view by id and fails fast with a
 * NullPointerException naming the first id it cannot find.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class ContractTermsBinding implements androidx.viewbinding.ViewBinding {

  @androidx.annotation.NonNull
  private final android.widget.RelativeLayout rootView;

  @androidx.annotation.NonNull
  public final com.weldaza.fma.views.widgets.SuccessButton nextButton;

  @androidx.annotation.NonNull
  public final android.webkit.WebView contractText;

  @androidx.annotation.NonNull
  public final android.widget.TextView header;

  @androidx.annotation.NonNull
  public final androidx.compose.ui.platform.ComposeView toolbar;

  private ContractTermsBinding(@androidx.annotation.NonNull android.widget.RelativeLayout rootView,
      @androidx.annotation.NonNull com.weldaza.fma.views.widgets.SuccessButton nextButton,
      @androidx.annotation.NonNull android.webkit.WebView contractText,
      @androidx.annotation.NonNull android.widget.TextView header,
      @androidx.annotation.NonNull androidx.compose.ui.platform.ComposeView toolbar) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.contractText = contractText;
    this.header = header;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ContractTermsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ContractTermsBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching; attaching is done separately below.
    android.view.View root = inflater.inflate(R.layout.activity_contract_terms_conditions, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ContractTermsBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // In this labelled block each failed lookup breaks out with id still holding the id that
    // failed, and only a complete set of views reaches the return.
    missingId: {
      id = R.id.activity_contract_terms_button_next;
      com.weldaza.fma.views.widgets.SuccessButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.activity_contract_terms_contract_text;
      android.webkit.WebView contractText = ViewBindings.findChildViewById(rootView, id);
      if (contractText == null) {
        break missingId;
      }

      id = R.id.activity_contract_terms_header;
      android.widget.TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.compose_toolbar;
      androidx.compose.ui.platform.ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ContractTermsBinding((android.widget.RelativeLayout) rootView, nextButton,
          contractText, header, toolbar);
    }
    // getResourceName turns the numeric id into its resource name for the message; a missing
    // header, for example, reports the name of the header id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
