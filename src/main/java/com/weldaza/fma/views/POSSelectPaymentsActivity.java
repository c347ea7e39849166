/*
 * Lets a shopper pick how to pay for a point-of-sale cart: account credit and gift card rows, a
 * list of stored payment methods, and an add-card or alternate-payment option, all read from and
 * written back to one POSCache. The cache arrives in the launching intent, is replaced by the
 * saved-instance copy on recreation, and is saved again in onSaveInstanceState. Checkbox and list
 * callbacks change the cache's consumption state through POSPaymentUtils, then re-read the cart
 * total and redraw the amounts. The Next action asks POSPaymentUtils for a step code and then
 * shows an error, finishes, or walks through card-choice dialogs for contract carts. On finishing,
 * the result goes either to SelectPaymentsViewModel or back to the caller as a bundled cache,
 * depending on what the view model reports for the contract package.
 */
package com.weldaza.fma.views;

import adapter.PaymentMethodAdapter;

import app.analytics.BreadcrumbContext;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Px;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.view.WindowCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.core.compose.AddPaymentSelectionOptionKt;
import com.weldaza.fma.core.compose.AlertPopupModel;
import com.weldaza.fma.core.compose.CustomAlertDialog;
import com.weldaza.fma.core.compose.utils.NavigationBarInsetsUtils;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.model.payment.AlternatePaymentsConfigData;
import com.weldaza.fma.model.payment.AlternatePaymentsConfigDataKt;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.views.viewmodels.SelectPaymentsViewModel;
import com.weldaza.fma.views.widgets.custom.MBLinearLayoutCompat;
import com.weldaza.yogasenses.R;
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.connect.utils.CartStatusUtils;
import com.galrelor.connect.utils.POSPaymentUtils;

import decoration.DividerItemDecoration2;

import dialogs.AlertDialogFragment;

import ui.picker.CardTypesDialog;
import ui.picker.OptionListDialog;
import ui.picker.SelfDismissDialog;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import json.GsonHelper;

import kotlin.Lazy;
import kotlin.Unit;

import app.metrics.MetricRecorder;

import org.koin.android.compat.ViewModelCompat;

import toolbars.TopBarJvmKt;

/**
 * Activity for selecting payment methods to pay for items at POS
 */
public class POSSelectPaymentsActivity extends BmaAppCompatActivity {

    /**
     * Key shared by the launch intent extra, the saved instance state, and the RESULT_OK intent,
     * so each of them holds the same POSCache bundle under one name.
     */
    public static final String argPosCache = POSSelectPaymentsActivity.class.getSimpleName() + ".ARG_POS_CACHE";
    /**
     * Dialog tags carry the class simple name as a prefix, so findFragmentByTag can find this
     * screen's dialogs again after recreation.
     */
    private static final String acceptedCardsDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".ACCEPTED_CARDS_DIALOG";
    private static final String errorDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".ERROR_DIALOG_TAG";
    private static final String contractDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".CONTRACT_DIALOG_TAG";
    private static final String chooseAutopayDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".CHOOSE_AUTOPAY_DIALOG_TAG";
    private static final String addACardTag = POSSelectPaymentsActivity.class.getSimpleName() + ".ADD_A_CARD_TAG";
    private static final String accountCreditConfirmationDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG";
    private static final String giftCardConfirmationDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".GIFT_CARD_CONFIRMATION_DIALOG_TAG";
    private static final String cardAddedDialogTag = POSSelectPaymentsActivity.class.getSimpleName() + ".CARD_ADDED_DIALOG_TAG";
    public static final String argCheckoutType = POSSelectPaymentsActivity.class.getSimpleName() + ".ARG_CHECKOUT_TYPE";
    public static final String argRegion = POSSelectPaymentsActivity.class.getSimpleName() + ".ARG_REGION";

    private TextView accountCreditAmount;
    private RelativeLayout giftCardLayout;
    private CheckBox giftCardCheckBox;
    private TextView giftCardText;
    private TextView giftCardAmount;
    /**
     * Pixel size of the second line in the two-line account credit and gift card labels, read once
     * in onCreate.
     */
    @Px
    private int subtextFontSize;

    /**
     * Holds the payment methods and the consumption state that every toggle changes; it must be
     * set by restoreCache before any update method runs.
     */
    private POSCache posCache;
    private RecyclerView paymentMethodsList;
    private PaymentMethodAdapter paymentMethodsAdapter;
    private NumberFormat currencyFormat;
    private TextView orderTotalAmountLabel;
    /**
     * Cart total as the cache last reported it; updateTotal re-reads it after each stored-value
     * toggle, because the toggles change the cart.
     */
    private BigDecimal orderTotal;
    private TextView addCardLabel;
    private ImageView addCardInfoIcon;
    private SelfDismissDialog cardAddedDialog;
    private CardTypesDialog acceptedCardsDialog;
    private AlertDialogFragment recurringPaymentDialog;
    private AlertDialogFragment accountCreditDialog;
    private AlertDialogFragment giftCardDialog;
    private AlertDialogFragment addCardDialog;
    private AlertDialogFragment errorDialog;
    private OptionListDialog selectCardDialog;
    private MBLinearLayoutCompat accountCreditGiftCardLayout;
    private RelativeLayout accountCreditLayout;
    private CheckBox accountCreditCheckBox;
    private TextView accountCreditText;
    /**
     * Contract package of the cart, or null; whether it is null is the flag passed to every view
     * model call below.
     */
    private CartPackage cartPackage;
    /**
     * Resolved lazily through Koin, so getValue() returns the same view model instance every time.
     */
    private final Lazy<SelectPaymentsViewModel> viewModel = ViewModelCompat.viewModel(this, SelectPaymentsViewModel.class);

    private void restoreCache(Bundle savedInstanceState) {
        // Replaces the whole cache; onCreate calls this for the intent extras first and then for
        // the saved state, so the saved copy wins after recreation.
        posCache = new POSCache(savedInstanceState.getBundle(argPosCache));
    }

    private void updateAccountCredit() {
        PaymentMethod accountCreditMethod = POSPaymentUtils.findAccountCreditPayment(posCache.getPaymentMethods());
        // The account credit found among the methods already consumed decides the checkbox state,
        // while the one in the full method list supplies the balance.
        PaymentMethod selectedAccountCreditMethod = POSPaymentUtils.findAccountCreditPayment(posCache.getConsumptionState().getPaymentMethods());

        boolean addingAccountCredit = selectedAccountCreditMethod != null;
        BigDecimal balance = accountCreditMethod != null ? accountCreditMethod.getBalance() : BigDecimal.ZERO;

        // A zero or missing balance hides the row; for example, a balance of 0.00 gives compareTo
        // 0, which is not above zero, so the row is GONE.
        accountCreditLayout.setVisibility(balance.compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);

        String accountCreditLabel = this.getString(R.string.account_credit_label);
        String balanceStr = this.getString(R.string.balance, this.currencyFormat.format(balance));
        this.accountCreditText.setText(DialogFactory.buildTwoLineSpannable(this, accountCreditLabel, balanceStr, subtextFontSize, false, R.color.grey_3));

        // The listener is detached before setChecked, because onAccountCreditChecked toggles the
        // consumption state; a programmatic check with the listener still attached would toggle
        // the credit a second time.
        accountCreditCheckBox.setOnCheckedChangeListener(null);
        accountCreditCheckBox.setChecked(addingAccountCredit);
        accountCreditCheckBox.setOnCheckedChangeListener(this::onAccountCreditChecked);

        prepareAccountCreditDialog();
        // Reads the checkbox after it was synced, so the amount label matches the consumption
        // state and stays blank when the credit is unused.
        updateAccountCreditAmount(accountCreditCheckBox.isChecked());

        accountCreditLayout.setOnClickListener(this::onAccountCreditClicked);
    }

    private void updateAccountCreditAmount(boolean checked) {
        PaymentMethod summary = POSPaymentUtils.findAccountCreditPayment(posCache.getPaymentMethods());
        // Shows the amount the consumption state assigns to the account credit method, not its
        // full balance.
        BigDecimal amount = posCache.getConsumptionState().getAmount(summary);
        accountCreditAmount.setText(checked ? currencyFormat.format(amount) : "");
    }

    private void prepareAccountCreditDialog() {
        accountCreditDialog = DialogFactory.getOkCancelDialog(getSupportFragmentManager(), accountCreditConfirmationDialogTag, R.string.message_account_credit_usage, this::onAccountCreditDialogConfirm);
    }

    private void prepareAddCardDialog() {
        // The flag passed here is whether a contract package exists, so the dialog's content can
        // differ for contract carts.
        addCardDialog = DialogFactory.getAddPaymentMethodDialog(getSupportFragmentManager(), cartPackage != null, addACardTag);
        addCardDialog.setOnButtonClickListener(this::onAddCardDialogConfirm);
    }

    private void setupAddCardSection() {
        AlternatePaymentsConfigData alternatePaymentsConfigData = AlternatePaymentsConfigDataKt.getAlternatePaymentsConfigData(
                POSPaymentUtils.isContractCart(posCache.getCart()), posCache);
        // Alternate payment options replace the classic add-card row only when a flag is enabled
        // and the total is above zero; a free cart always gets the plain add-card label.
        if (alternatePaymentsConfigData.isAnyAPMFlagEnabled() && !isTotalZero()) {
            findViewById(R.id.add_card_container).setVisibility(View.GONE);
            AddPaymentSelectionOptionKt.createPaymentOptionSelectionFromJava(
                    (ComposeView) findViewById(R.id.alternate_payment_choose),
                    this::onAlternatePaymentSelected,
                    alternatePaymentsConfigData);
        } else {
            addCardLabel = findViewById(R.id.label_add_card);
            addCardLabel.setOnClickListener(this::onAddCardClicked);
            addCardInfoIcon = findViewById(R.id.image_add_card_info);
            // A dialog already registered under this tag, restored after recreation, is reused; a
            // new one is built only when none is found.
            this.acceptedCardsDialog = (CardTypesDialog) getSupportFragmentManager().findFragmentByTag(acceptedCardsDialogTag);
            if(acceptedCardsDialog == null) {
                acceptedCardsDialog = CardTypesDialog.newInstance(posCache.getPaymentConfiguration()).setTitleRes(R.string.accepted_here_title).setPositiveButtonRes(android.R.string.ok).setDialogTag(acceptedCardsDialogTag);
            }
            addCardInfoIcon.setOnClickListener(this::onAddCardInfoClicked);
        }
    }

    private void prepareRecurringPaymentDialog() {
        // The card proposed for the recurring contract payment is the default credit card among
        // the methods already consumed.
        PaymentMethod defaultPaymentMethod = POSPaymentUtils.findDefaultCreditCard(posCache.getPaymentConfiguration(), posCache.getConsumptionState().getPaymentMethods(), null);
        // Builds a label such as "visa 1234", which the default locale uppercases to "VISA 1234",
        // and passes it into the dialog message.
        String cardLabel = String.format("%s %s", defaultPaymentMethod.getCardType(), defaultPaymentMethod.getCardLastFour()).toUpperCase(Locale.getDefault());

        recurringPaymentDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(contractDialogTag);
        if (recurringPaymentDialog == null) {
            recurringPaymentDialog = new AlertDialogFragment<>()
                    .setTitleRes(R.string.recurring_payment_title)
                    .setMessage(getString(R.string.recurring_payment_message, cardLabel))
                    .setCancelableDialog(true)
                    .setPositiveButtonRes(android.R.string.ok)
                    .setNegativeButtonRes(android.R.string.cancel)
                    .setDialogTag(contractDialogTag);
        }

        // The click listener is set on the dialog whether it was reused or newly built, and it
        // captures the card chosen on this call.
        recurringPaymentDialog.setOnButtonClickListener((dialog, which) -> onRecurringPaymentConfirmed(defaultPaymentMethod, dialog, which));
    }

    private void prepareSelectCardDialog() {
        List<String> options = new ArrayList<>();
        // Option labels are built in the same order as cardPayments, so onCardSelected can map the
        // selected index back to a card by position.
        final List<PaymentMethod> cardPayments = POSPaymentUtils.filterPaymentMethodsByType(posCache.getPaymentMethods(), "CreditCard");
        for (PaymentMethod paymentMethod : cardPayments) {
            String cardLabel = String.format("%s %s", paymentMethod.getCardType(), paymentMethod.getCardLastFour()).toUpperCase(Locale.getDefault());
            options.add(cardLabel);
        }

        selectCardDialog = (OptionListDialog) getSupportFragmentManager().findFragmentByTag(chooseAutopayDialogTag);
        if (selectCardDialog == null) {
            selectCardDialog = new OptionListDialog()
                    .setOptions(options)
                    .setTitleRes(R.string.select_card_title)
                    .setMessageRes(R.string.select_card_message)
                    .setNegativeButtonRes(android.R.string.cancel)
                    .setDialogTag(chooseAutopayDialogTag);
        }

        selectCardDialog.setListener((dialog, selectedIndex, selectedText) -> onCardSelected(cardPayments, dialog, selectedIndex, selectedText));
    }

    private void updateGiftCard() {
        // The gift card checkbox state comes from the consumed methods, and the balance comes from
        // the full method list.
        List<PaymentMethod> storedCards = POSPaymentUtils.getGiftCards(posCache.getConsumptionState().getPaymentMethods());
        boolean addingGiftCard = !storedCards.isEmpty();
        BigDecimal balance = POSPaymentUtils.getBalanceForType(posCache.getPaymentMethods(), "GiftCard");

        giftCardLayout.setVisibility(balance.compareTo(BigDecimal.ZERO) > 0 ? View.VISIBLE : View.GONE);
        String giftCardLabel = this.getString(R.string.gift_card_label);
        String balanceStr = this.getString(R.string.balance, this.currencyFormat.format(balance));
        this.giftCardText.setText(DialogFactory.buildTwoLineSpannable(this, giftCardLabel, balanceStr, subtextFontSize, false, R.color.grey_3));
        // As with account credit, detaching the listener keeps a programmatic setChecked from
        // calling toggleGiftCard; this also ends the chain in which each checked callback redraws
        // the other row.
        giftCardCheckBox.setOnCheckedChangeListener(null);
        giftCardCheckBox.setChecked(addingGiftCard);
        this.giftCardCheckBox.setOnCheckedChangeListener(this::onGiftCardChecked);

        prepareGiftCardDialog();
        updateGiftCardAmount(giftCardCheckBox.isChecked());
        giftCardCheckBox.setChecked(addingGiftCard);
        this.giftCardLayout.setOnClickListener(this::onGiftCardClicked);
    }

    private void prepareGiftCardDialog() {
        this.giftCardDialog = DialogFactory.getOkCancelDialog(getSupportFragmentManager(), giftCardConfirmationDialogTag, R.string.message_gift_card_usage, this::onGiftCardDialogConfirm);
    }

    private void setupPaymentMethodsList() {
        paymentMethodsList = findViewById(R.id.recyclerview_payment_methods);
        paymentMethodsList.setNestedScrollingEnabled(false);
        if (this.paymentMethodsAdapter == null) {
            // The adapter is created once, with the total at that moment; later total changes
            // reach it through setAmount.
            this.paymentMethodsAdapter = new PaymentMethodAdapter(posCache, orderTotal, this::onPaymentMethodSelected);
        }
        // On first attach the divider is added and the adapter is set; on later refreshes the
        // existing adapter reloads from the cache, so dividers are not added twice.
        if (paymentMethodsList.getAdapter() == null || paymentMethodsList.getAdapter() != paymentMethodsAdapter) {
            paymentMethodsList.addItemDecoration(new DividerItemDecoration2(this, R.drawable.list_divider, 1));
            paymentMethodsList.setAdapter(paymentMethodsAdapter);
        } else {
            this.paymentMethodsAdapter.loadPaymentMethods(posCache);
            this.paymentMethodsAdapter.notifyDataSetChanged();
        }

    }

    private void updateOrderTotal() {
        // The label is looked up once and kept for later refreshes.
        if (orderTotalAmountLabel == null) {
            orderTotalAmountLabel = findViewById(R.id.label_order_total_amount);
        }
        orderTotalAmountLabel.setText(this.currencyFormat.format(orderTotal));
    }

    /**
     * Rebuilds the whole screen from posCache; onCreate runs it, and so does onActivityResult
     * after a card is added.
     */
    private void refreshPaymentUi() {
        updateOrderTotal();
        // Views are bound before each update call, because the update methods write through these
        // fields.
        bindGiftCardViews();
        updateGiftCard();
        bindAccountCreditViews();
        updateAccountCredit();

        // Runs after both update calls have set each row's visibility, and hides the shared
        // container when the cart excludes stored-value payments or both rows are GONE.
        if (CartStatusUtils.excludesStoredValuePayments(posCache.getCart())) {
            accountCreditGiftCardLayout.setVisibility(View.GONE);
        } else {
            accountCreditGiftCardLayout.setVisibility(
                    accountCreditLayout.getVisibility() == View.GONE && giftCardLayout.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
        }
        // Depends on orderTotal, which updateTotal has already set in onCreate.
        setupPaymentMethodsList();
        observeViewModel();
        setupAddCardSection();
        prepareAddCardDialog();

        if (DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
            viewModel.getValue().logPaymentMethodListScreenView(cartPackage != null);
        }
    }

    private boolean isTotalZero() {
        BigDecimal total = posCache.getCart().getTotals().getTotal();
       // Counts a total at or below zero; for example, 0.00 compares as 0 and -1.00 as -1, both
       // below 1, so both count as zero, while a null total returns false.
       return total != null && total.compareTo(BigDecimal.ZERO) < 1;
    }

    private void showErrorDialog() {
        // The message is derived from the current consumption state, but it is applied only when a
        // new dialog is built.
        String errorMessage = POSPaymentUtils.getPaymentErrorMessage(this, posCache.getConsumptionState());
        errorDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(errorDialogTag);
        if(errorDialog == null) {
            errorDialog = new AlertDialogFragment<>()
                    .setMessage(errorMessage)
                    .setPositiveButtonRes(android.R.string.ok)
                    .setDialogTag(errorDialogTag);
        }

        errorDialog.showIn(getSupportFragmentManager());
    }

    private void launchAddPaymentCard() {
        boolean isCartAvailable = cartPackage != null;
        if (DevelopmentFlags.ADD_CARD_AND_SCA_CHECKOUT_BREADCRUMBS.isEnabled()) {
            SelectPaymentsViewModel viewModel = this.viewModel.getValue();
            viewModel.logPaymentMethodListAddCardInteraction(isCartAvailable);
            BreadcrumbContext context = viewModel.getBreadcrumbAttributes(isCartAvailable);
            // Request code 444 is the one onActivityResult matches to read the added card.
            startActivityForResult(
                    AddPaymentCardActivity.createIntentWithBreadcrumb(
                            this,
                            posCache.getPaymentConfiguration(),
                            false,
                            getIntent().getStringExtra(POSSelectPaymentsActivity.argRegion),
                            context),
                    444);
        } else {
            // Without the breadcrumb flag, the add-card screen gets neither region nor breadcrumb
            // context.
            startActivityForResult(AddPaymentCardActivity.createIntentWithBreadcrumb(
                    this,
                    posCache.getPaymentConfiguration(),
                    false,
                    null,
                    null),
                    444);
        }
    }

    private void saveContractPaymentMethod(PaymentMethod contractPaymentMethod) {
        // Saves only for a cart with a contract package, a non-null method, and a contract cart;
        // it stores the method's unique identifier in default shared preferences under a key taken
        // from a string resource.
        if (cartPackage != null && contractPaymentMethod != null && POSPaymentUtils.isContractCart(posCache.getCart())) {
            cartPackage.setContractPaymentMethod(contractPaymentMethod);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().putString(this.getString(R.string.last_used_contract_payment_method), cartPackage.getContractPaymentMethod().getUniqueIdentifier()).apply();
        }
    }

    private void proceedToNextStep() {
        // The step code comes from the consumption state, the contract package, and the cart;
        // codes other than 0, 1, 4 and 6 leave the screen as it is.
        switch (POSPaymentUtils.getNextStep(posCache.getConsumptionState(), cartPackage, posCache.getCart())) {
            case 1: //Fall through
            case 4:
                showErrorDialog();
                break;
            case 0:
                completeSelection();
                break;
            case 6:
                List<PaymentMethod> storedCards = posCache.getConsumptionState().getCreditCardMethods();
                List<PaymentMethod> rawCards = POSPaymentUtils.filterPaymentMethodsByType(posCache.getPaymentMethods(), "CreditCard");
                // Chooses a dialog by which cards exist: with no cards at all it offers to add
                // one, with cards in the list but none consumed it asks the user to pick one, and
                // otherwise it confirms the default consumed card for recurring payment.
                if (storedCards.isEmpty() && rawCards.isEmpty()) {
                    addCardDialog.showIn(getSupportFragmentManager());
                } else if (storedCards.isEmpty()) {
                    prepareSelectCardDialog();
                    selectCardDialog.showIn(getSupportFragmentManager());
                } else {
                    prepareRecurringPaymentDialog();
                    // Confirming this dialog or picking a card saves the contract method and calls
                    // proceedToNextStep again, so the step code is re-evaluated with the chosen
                    // card.
                    recurringPaymentDialog.showIn(getSupportFragmentManager());
                }
                break;
        }
    }

    private void bindAccountCreditViews() {
        accountCreditLayout = findViewById(R.id.layout_account_credit);
        accountCreditCheckBox = findViewById(R.id.checkbox_account_credit);
        accountCreditText = findViewById(R.id.text_account_credit);
        accountCreditAmount = findViewById(R.id.text_account_credit_amount);
    }

    private void bindGiftCardViews() {
        giftCardLayout = findViewById(R.id.layout_gift_card);
        giftCardCheckBox = findViewById(R.id.checkbox_gift_card);
        giftCardText = findViewById(R.id.text_gift_card);
        giftCardAmount = findViewById(R.id.text_gift_card_amount);
    }

    private void showContractIfNeeded(POSCache posCache) {
        if (POSPaymentUtils.isContractCart(posCache.getCart())) {
            // Shown only for contract carts, and only when onCreate received intent extras.
            new CustomAlertDialog().show(new AlertPopupModel.RecurringPaymentAlert(this), null);
        }
    }

    public static Intent createIntent(Context context, POSCache posCache) {
        return createIntentWithArgs(context, posCache, null, null);
    }

    public static Intent createIntentWithArgs(Context context, POSCache posCache, String checkoutType, String region) {
        Intent intent = new Intent(context, POSSelectPaymentsActivity.class);
        // The cache always travels as a bundle, while checkout type and region are added only when
        // non-null; an absent extra later reads back as null from getStringExtra.
        intent.putExtra(argPosCache, posCache.toBundle());
        if (checkoutType != null) {
            intent.putExtra(argCheckoutType, checkoutType);
        }
        if (region != null) {
            intent.putExtra(argRegion, region);
        }
        return intent;
    }

    private void loadCartPackage() {
        cartPackage = POSPaymentUtils.findContractPackage(posCache.getCart());
        if (cartPackage != null) {
            // The contract payment method is cleared so that one is chosen again on this screen,
            // through the dialogs in proceedToNextStep.
            cartPackage.setContractPaymentMethod(null);
        }
    }

    private void updateTotal() {
        orderTotal = posCache.getCart().getTotals().getTotal();
    }

    private void completeSelection() {
        // Starts the payment-change metric timer at the moment of completion.
        MetricRecorder.INSTANCE.startMetricMeasure(System.currentTimeMillis(), StandardMetrics.CHANGE_PAYMENT_METHOD, null);

        // When the view model reports the cart as available, it applies any changed methods
        // itself; otherwise the edited cache goes back to the caller with RESULT_OK. The screen
        // finishes in both cases.
        if (viewModel.getValue().isCartAvailable(cartPackage != null)) {
            viewModel.getValue().updatePaymentMethodsIfChanged(posCache);
        } else {
            Intent intent = new Intent();
            intent.putExtra(argPosCache, posCache.toBundle());
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    private void handleFinishEvent(Boolean finish) {
        if (finish) {
            finish();
        }
    }

    private void observeViewModel() {
        // Finishes the screen when the view model's completed value is true; a false value leaves
        // it open.
        viewModel.getValue().getCompleted().observe(this, this::handleFinishEvent);
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function to the Compose top bar.
     */
    private Unit onCancelClicked() {
        viewModel.getValue().logPaymentMethodSelectionCancelled(cartPackage != null);
        finish();
        return Unit.INSTANCE;
    }

    private Unit onNextClicked() {
        proceedToNextStep();
        return Unit.INSTANCE;
    }

    private void onAccountCreditChecked(CompoundButton buttonView, boolean isChecked) {
        // Toggles the credit in the consumption state, re-reads the changed cart total, and pushes
        // it to the list adapter; the gift card row is then redrawn because its amounts depend on
        // the same total.
        POSPaymentUtils.toggleAccountCredit(posCache.getPaymentMethods(), posCache.getConsumptionState());
        updateTotal();
        updateAccountCreditAmount(isChecked);
        paymentMethodsAdapter.setAmount(orderTotal);
        updateGiftCard();
    }

    private void onAccountCreditClicked(View v) {
        POSPaymentUtils.findAccountCreditPayment(posCache.getPaymentMethods());
        orderTotal.subtract(POSPaymentUtils.getCartAmountForType(posCache.getCart(), "CreditCard", true));

        // Checking the credit first asks for confirmation, and the confirm callback toggles the
        // box, which fires onAccountCreditChecked; unchecking toggles directly.
        if (!accountCreditCheckBox.isChecked()) {
            prepareAccountCreditDialog();
            accountCreditDialog.showIn(getSupportFragmentManager());
        } else {
            accountCreditCheckBox.toggle();
        }
    }

    private void onAccountCreditDialogConfirm(AlertDialogFragment dialog, int which) {
        // Only the positive button acts; any other button leaves the checkbox and the dialog as
        // they are.
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        dialog.dismiss();
        accountCreditCheckBox.toggle();
    }

    private void onAddCardDialogConfirm(AlertDialogFragment dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        // This path always passes a null breadcrumb context, whatever the breadcrumb flag says.
        startActivityForResult(AddPaymentCardActivity.createIntentWithBreadcrumb(this, posCache.getPaymentConfiguration(), false, getIntent().getStringExtra(POSSelectPaymentsActivity.argRegion), null), 444);
        dialog.dismiss();
    }

    private Unit onAlternatePaymentSelected(String paymentType) {
        // A card choice opens the add-card flow; any other type is handed to the view model, or it
        // is returned to the caller under the extra "paymentMethodType" with a custom result code,
        // and the screen finishes.
        if (paymentType.equals("CreditCard")) {
            launchAddPaymentCard();
        } else {
            if (viewModel.getValue().isCartAvailable(cartPackage != null)) {
                viewModel.getValue().selectPaymentMethodType(posCache, paymentType);
            } else {
                setResult(48238492, new Intent().putExtra("paymentMethodType", paymentType));
                finish();
            }
        }
        return Unit.INSTANCE;
    }

    private void onAddCardClicked(View v) {
        launchAddPaymentCard();
    }

    private void onAddCardInfoClicked(View v) {
        acceptedCardsDialog.showIn(getSupportFragmentManager());
    }

    private void onRecurringPaymentConfirmed(PaymentMethod defaultPaymentMethod, AlertDialogFragment noName, int dialog) {
        if (dialog != DialogInterface.BUTTON_POSITIVE) return;
        saveContractPaymentMethod(defaultPaymentMethod);
        noName.dismiss();
        proceedToNextStep();
    }

    private void onCardSelected(List<PaymentMethod> cardPayments, OptionListDialog dialog, int selectedIndex, String selectedText) {
        // Uses the index into the list built in prepareSelectCardDialog, then re-runs the
        // next-step check with the saved card.
        saveContractPaymentMethod(cardPayments.get(selectedIndex));
        dialog.dismiss();
        proceedToNextStep();
    }

    private void onGiftCardClicked(View v) {
        BigDecimal balance = POSPaymentUtils.getBalanceForType(posCache.getPaymentMethods(), "GiftCard");
        BigDecimal orderRemainder = orderTotal.subtract(POSPaymentUtils.getCartAmountForType(posCache.getCart(), "CreditCard", true));

        // Confirmation is asked only when checking a gift card whose balance does not exceed the
        // remainder the other payments (account credit) leave. Unchecking, or a balance above the
        // remainder, toggles directly. For example, with total 50 and account credit 20 the
        // remainder is 30: a balance of 25 asks first, and a balance of 40 toggles at once.
        if (!giftCardCheckBox.isChecked() && balance.compareTo(orderRemainder) <= 0) {
            prepareGiftCardDialog();
            giftCardDialog.showIn(getSupportFragmentManager());
        } else {
            giftCardCheckBox.toggle();
        }
    }

    private void onGiftCardChecked(CompoundButton buttonView, boolean isChecked) {
        // Mirrors onAccountCreditChecked with the roles swapped, and refreshes the account credit
        // row afterwards.
        POSPaymentUtils.toggleGiftCard(posCache.getPaymentMethods(), posCache.getConsumptionState());
        updateTotal();
        updateGiftCardAmount(isChecked);
        paymentMethodsAdapter.setAmount(orderTotal);
        updateAccountCredit();
    }

    private void onGiftCardDialogConfirm(AlertDialogFragment dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        dialog.dismiss();
        giftCardCheckBox.toggle();
    }

    private void onPaymentMethodSelected(boolean isChecked, PaymentMethod summary) {
        // Redraws both stored-value rows after a list selection, then passes the method to the
        // view model when the cart is available.
        updateAccountCredit();
        updateGiftCard();
        notifyPaymentMethodSelected(summary);
    }

    private void notifyPaymentMethodSelected(PaymentMethod summary) {
        if (viewModel.getValue().isCartAvailable(cartPackage != null)) {
            viewModel.getValue().setSelectedPaymentMethod(summary);
        }
    }

    public void updateGiftCardAmount(boolean isChecked) {
        // Sums the gift card amounts consumed in the amounts map, so the label shows what is
        // applied, not the card balance.
        BigDecimal amount = POSPaymentUtils.getConsumedTotal(posCache.getConsumptionState().getAmountsMap(), "GiftCard", false);
        giftCardAmount.setText(isChecked ? currencyFormat.format(amount) : "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 444:
                if (resultCode == Activity.RESULT_OK) {
                    // The added card arrives as JSON under the extra "ADD_CARD_EXTRA"; a parse
                    // giving null skips every update.
                    PaymentMethod creditCardPayment = GsonHelper.fromJson(
                            data.getStringExtra("ADD_CARD_EXTRA"),
                            PaymentMethod.class);
                    if (creditCardPayment != null) {
                        posCache.addPaymentMethod(creditCardPayment);
                        // The new card is added to the cache and given the full amount before
                        // refreshPaymentUi, so the redrawn rows and list already include it.
                        posCache.getConsumptionState().applyFullAmount(creditCardPayment);
                        refreshPaymentUi();
                        viewModel.getValue().setSelectedPaymentMethod(creditCardPayment);
                        // The card-added dialog is created at the end of onCreate, so it exists by
                        // the time a result arrives.
                        cardAddedDialog.show(getSupportFragmentManager(), cardAddedDialogTag);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_select_payments);

        // Lets the window draw behind the system bars; the insets listener on the root then adds
        // the navigation bar inset so content is not covered.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        NavigationBarInsetsUtils.setNavigationBarInsetsListener(findViewById(R.id.layout_root));

        currencyFormat = POSPaymentUtils.getCurrencyFormat();
        subtextFontSize = getResources().getDimensionPixelSize(R.dimen.subtext_font_size);
        Bundle b = getIntent().getExtras();

        if (b != null) {
            restoreCache(b);
            showContractIfNeeded(posCache);
        }
        // Saved state is restored after the intent extras, so edits made before recreation replace
        // the copy from the launch intent.
        if (savedInstanceState != null) {
            restoreCache(savedInstanceState);
        }

        viewModel.getValue().setCheckoutType(getIntent().getStringExtra(argCheckoutType));
        viewModel.getValue().setRegion(getIntent().getStringExtra(argRegion));
        accountCreditGiftCardLayout = findViewById(R.id.layout_account_credit_giftcard);
        // The total and the contract package must be loaded before refreshPaymentUi, which reads
        // orderTotal and cartPackage.
        updateTotal();
        loadCartPackage();

        ComposeView topBar = (ComposeView) findViewById(R.id.compose_toolbar);
        TopBarJvmKt.setTopBarWithActionTextContentJvm(topBar, getString(R.string.select_payments_title), this::onCancelClicked, getString(R.string.next), this::onNextClicked);

        // The back press logs a cancellation and finishes, the same as the Cancel action, so the
        // caller gets no result.
        this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                viewModel.getValue().logPaymentMethodSelectionCancelled(cartPackage != null);
                finish();
            }
        });

        refreshPaymentUi();
        // Created after the first UI refresh and used only when an added card comes back in
        // onActivityResult.
        cardAddedDialog = DialogFactory.getCardAddedDialog(getSupportFragmentManager(), cardAddedDialogTag, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save state
        outState.putBundle(argPosCache, posCache.toBundle());
    }
}
