/*
 * Shows the POS cache's credit-card payment methods as radio rows in a RecyclerView and keeps one
 * selection in step with the cache's consumption state. loadPaymentMethods filters and sorts the
 * cards, and it restores the first credit card already present in the consumption state as the
 * selection. Each CardViewHolder binds one method: the row is checked when the consumption map
 * holds an amount for it, and it is disabled when its payment warning is nonzero. Radio changes go
 * through the adapter's selectionListener to onCardSelected, which applies or removes the amount
 * in the consumption map, refreshes the affected rows and passes the choice on to the outer
 * PaymentSelectListener.
 */
package adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.util.PosConsumptionMap;
import com.weldaza.yogasenses.R;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.connect.utils.POSPaymentUtils;
import com.galrelor.connect.utils.PosSelectionHelper;

import org.jetbrains.annotations.NotNull;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.CardViewHolder> {

    /**
     * Built once in the constructor and handed to every holder on bind, so all rows report to
     * onCardSelected.
     */
    private final CardViewHolder.CardSelectListener selectionListener;

    private List<PaymentMethod> paymentMethods;
    /**
     * Consumption state taken from the POS cache; a method with an amount here is bound as
     * checked.
     */
    private PosConsumptionMap cache;
    private BigDecimal amount;
    private PaymentConfiguration paymentConfiguration;
    /**
     * Adapter position of the selected row, or -1 when none; used to refresh the previously
     * selected row when the choice moves.
     */
    private int selectedPosition;

    private PaymentMethod selectedMethod;

    public interface PaymentSelectListener {
        void onMethodChosen(boolean selected, PaymentMethod method);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shared by all holders and assigned again in each holder's constructor.
         */
        static NumberFormat currencyFormat = POSPaymentUtils.getCurrencyFormat();
        RadioButton radioButton;
        TextView cardName;
        TextView cardAmount;
        private final View expiredView;

        public interface CardSelectListener {
            void onCardChosen(PaymentMethod method, int position, boolean checked);
        }

        public CardViewHolder(View itemView) {
            super(itemView);
            currencyFormat = POSPaymentUtils.getCurrencyFormat();
            radioButton = itemView.findViewById(R.id.radiobutton);
            cardName = itemView.findViewById(R.id.text_credit_card);
            cardAmount = itemView.findViewById(R.id.text_card_amount);
            expiredView = itemView.findViewById(R.id.text_expired);
        }

        static void bind(@NotNull CardViewHolder holder, @NotNull PaymentMethod method, @Nullable BigDecimal amount, int posWarningMessage, CardSelectListener listener) {
            holder.bindData(method, amount, posWarningMessage, listener);
        }


        private void bindData(@NotNull PaymentMethod method, @Nullable BigDecimal amount,
                              int posWarningMessage, CardSelectListener listener) {
            // Warning code 0 means the card is usable; any other code disables the radio and the
            // row and removes the row's click handler.
            final boolean isItemEnabled = posWarningMessage == 0;
            setEnabledState(isItemEnabled);

            // The row counts as checked exactly when the consumption map returned an amount for
            // this method.
            bindRadio(amount != null, posWarningMessage, method, amount, listener);
            bindCardName(method, isItemEnabled);
            expiredView.setVisibility(method.isExpired() ? View.VISIBLE : View.GONE);
        }

        private void onRadioChanged(int posWarningMessage, @Nullable BigDecimal amount, CardSelectListener listener,
                                    @NotNull PaymentMethod method, CompoundButton buttonView, boolean isChecked) {
            // The amount view is updated first, then the listener gets the holder's current
            // adapter position, not the position it was bound at.
            updateAmount(isChecked, posWarningMessage, amount);
            if (listener != null)
                listener.onCardChosen(method, getAdapterPosition(), isChecked);
        }

        private void toggleRadio(View v) {
            // Toggling fires the radio's checked-change listener, so tapping the row behaves like
            // tapping the radio.
            radioButton.toggle();
        }

        /**
         * Worked cases: warning 3 shows pos_card_not_accepted in the smaller subtext size and
         * stays visible even when unchecked; warning 0 with a checked amount shows the formatted
         * currency in header size; an unchecked row with no warning text hides the view.
         */
        private void updateAmount(boolean isChecked, int posWarningMessage, @Nullable BigDecimal amount) {
            Context context = cardAmount.getContext();
            // only warning code 3 shows a text in place of the amount
            int warningText = posWarningMessage == 3 ? R.string.pos_card_not_accepted : 0;
            int amountSize = context.getResources().getDimensionPixelSize(warningText != 0 ? R.dimen.subtext_font_size : R.dimen.header_font_size);
            cardAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountSize);
            if (warningText != 0)
                cardAmount.setText(context.getString(warningText));
            else if (amount != null)
                cardAmount.setText(currencyFormat.format(amount));
            else
                cardAmount.setText("");
            int visibility = isChecked || warningText != 0 ? View.VISIBLE : View.GONE;
            cardAmount.setVisibility(visibility);
        }

        private void bindRadio(boolean isChecked, int posWarningMessage, @NotNull PaymentMethod method,
                               BigDecimal amount, CardSelectListener listener) {
            // The listener is removed before setChecked so that setting the bound state on a
            // recycled holder does not fire onRadioChanged for the data of a method it held
            // before.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(isChecked);
            radioButton.setOnCheckedChangeListener((buttonView, selected) -> onRadioChanged(posWarningMessage, amount, listener, method, buttonView, selected));
            updateAmount(isChecked, posWarningMessage, amount);
        }

        private void bindCardName(@NotNull PaymentMethod method, boolean isItemEnabled) {
            // The icon follows the card type, with the disabled state passed through as the third
            // argument.
            Drawable icon =
                    POSPaymentUtils.getCardIcon(POSPaymentUtils.getCardType(method), cardName.getContext(),
                            !isItemEnabled, false);
            TextViewCompat
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(cardName, icon, null, null, null);
            String cardDescription = cardName.getContext().getString(R.string.pos_card_format, method.getCardLastFour());
            cardName.setText(cardDescription);
        }

        private void setEnabledState(boolean isItemEnabled) {
            radioButton.setEnabled(isItemEnabled);
            itemView.setEnabled(isItemEnabled);
            // Disabled rows get no click handler, so only the radio path could change them, and
            // that is disabled as well.
            itemView.setOnClickListener(isItemEnabled ? this::toggleRadio : null);
        }


    }

    /**
     * Selecting, e.g. position 2 while row 0 was selected: the amount is applied for the method,
     * row 0 and then row 2 are refreshed, and selectedPosition becomes 2. Deselecting removes the
     * method from the map, refreshes that row and resets to -1. The outer listener is called last
     * in both cases.
     */
    private void onCardSelected(POSCache cache, PaymentSelectListener listener, PaymentMethod method, int position, boolean selected) {
        if (selected) {
            selectedMethod = method;
            PosSelectionHelper.INSTANCE.onPaymentMethodSelected(cache);
            // A null amount is applied as zero, so the consumption map always gets a number.
            BigDecimal amount = this.amount == null ? BigDecimal.ZERO : this.amount;
            this.cache.applyAmount(selectedMethod, amount);
            if (selectedPosition >= 0)
                notifyItemChanged(selectedPosition);
            selectedPosition = position;
            notifyItemChanged(selectedPosition);
        } else {
            selectedMethod = null;
            this.cache.removeMethod(method);
            notifyItemChanged(position);
            selectedPosition = -1;
        }
        listener.onMethodChosen(selected, method);
    }


    /**
     * selectedPosition is set to -1 before loadPaymentMethods, so a selection restored from the
     * cache is kept rather than overwritten.
     */
    public PaymentMethodAdapter(POSCache cache, BigDecimal amount, PaymentSelectListener listener) {
        this.amount = amount;
        this.selectedPosition = -1;
        loadPaymentMethods(cache);
        selectionListener = (method, position, selected) -> onCardSelected(cache, listener, method, position, selected);
    }

    @Override
    public void onBindViewHolder(@NotNull CardViewHolder holder, int position) {
        PaymentMethod method = paymentMethods.get(position);
        final BigDecimal amount = cache.getAmount(method);
        // The warning is recomputed from the payment configuration on each bind, so a
        // configuration change shows up when rows are rebound.
        final int posWarningMessage = POSPaymentUtils.getPaymentWarning(paymentConfiguration, method);
        CardViewHolder.bind(holder, method, amount, posWarningMessage, selectionListener);
    }

    @NotNull
    @Override
    public CardViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View row = inflater.inflate(R.layout.view_select_cc_row, parent, false);
        return new CardViewHolder(row);
    }

    public void loadPaymentMethods(POSCache cache) {

        this.cache = cache.getConsumptionState();
        this.paymentConfiguration = cache.getPaymentConfiguration();
        // Only methods of type "CreditCard" are listed, sorted by the comparator derived from the
        // payment configuration.
        this.paymentMethods = POSPaymentUtils.filterByType(cache.getPaymentMethods(), "CreditCard");
        Collections.sort(paymentMethods, POSPaymentUtils.getPaymentMethodComparator(cache.getPaymentConfiguration()));
        List<PaymentMethod> usi = POSPaymentUtils.filterByType(cache.getConsumptionState().getPaymentMethods(), "CreditCard");
        if (!usi.isEmpty()) {
            // indexOf returns -1 when the stored card is not in the filtered list, which leaves no
            // row marked as selected.
            selectedPosition = paymentMethods.indexOf(usi.get(0));
            selectedMethod = usi.get(0);
        }
    }

    /**
     * Stores the amount used by later selections and rebinds the selected row; it does not change
     * an amount already applied in the consumption map.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }
}
