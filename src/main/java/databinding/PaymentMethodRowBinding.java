/*
 * Binds one saved payment method row to typed fields for its image, description, card digits, gift
 * card balance, delete icon and extra card info. bind looks up eight child views by id under the
 * row root, in the order the fields are declared, and builds the binding only when all of them are
 * found. getRoot gives back that root so the row can be attached to its list. The fields are
 * final, so they stay fixed once bind succeeds.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/** View binding of fragment_profile_wallet_payment_method_row: a saved card or gift card. */
public final class PaymentMethodRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardDescription;

  @NonNull
  public final TextView cardLastFourLabel;

  @NonNull
  public final TextView cardLastFour;

  @NonNull
  public final TextView giftCardBalance;

  @NonNull
  public final ImageView trashCanImage;

  @NonNull
  public final TextView cardSecondaryInfo;

  @NonNull
  public final TextView cardExpirationInfo;

  private PaymentMethodRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView cardImage, @NonNull TextView cardDescription, @NonNull TextView cardLastFourLabel, @NonNull TextView cardLastFour, @NonNull TextView giftCardBalance, @NonNull ImageView trashCanImage, @NonNull TextView cardSecondaryInfo, @NonNull TextView cardExpirationInfo) {
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardDescription = cardDescription;
    this.cardLastFourLabel = cardLastFourLabel;
    this.cardLastFour = cardLastFour;
    this.giftCardBalance = giftCardBalance;
    this.trashCanImage = trashCanImage;
    this.cardSecondaryInfo = cardSecondaryInfo;
    this.cardExpirationInfo = cardExpirationInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one records its id first. The first view not found
    // breaks out here with that id. For example, a row missing both card_last_four and
    // card_expiration_info reports only card_last_four, because it is checked earlier.
    missingId: {
      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_description;
      TextView cardDescription = ViewBindings.findChildViewById(rootView, id);
      if (cardDescription == null) {
        break missingId;
      }

      id = R.id.card_last_four_label;
      TextView cardLastFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardLastFourLabel == null) {
        break missingId;
      }

      id = R.id.card_last_four;
      TextView cardLastFour = ViewBindings.findChildViewById(rootView, id);
      if (cardLastFour == null) {
        break missingId;
      }

      id = R.id.gift_card_balance;
      TextView giftCardBalance = ViewBindings.findChildViewById(rootView, id);
      if (giftCardBalance == null) {
        break missingId;
      }

      id = R.id.trash_can_image;
      ImageView trashCanImage = ViewBindings.findChildViewById(rootView, id);
      if (trashCanImage == null) {
        break missingId;
      }

      id = R.id.card_secondary_info;
      TextView cardSecondaryInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardSecondaryInfo == null) {
        break missingId;
      }

      id = R.id.card_expiration_info;
      TextView cardExpirationInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationInfo == null) {
        break missingId;
      }
      // The cast assumes the row's root is a LinearLayout. A root of any other type fails here
      // with a ClassCastException rather than with the missing-view message below.
      return new PaymentMethodRowBinding((LinearLayout) rootView, cardImage, cardDescription, cardLastFourLabel, cardLastFour, giftCardBalance, trashCanImage, cardSecondaryInfo, cardExpirationInfo);
    }
    // getResourceName turns the numeric id left by the failed lookup into its resource name. The
    // exception message therefore shows the layout's id name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
