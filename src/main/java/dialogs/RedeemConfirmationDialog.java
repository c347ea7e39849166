package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.weldaza.fma.model.PKVEntity;
import com.weldaza.fma.model.Perk;

import dialog.AlertDialogBuilder;

/**
 * Asks the member to confirm redeeming a perk: its title, and the message (formatted with the
 * perk's points) with OK and Cancel, both of which reach the listener.
 */
public class RedeemConfirmationDialog extends DialogFragment {

    @StringRes
    private int messageRes;
    private Perk perk;
    @Nullable
    private DialogInterface.OnClickListener listener;

    public static RedeemConfirmationDialog newInstance(@StringRes int messageRes, PKVEntity entity, Perk perk,
                                                       DialogInterface.OnClickListener listener) {
        RedeemConfirmationDialog dialog = new RedeemConfirmationDialog();
        // Kept in the arguments, so a dialog recreated after a rotation or a process restore
        // still has them; the listener is not and is null then.
        Bundle args = new Bundle();
        args.putInt("messageRes", messageRes);
        args.putParcelable("perk", perk);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        messageRes = requireArguments().getInt("messageRes");
        perk = requireArguments().getParcelable("perk");
        AlertDialogBuilder builder = new AlertDialogBuilder(requireContext());
        builder.setTitle(Html.fromHtml(String.valueOf(perk.getTitle())));
        builder.setMessage(getString(messageRes, String.valueOf(perk.getPoints())));
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        return builder.create();
    }
}
