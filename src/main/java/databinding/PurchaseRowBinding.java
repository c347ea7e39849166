/*
 * Binds one purchase row's layout to typed fields for the item's name, purchase date and price.
 * bind finds the three text views by id under the root and wraps them with it, and getRoot returns
 * that root for the list to attach. A missing view stops binding with an exception naming the
 * first absent id, checked in the order name, purchase_date, price.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/** View binding of fragment_profile_wallet_purchase: a purchase: what, when and its price. */
public final class PurchaseRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView purchaseDate;

  @NonNull
  public final TextView price;

  private PurchaseRowBinding(@NonNull LinearLayout rootView, @NonNull TextView name, @NonNull TextView purchaseDate, @NonNull TextView price) {
    this.rootView = rootView;
    this.name = name;
    this.purchaseDate = purchaseDate;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurchaseRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.purchase_date;
      TextView purchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (purchaseDate == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }
      // Reached only when all three lookups found a view. The root must be a LinearLayout, or the
      // cast throws.
      return new PurchaseRowBinding((LinearLayout) rootView, name, purchaseDate, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
