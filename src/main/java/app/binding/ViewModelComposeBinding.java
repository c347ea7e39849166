/*
 * Abstract data-binding base that pairs a ConstraintLayout root with one ComposeView and one
 * bindable ClassDescriptionViewModel. A concrete subclass implements setViewModel, and
 * ClassDetailFragmentBinding holds an instance as its loadingState field.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDescriptionViewModel;

public abstract class ViewModelComposeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ComposeView composeView;

  @Bindable
  protected ClassDescriptionViewModel viewModel;

  /**
   * Called only by the concrete subclass with views it has already located; the super call must
   * come first.
   */
  protected ViewModelComposeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ComposeView composeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.composeView = composeView;
  }

  public abstract void setViewModel(@Nullable ClassDescriptionViewModel viewModel);
}
