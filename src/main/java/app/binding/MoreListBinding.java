/*
 * Binds an already inflated view, whose root must be a LinearLayout, to its Compose toolbar and
 * its RecyclerView list. Only bind is offered, so the caller inflates the layout first.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class MoreListBinding implements androidx.viewbinding.ViewBinding {

  @androidx.annotation.NonNull
  private final android.widget.LinearLayout rootView;

  @androidx.annotation.NonNull
  public final androidx.compose.ui.platform.ComposeView toolbar;

  @androidx.annotation.NonNull
  public final androidx.recyclerview.widget.RecyclerView moreList;

  private MoreListBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
      @androidx.annotation.NonNull androidx.compose.ui.platform.ComposeView toolbar,
      @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView moreList) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.moreList = moreList;
  }

  @Override
  @androidx.annotation.NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static MoreListBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
    int id;
    // The toolbar is checked first, so if both views are missing the exception names
    // compose_toolbar.
    missingId: {
      id = R.id.compose_toolbar;
      androidx.compose.ui.platform.ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.moreRecyclerView;
      androidx.recyclerview.widget.RecyclerView moreList = ViewBindings.findChildViewById(rootView, id);
      if (moreList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MoreListBinding((android.widget.LinearLayout) rootView, toolbar, moreList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
