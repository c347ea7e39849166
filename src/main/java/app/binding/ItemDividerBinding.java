/*
 * Declares the abstract data-binding class for an item layout with a divider, an icon and a title,
 * plus one bindable SpotReservationViewModel slot. It offers no inflate or bind entry point, and
 * setViewModel is left to a concrete subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.SpotReservationViewModel;
import com.google.android.material.divider.MaterialDivider;

public abstract class ItemDividerBinding extends ViewDataBinding {
  @NonNull
  public final MaterialDivider divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  /**
   * Protected with no getter here, so only subclasses read it. Its name matches the setViewModel
   * parameter, not the setter.
   */
  @Bindable
  protected SpotReservationViewModel bookViewModel;

  protected ItemDividerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialDivider divider, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.icon = icon;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable SpotReservationViewModel bookViewModel);
}
