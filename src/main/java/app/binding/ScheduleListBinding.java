/*
 * Binds a schedule screen whose root is a SwipeRefreshLayout wrapping a RecyclerView. bind finds
 * the list by id and throws an exception naming that id if the list is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

@SuppressWarnings("unused")
public final class ScheduleListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView scheduleList;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private ScheduleListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView scheduleList, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.scheduleList = scheduleList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScheduleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.schedule_list;
      RecyclerView scheduleList = ViewBindings.findChildViewById(rootView, id);
      if (scheduleList == null) {
        break missingId;
      }

      // refreshLayout and rootView are the same object, the root cast to SwipeRefreshLayout, so a
      // root of another type throws a ClassCastException.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new ScheduleListBinding((SwipeRefreshLayout) rootView, scheduleList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
