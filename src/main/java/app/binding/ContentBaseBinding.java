/*
 * Holds four views of a row layout (an icon, a container, a title and a subtitle) as public final
 * fields that subclass bindings fill from the inflated layout. The constructor forwards the
 * binding component, root and local field count to ViewDataBinding and stores the views as given,
 * with no null checks.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ContentBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  protected ContentBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, ConstraintLayout container, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
