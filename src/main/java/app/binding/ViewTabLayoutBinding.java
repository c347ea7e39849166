/*
 * Wraps view_tab_layout, whose root is itself the TabLayout, so getRoot and tabLayout both return
 * the one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.weldaza.yogasenses.R;

/**
 * View binding for view_tab_layout.xml: a lone TabLayout.
 */
public final class ViewTabLayoutBinding implements ViewBinding {
  @NonNull
  private final TabLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  private ViewTabLayoutBinding(@NonNull TabLayout rootView, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public TabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind runs on the layout root itself; when attachToParent is
    // true, the view is added to parent afterwards.
    View root = inflater.inflate(R.layout.view_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root must be a TabLayout or this cast throws ClassCastException.
    TabLayout tabLayout = (TabLayout) rootView;
    // The same view fills both the root and the tabLayout field.
    return new ViewTabLayoutBinding(tabLayout, tabLayout);
  }
}
