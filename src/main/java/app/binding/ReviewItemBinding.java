/*
 * Declares the typed views of a review item plus a bindable ReviewItemViewModel slot. A concrete
 * subclass supplies the views through the constructor and implements the abstract setter.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.reviews.presentation.ReviewItemViewModel;

public abstract class ReviewItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView bodyView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView helpfulView;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final TextView replyView;

  @NonNull
  public final TextView titleView;

  /**
   * Marked Bindable so the data-binding system can observe it. Nothing here assigns it, so it
   * starts as null.
   */
  @Bindable
  protected ReviewItemViewModel mReviewsState;

  /**
   * Parameters arrive in a different order from the fields (bodyView first, avatarView fourth), so
   * a subclass must follow this parameter order.
   */
  protected ReviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bodyView, RatingBar ratingBar, TextView dateView, ImageView avatarView,
      TextView helpfulView, TextView replyView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.bodyView = bodyView;
    this.dateView = dateView;
    this.helpfulView = helpfulView;
    this.ratingBar = ratingBar;
    this.replyView = replyView;
    this.titleView = titleView;
  }

  /**
   * Accepts null, so implementations must handle the case where no view model is set.
   */
  public abstract void setReviewsState(@Nullable ReviewItemViewModel reviewsState);
}
