/*
 * Wraps an already inflated balance row and looks up its location-name and balance text views by
 * id once, so callers read them as fields. bind checks the children one at a time and throws,
 * naming the first id it cannot find.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.weldaza.yogasenses.R;

/** View binding of fragment_profile_wallet_account_balance_row: a studio account's balance. */
public final class AccountBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView balance;

  private AccountBalanceBinding(@NonNull LinearLayout rootView, @NonNull TextView locationName, @NonNull TextView balance) {
    this.rootView = rootView;
    this.locationName = locationName;
    this.balance = balance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBalanceBinding bind(@NonNull View rootView) {
    int id;
    // Both failed lookups break to one shared error path, where id still holds the id that was not
    // found.
    missingId: {
      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }
      // The cast runs only after both children are found, so a non-LinearLayout root fails with
      // ClassCastException.
      return new AccountBalanceBinding((LinearLayout) rootView, locationName, balance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
