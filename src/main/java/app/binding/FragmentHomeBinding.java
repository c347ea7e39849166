/*
 * Declares the abstract data-binding class for the fragment_home layout. It has public final
 * fields for each bound view, a nested ClassDetailsBinding named header, and two bindable
 * view-model slots. A concrete subclass supplies both setters. The static inflate methods obtain
 * an instance through ViewDataBinding.inflateInternal rather than a constructor. Callers inflate
 * first and then hand in the view models, while the getters only read back the protected fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.HomeViewModel;
import com.weldaza.yogasenses.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final FloatingActionButton floatingButton;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ClassDetailsBinding header;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final View spacer;

  @NonNull
  public final View overlay;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  @Bindable
  protected UserViewModel userViewModel;

  @Bindable
  protected HomeViewModel homeViewModel;

  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button primaryButton, Guideline guideline, Button secondaryButton,
      FloatingActionButton floatingButton, ConstraintLayout contentRoot, ImageButton menuButton,
      TextView titleText, Group contentGroup, RecyclerView recyclerView, NestedScrollView scrollView,
      ClassDetailsBinding header, ComposeView composeView, View spacer, View overlay,
      Guideline endGuideline, SwipeRefreshLayout refreshLayout, TextView subtitleText,
      TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.primaryButton = primaryButton;
    this.guideline = guideline;
    this.secondaryButton = secondaryButton;
    this.floatingButton = floatingButton;
    this.contentRoot = contentRoot;
    this.menuButton = menuButton;
    this.titleText = titleText;
    this.contentGroup = contentGroup;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.header = header;
    this.composeView = composeView;
    this.spacer = spacer;
    this.overlay = overlay;
    this.endGuideline = endGuideline;
    this.refreshLayout = refreshLayout;
    this.subtitleText = subtitleText;
    this.emptyText = emptyText;
  }

  /**
   * Left abstract, so the concrete subclass decides how a new value is stored and pushed to the
   * bound views. getUserViewModel returns only what that implementation leaves in the field.
   */
  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  @Nullable
  public UserViewModel getUserViewModel() {
    return userViewModel;
  }

  public abstract void setHomeViewModel(@Nullable HomeViewModel homeViewModel);

  @Nullable
  public HomeViewModel getHomeViewModel() {
    return homeViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes whatever default component DataBindingUtil currently holds, which may be null, so
    // callers need not supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a container
    // itself. The generic argument types the returned binding.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }
}
