/*
 * Exposes the views of view_more_text_view and a bindable CharSequence description. The views are
 * a more button, a ReplaceableTextView for the description, and the ConstraintLayout at its root.
 * The class is abstract: the subclass that inflate and bind return implements setDescription and
 * the binding work.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.weldaza.yogasenses.R;

public abstract class ViewMoreTextViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView moreButton;

  @NonNull
  public final com.weldaza.fma.feature.common.view.ReplaceableTextView descriptionText;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  /**
   * Read back unchanged by getDescription; it stays null until a subclass assigns it.
   */
  @Bindable
  protected java.lang.CharSequence description;

  /**
   * Takes the views from the subclass; the local field count goes straight to ViewDataBinding.
   */
  protected ViewMoreTextViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView moreButton,
      com.weldaza.fma.feature.common.view.ReplaceableTextView descriptionText,
      androidx.constraintlayout.widget.ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreButton = moreButton;
    this.descriptionText = descriptionText;
    this.rootLayout = rootLayout;
  }

  public abstract void setDescription(@Nullable java.lang.CharSequence description);

  @Nullable
  public java.lang.CharSequence getDescription() {
    return description;
  }

  @NonNull
  public static ViewMoreTextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<ViewMoreTextViewBinding>inflateInternal(inflater, R.layout.view_more_text_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent and attachToRoot false, so the caller places the returned root itself.
   */
  @NonNull
  public static ViewMoreTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ViewMoreTextViewBinding>inflateInternal(inflater, R.layout.view_more_text_view, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from view_more_text_view, since the result is cast to this type.
   */
  @NonNull
  public static ViewMoreTextViewBinding bind(@NonNull View view) {
    return (ViewMoreTextViewBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_more_text_view);
  }
}
