/*
 * Binds the profile passes page's inflated layout to typed fields. bind looks up the list and the
 * pull-to-refresh view by id under the given root and wraps them together with that root. getRoot
 * hands the root back to whoever attaches it. If a required view is absent, binding ends with an
 * exception that names its id.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/** View binding of fragment_profile_passes: the profile's passes page: the list under pull to refresh. */
public final class FragmentProfilePassesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentProfilePassesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfilePassesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. Breaking out of this block therefore leaves the
    // id of the first missing view for the message below; when both views are absent, only list is
    // named.
    missingId: {
      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }
      // Reached only when both lookups found a view. The root must be a FrameLayout, or the cast
      // throws a ClassCastException instead of the missing-view message.
      return new FragmentProfilePassesBinding((FrameLayout) rootView, list, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
