/*
 * Holds typed references to the views of the class detail screen layout and to two bindable view
 * models: a user model and a class detail model. It is an abstract data-binding base, so a
 * concrete subclass implements the setters and evaluates the layout's expressions. A caller gets
 * an instance from inflate, attaches getRoot() itself, then passes both view models through the
 * setters. Several sections are ComposeView fields that can host Compose content set from code.
 * Others are nested binding objects such as headerBinding, priceBinding and loadingState, whose
 * own views are reached through those objects.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.divider.MaterialDivider;

/**
 * Every view field is final and is assigned once in the constructor, so the references stay fixed
 * for the life of the binding.
 */
public abstract class ClassDetailFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView bookingCompose;

  @NonNull
  public final ClassDescriptionBinding instructorBinding;

  @NonNull
  public final ClassStaffBinding scheduleBinding;

  @NonNull
  public final ComposeView reviewCompose;

  @NonNull
  public final ComposeView pricingCompose;

  @NonNull
  public final EmptyScreenLayoutBinding userBinding;

  @NonNull
  public final ComposeView waitlistCompose;

  @NonNull
  public final Space spacer;

  @NonNull
  public final MaterialButton bookButton;

  @NonNull
  public final ComposeView footerCompose;

  @NonNull
  public final ItemDividerBinding priceBinding;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ComposeView titleCompose;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ConstraintLayout actionsLayout;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final FrameLayout detailsFrame;

  /**
   * A nested binding object, not a view; its views are reached through it rather than directly
   * from this class.
   */
  @NonNull
  public final ClassDetailBinding2 headerBinding;

  @NonNull
  public final ViewModelComposeBinding loadingState;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final MaterialDivider divider;

  /**
   * Marked Bindable so that a change made through setClassDetailViewModel can notify the layout's
   * expressions that read this model.
   */
  @Bindable
  protected ClassDetailViewModel classDetailViewModel;

  /**
   * Bindable for the same reason, and set through setUserViewModel.
   */
  @Bindable
  protected UserViewModel userViewModel;

  /**
   * Only the concrete subclass calls this, passing views already found in the inflated hierarchy.
   * The parameter order differs from the field order, but each argument is matched to its field by
   * name, so the order has no effect.
   */
  protected ClassDetailFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView bookingCompose, ConstraintLayout contentLayout, TextView headerText,
      FrameLayout detailsFrame, Space spacer, ComposeView reviewCompose,
      ViewModelComposeBinding loadingState, LinearLayout infoLayout, ConstraintLayout actionsLayout,
      ClassDetailBinding2 headerBinding, Barrier barrier, ItemDividerBinding priceBinding,
      ClassStaffBinding scheduleBinding, ClassDescriptionBinding instructorBinding, ComposeView pricingCompose,
      ComposeView waitlistCompose, ComposeView footerCompose, ComposeView titleCompose,
      MaterialDivider divider, EmptyScreenLayoutBinding userBinding, MaterialButton bookButton,
      ScrollView scrollContainer, Button secondaryButton, View bottomSpace) {
    // ViewDataBinding receives the component, the root and the count of local observable fields it
    // must track, and it must be constructed first, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.bookingCompose = bookingCompose;
    this.instructorBinding = instructorBinding;
    this.scheduleBinding = scheduleBinding;
    this.reviewCompose = reviewCompose;
    this.pricingCompose = pricingCompose;
    this.userBinding = userBinding;
    this.waitlistCompose = waitlistCompose;
    this.spacer = spacer;
    this.bookButton = bookButton;
    this.footerCompose = footerCompose;
    this.priceBinding = priceBinding;
    this.scrollContainer = scrollContainer;
    this.secondaryButton = secondaryButton;
    this.titleCompose = titleCompose;
    this.infoLayout = infoLayout;
    this.actionsLayout = actionsLayout;
    this.headerText = headerText;
    this.barrier = barrier;
    this.bottomSpace = bottomSpace;
    this.detailsFrame = detailsFrame;
    this.headerBinding = headerBinding;
    this.loadingState = loadingState;
    this.contentLayout = contentLayout;
    this.divider = divider;
  }

  /**
   * Accepts null, as annotated; the subclass implementation decides what a null model means for
   * the bound expressions.
   */
  public abstract void setUserViewModel(@Nullable UserViewModel userViewModel);

  public abstract void setClassDetailViewModel(@Nullable ClassDetailViewModel classDetailViewModel);

  /**
   * The view is inflated with no parent, so the returned root is detached and the caller must add
   * it to the hierarchy.
   */
  @NonNull
  public static ClassDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument form with the default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClassDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null parent with attachToRoot false means the layout_* attributes on the layout's root
    // are not resolved against any container during inflation.
    return ViewDataBinding.<ClassDetailFragmentBinding>inflateInternal(inflater, com.weldaza.yogasenses.R.layout.fragment_class_detail, null, false, component);
  }
}
