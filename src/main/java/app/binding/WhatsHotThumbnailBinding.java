/*
 * Abstract binding for the what's-hot thumbnail layout that holds its card, content layout, title
 * and image views plus a bindable PromoViewModel, and leaves setViewModel to a subclass. The
 * inflate methods inflate view_whats_hot_thumbnail through the data binding library, which returns
 * the binding built for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel;
import com.weldaza.yogasenses.R;

public abstract class WhatsHotThumbnailBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView thumbnailImage;

  /**
   * Protected, so that a subclass's setViewModel can store it and its executeBindings can read it.
   */
  @Bindable
  protected PromoViewModel viewModel;

  protected WhatsHotThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ConstraintLayout contentLayout, TextView titleText,
      ImageView thumbnailImage) {
    // _localFieldCount tells the base class how many observed fields a subclass registers by id.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.thumbnailImage = thumbnailImage;
  }

  public abstract void setViewModel(@Nullable PromoViewModel viewModel);

  @NonNull
  public static WhatsHotThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static WhatsHotThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.view_whats_hot_thumbnail, root, attachToRoot, component);
  }
}
