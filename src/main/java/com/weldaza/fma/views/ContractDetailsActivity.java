/*
 * Shows one contract package before purchase and leads the user through terms, signature and
 * checkout screens. A fresh start first binds the catalog package's own prices. It then resets the
 * server cart, fetches the payment configuration and adds the package, and the returned cart
 * rebinds the screen with server pricing. The cart, catalog package, payment configuration and
 * region are shared by binding, date change and navigation, and are saved to instance state so a
 * recreated screen rebinds without sending the add again. The cartActive flag decides whether
 * destroying the activity abandons the server cart.
 */
package com.weldaza.fma.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.compose.utils.NavigationBarInsetsUtils;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId;
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager;
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource;
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.ScreenshotUtil;
import com.weldaza.fma.views.listrow.SimplePricingListRowView;
import com.weldaza.fma.views.viewmodels.CheckoutType;
import com.weldaza.fma.views.viewmodels.CheckoutValues;
import com.weldaza.fma.views.widgets.FinePrintAutoRenewalTextParams;
import com.weldaza.fma.views.widgets.ContractParamsMapper;
import com.weldaza.fma.views.widgets.ContractTextFormatter;
import com.weldaza.fma.views.widgets.FinePrintParam;
import com.weldaza.fma.views.widgets.MiniContractSummaryView;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.weldaza.yogasenses.R;
import com.galrelor.android.api.sales.model.HttpResponseMessage;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.pos.AddPackageToCartRequest;
import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.catalog.ItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.connect.utils.POSPaymentUtils;
import com.galrelor.connect.utils.VolleyErrorUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import com.galrelor.domain.pos.util.CartItemUtil;

import app.analytics.AnalyticsEventsKt;
import app.binding.ContractDetailsBinding;
import app.credentials.CredentialsManager;
import app.ftc.breadcrumb.FtcBreadCrumbLogger;
import sales.api.CartRequests;
import pos.util.TemplateUtils;
import flags.FlagChecksKt;
import toolbars.TopBarJvmKt;
import ui.picker.ExpirationDatePickerDialog;
import json.GsonHelper;
import logging.Logger;
import codec.StringCodec;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

import dialogs.AlertDialogFragment;

/**
 * Activity results are chained: the terms screen (when configured), then the signature screen,
 * then checkout, whose result is handed back to whoever started this activity.
 */
public class ContractDetailsActivity extends BmaAppCompatActivity {

    /**
     * Null until the server returns the cart, or after a restore where none was saved; while null,
     * Next and change-date clicks do nothing.
     */
    private CartPackage cartPackage;
    /**
     * Set by every bindContract call; its contract template gets the same start and prorate dates
     * as the cart's template when the user picks a new date, so a saved and restored state still
     * matches.
     */
    private CatalogPackage catalogPackage;

    private View descriptionLabel;
    private TextView descriptionView;
    private TextView startDateView;
    private View changeDateButton;
    private TotalsRowView totalsRow;
    private TextView finePrint;
    private MiniContractSummaryView summaryView;
    private ViewGroup itemsList;
    private View nextButton;
    /**
     * Looked up by tag first, so a dialog already showing before recreation is reused instead of
     * stacked twice.
     */
    private AlertDialogFragment totalDialog;

    private AlertDialogHelper loadingHelper;
    /**
     * True while this instance should abandon the server cart on destroy; cleared when state is
     * saved and set again in onCreate and onStart.
     */
    private boolean cartActive;
    /**
     * Reused for two payloads: the intent extra holds an encoded catalog package, while saved
     * state holds an encoded cart package under the same key.
     */
    public static final String BUNDLE_KEY_CONTRACT = "BUNDLE_KEY_CONTRACT";
    public static final String BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE = "BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE";
    public static final String SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION = "SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION";
    public static final String EXTRA_REGION = "REGION";
    /**
     * Receives the checkout result and closes this activity with the same code and data.
     */
    private final ActivityResultLauncher<Intent> checkoutLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::finishWithResult
            );

    /**
     * After the terms screen returns anything except RESULT_CANCELED, onSignatureResult opens the
     * signature screen.
     */
    private final ActivityResultLauncher<Intent> termsLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onSignatureResult
            );

    /**
     * After the signature screen returns anything except RESULT_CANCELED, onCheckoutResult opens
     * checkout.
     */
    private final ActivityResultLauncher<Intent> signatureLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    this::onCheckoutResult
            );

    /**
     * Defaults to empty; onCreate replaces it from the intent extra, which yields null if that
     * extra is absent, or from saved state, where a missing key keeps the current value.
     */
    private String region = "";
    /**
     * Shared failure handler for every cart request. It reaches loadingHelper directly, which is
     * non-null because each request is sent after getLoadingHelper has created it.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // The progress dialog is closed first so the error dialog is not hidden behind it.
            loadingHelper.dismissProgressDialog();
            // Message choice goes in order: the error's own message with its cause, then the
            // detail parsed from the server response, then a generic error dialog built from the
            // stack trace.
            if (error.getMessage() != null) {
                loadingHelper.showThrowableDialog(error.getMessage(), error.getCause());
            } else if (error.networkResponse != null) {
                loadingHelper.showThrowableDialog(
                        VolleyErrorUtils.parseError(error).getDetail(),
                        error.fillInStackTrace()
                );
            } else {
                loadingHelper.showErrorDialog(error.fillInStackTrace());
            }
        }
    };
    /**
     * Null until the server's configuration arrives; while null, fine print never shows tax, and
     * the null is passed as is to the summary and totals views.
     */
    private PaymentConfiguration paymentConfiguration;

    /**
     * The package is serialized with Gson and then encoded with StringCodec; onCreate decodes and
     * parses it in the reverse order.
     */
    public static Intent createIntent(Context context, CatalogPackage contract, String region) {
        Intent intent = new Intent(context, ContractDetailsActivity.class);
        intent.putExtra(BUNDLE_KEY_CONTRACT, StringCodec.encode(GsonHelper.toJson(contract)));
        intent.putExtra(EXTRA_REGION, region);
        return intent;
    }

    private final ContractTextFormatter contractTextFormatter = new ContractTextFormatter(this);
    /**
     * Koin lazy injection; the instance is resolved on the first getValue call, not when the
     * activity is built.
     */
    private final Lazy<GetCurrentUserId> sessionProvider = KoinJavaComponent.inject(GetCurrentUserId.class);
    private final Lazy<FTCContractScreenshotManager> screenshotManager = KoinJavaComponent.inject(FTCContractScreenshotManager.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContractDetailsBinding binding = ContractDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Content is drawn edge to edge, and the listener on the root applies the navigation bar
        // insets.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        NavigationBarInsetsUtils.setNavigationBarInsetsListener(binding.getRoot());

        cartActive = true;
        descriptionLabel = findViewById(R.id.contract_details_description_label);
        descriptionView = findViewById(R.id.contract_description);
        startDateView = findViewById(R.id.contract_details_payment_start_date);
        totalsRow = findViewById(R.id.contract_details_totals_row);
        // The dialog must exist before bindContract runs, because binding can attach the
        // today's-total click handler that shows it.
        initTotalDialog();
        changeDateButton = findViewById(R.id.contract_details_button_change_date);
        changeDateButton.setOnClickListener(this::onChangeDateClicked);
        summaryView = findViewById(R.id.contract_details_mini_summary);
        itemsList = findViewById(R.id.contract_details_items_list);
        finePrint = findViewById(R.id.contract_fine_print);
        nextButton = findViewById(R.id.contract_details_button_next);
        nextButton.setOnClickListener(this::onNextClicked);

        CatalogPackage contract = null;

        CartPackage cartPackage = null;
        // Saved state takes priority over the intent, so a recreated activity rebinds the stored
        // cart instead of adding the package again.
        if (savedInstanceState != null) {
            cartPackage = GsonHelper.fromJson(StringCodec.decode(savedInstanceState.getString(BUNDLE_KEY_CONTRACT)), CartPackage.class);
            contract = GsonHelper.fromJson(StringCodec.decode(savedInstanceState.getString(BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE)), CatalogPackage.class);
            // The payment configuration is stored as plain JSON without StringCodec, so it is
            // parsed directly.
            paymentConfiguration = GsonHelper.fromJson(savedInstanceState.getString(SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION), PaymentConfiguration.class);
            region = savedInstanceState.getString(EXTRA_REGION, region);

        } else if (getIntent().hasExtra(BUNDLE_KEY_CONTRACT)) {
            contract = GsonHelper.fromJson(StringCodec.decode(getIntent().getStringExtra(BUNDLE_KEY_CONTRACT)), CatalogPackage.class);
            region = getIntent().getStringExtra(EXTRA_REGION);
        }

        String title = "";
        // A fresh start with a contract template binds catalog prices and starts the cart
        // requests. A restore with both packages only rebinds. Anything else, for example a
        // missing extra or a package without a contract template, throws.
        if (cartPackage == null && contract != null &&
                contract.getContractTemplate() != null) {
            title = contract.getName();
            bindContract(null, contract);
            addToCart(contract);
        } else if (cartPackage != null && contract != null) {
            title = contract.getName();
            bindContract(cartPackage, contract);
        } else {
            throw new IllegalArgumentException("You must pass a valid contract to the intent");
        }
        // Records the screen view for analytics with the region read above.
        AnalyticsEventsKt.trackScreenEvent(
                "Contract Details",
                "cart-checkout",
                region,
                "contract-details",
                null);

        ComposeView toolbarComposeView = findViewById(R.id.compose_toolbar);
        // The toolbar title is the contract name, and its back action closes the activity.
        TopBarJvmKt.setTopBarWithActionTextContentJvm(toolbarComposeView, title, this::onNavigateBack, null, null);
    }

    /**
     * Returns Unit because the toolbar callback is a Kotlin function type.
     */
    private Unit onNavigateBack() {
        finish();
        return Unit.INSTANCE;
    }

    /**
     * Reuses the dialog fragment the manager restored under the tag, and builds a new one only
     * when none exists.
     */
    private void initTotalDialog() {
        final FragmentManager fm = getSupportFragmentManager();
        totalDialog = (AlertDialogFragment) fm.findFragmentByTag("TODAYS_TOTAL_DIALOG_TAG");
        if (totalDialog == null) {
            totalDialog = new AlertDialogFragment<>()
                .setDialogTag("TODAYS_TOTAL_DIALOG_TAG")
                .setMessageRes(R.string.total_dialog_message)
                .setPositiveButtonRes(android.R.string.ok);
        }
    }

    /**
     * Attached only when the cart has one-time items, so the explanation appears only then.
     */
    private void onTodaysTotalClicked(final View v) {
        totalDialog.showIn(getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A screen that saved its state but came back to the foreground abandons the cart again
        // when destroyed.
        cartActive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent without success or error listeners, so its outcome is ignored; nothing is sent when
        // there is no site id.
        if (cartActive) {
            final String forBusinessId = Application.requireApplication().getCredentialsManager().getCredentials().getSiteId();
            if (forBusinessId != null) {
                // Integer.parseInt throws NumberFormatException if the stored site id is not
                // numeric.
                CartRequests.abandonCart(
                    Integer.parseInt(forBusinessId),
                    new CartAbandonReason(),
                    null,
                    null,
                    sessionProvider.getValue().getUserId()
                );
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The cart is saved only once it exists; the catalog package, configuration and region are
        // always written, even when null.
        if (cartPackage != null) {
            outState.putString(BUNDLE_KEY_CONTRACT, StringCodec.encode(GsonHelper.toJson(cartPackage)));
        }
        outState.putString(BUNDLE_KEY_ORIGINAL_CATALOGPACKAGE, StringCodec.encode(GsonHelper.toJson(catalogPackage)));
        outState.putString(SAVED_INSTANCE_STATE_PAYMENT_CONFIGURATION, GsonHelper.toJson(paymentConfiguration));
        outState.putString(EXTRA_REGION, region);
        // Once state is saved, this instance does not abandon the cart in onDestroy unless it
        // starts again, so a recreated activity keeps the server cart. The new instance sets the
        // flag back to true in onCreate.
        cartActive = false;
        super.onSaveInstanceState(outState);
    }

    /**
     * Binds prices, description, dates, fine print, totals and item rows. It is called with a null
     * cart for catalog prices before the server answers, and again with each returned cart.
     */
    public void bindContract(final CartPackage cartPackage, final CatalogPackage catalogPackage) {
        this.cartPackage = cartPackage;
        this.catalogPackage = catalogPackage;
        final Locale locale = LocationMBOSettings.getLocale(
                CredentialsManager.getInstance(
                        this
                ).getLocationSettings()
        );

        // Without a cart, total and subtotal come from the catalog's discount and base prices and
        // tax is zero; with a cart, the cart's purchasing price, asking price and tax are used.
        final BigDecimal totalPrice = cartPackage != null ?
                cartPackage.getPricing().getPurchasingPrice() : catalogPackage.getPricing().getDiscountPrice();
        final BigDecimal subtotal = cartPackage != null ?
                cartPackage.getPricing().getAskingPrice() : catalogPackage.getPricing().getBasePrice();
        final BigDecimal tax = cartPackage != null ?
                cartPackage.getPricing().getTax() : BigDecimal.ZERO;
        // Catalog example: base 50 and discount price 40 give a discount of 10. With base 40 and
        // discount price 45 the difference is negative, so it is clamped to 0. With a cart, the
        // cart's own discount replaces the computed value.
        BigDecimal discount = BigDecimal.ZERO;
        if (subtotal != null) {
            discount = subtotal.subtract(totalPrice != null ? totalPrice : BigDecimal.ZERO);
        }
        discount = cartPackage != null ?
                cartPackage.getPricing().getDiscount() : (discount.compareTo(BigDecimal.ZERO) > 0 ? discount : BigDecimal.ZERO);
        final BigDecimal autopayLabelAmount;

        final ContractItemMetadataTemplate contractTemplate = catalogPackage.getContractTemplate();
        // Without a contract template, the description, fine print, summary and start date are
        // left as they were.
        if (contractTemplate != null) {
            String descriptionText = contractTemplate.getDescription();
            // An empty template description falls back to the package name; the label and text are
            // hidden only when both are empty.
            if (TextUtils.isEmpty(descriptionText)) {
                descriptionText = catalogPackage.getName();
            }
            descriptionView.setText(descriptionText);
            descriptionLabel.setVisibility(TextUtils.isEmpty(descriptionText) ? View.GONE : View.VISIBLE);
            descriptionView.setVisibility(TextUtils.isEmpty(descriptionText) ? View.GONE : View.VISIBLE);

            ellipsizeDescription(descriptionText);

            // The autopay amount follows the same rule as the totals: cart pricing when a cart
            // exists, catalog pricing before that.
            autopayLabelAmount = cartPackage == null ?
                    catalogPackage.getPricing().getAutopayPrice() : cartPackage.getPricing().getAutopayPrice();
            String autoRenewText = null;
            String firstPaymentDateText = "";
            // With the cancel flow enabled, the formatter builds the auto-renew text and the first
            // payment text from the prorate dates, and the fine print is refreshed.
            if (FlagChecksKt.isCancelFlowEnabled()) {
                FinePrintAutoRenewalTextParams parseAutoRenew = ContractParamsMapper.toDateTextParams(contractTemplate);
                autoRenewText = contractTextFormatter.formatAutoRenewText(
                    parseAutoRenew.getStartDateMillis(),
                    parseAutoRenew.isMonthToMonth(),
                    parseAutoRenew.getDurationDays(),
                    parseAutoRenew.isAutoRenewing(),
                    parseAutoRenew.getTotalNumberOfBillingCycles()
                );
                Pair<Date, Date> proratedInfo = ContractParamsMapper.toProrateDates(contractTemplate);
                firstPaymentDateText = contractTextFormatter.formatProrateDate(proratedInfo.getFirst(), 
                    proratedInfo.getSecond());
                // Tax is shown in the fine print only when tax is positive and the configuration
                // is not tax-inclusive. Before the configuration arrives it is never shown.
                if (paymentConfiguration != null) {
                    updateFinePrint(autopayLabelAmount, contractTemplate,
                        tax.compareTo(BigDecimal.ZERO) > 0 && !paymentConfiguration.isTaxInclusivePricing());
                } else {
                    updateFinePrint(autopayLabelAmount, contractTemplate, false);
                }
            } else {
                // The prorate date is preferred over the start date. For example, a prorate date
                // of March 5 formats as 03/05 followed by the year. With both dates null, the text
                // stays empty.
                Date startDate = contractTemplate.getProrateDate();
                if (startDate == null) {
                    startDate = contractTemplate.getStartDate();
                }
                if (startDate != null) {
                    // The fine print is not touched on this path, so it keeps whatever visibility
                    // the layout gave it.
                    final FastDateFormat displayFormat = FastDateFormat.getInstance("MM/dd/yyyy");
                    firstPaymentDateText = displayFormat.format(startDate);
                }
            }

            summaryView.setContractTemplate(contractTemplate,
                    autopayLabelAmount,
                    locale,
                    paymentConfiguration,
                    autoRenewText);
            startDateView.setText(getString(R.string.contract_starts_label, firstPaymentDateText));

            // Marks the terms accepted on the catalog package's template object.
            contractTemplate.setAgreementTermsAccepted(true);
        }

        // The button shows only when some item allows a date change and the cart's start type is
        // not SpecificDate; before the cart exists the start type is empty, so the items alone
        // decide.
        final boolean dateChangeable = POSPaymentUtils.hasDateChangeableItems(catalogPackage.getItems());
        final String startTypeString = cartPackage != null ?
                cartPackage.getCatalogPackage().getContractTemplate().getStartType() : "";
        changeDateButton.setVisibility(dateChangeable && !"SpecificDate".equals(startTypeString) ?
                View.VISIBLE : View.GONE);
        // Null total or subtotal are shown as zero; tax is never null here because the catalog
        // path uses BigDecimal.ZERO.
        totalsRow.setTotals(
            totalPrice != null ? totalPrice : BigDecimal.ZERO,
            subtotal != null ? subtotal : BigDecimal.ZERO,
            tax,
            discount,
            BigDecimal.ZERO,
            BigDecimal.ZERO,
            paymentConfiguration);
        // The info icon depends on the cart existing, so catalog-only binding never shows it.
        final boolean hasOneTimeItems = cartPackage != null
                && CartItemUtil.hasOneTimeItems(catalogPackage);
        totalsRow.setInfoIcon(hasOneTimeItems);
        if (hasOneTimeItems) {
            totalsRow.getTodaysTotalLabel()
                    .setOnClickListener(this::onTodaysTotalClicked);
        }

        // Old rows are removed first, so each rebind replaces the list rather than appending to
        // it.
        itemsList.removeAllViews();
        final LinearLayout itemsContainer = new LinearLayout(this);
        itemsContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        itemsContainer.setOrientation(LinearLayout.VERTICAL);

        final java.util.List<CatalogItem> items = catalogPackage.getItems();
        for (final CatalogItem item : items) {
            addItemRow(itemsContainer, item);
        }

        itemsList.addView(itemsContainer);
    }

    /**
     * Formats the price with the currency format and builds the fine print from it, a cancel
     * destination string, the template's disclaimer data and the Next label. The view is hidden
     * when the formatter returns null.
     */
    private void updateFinePrint(final BigDecimal price, final ContractItemMetadataTemplate contractItemMetadataTemplate, final Boolean showTax) {
        String payAmount = POSPaymentUtils.getCurrencyFormat().format(price);
        String payAmountdestination = getString(R.string.contract_details_cancel_destination);
        String acknowledgement = getString(R.string.next);
        FinePrintParam finePrintData = new FinePrintParam(payAmount, payAmountdestination, ContractParamsMapper.toDisclaimerData(contractItemMetadataTemplate), acknowledgement, showTax);
        Spanned finePrintText = contractTextFormatter.formatFinePrint(finePrintData);
        if (finePrintText != null) {
            finePrint.setVisibility(View.VISIBLE);
            finePrint.setText(finePrintText);
        } else {
            finePrint.setVisibility(View.GONE);
        }
    }

    private void addItemRow(final ViewGroup itemsContainer, final CatalogItem item) {
        // A divider goes before every row except the first, so dividers only sit between items.
        if (itemsContainer.getChildCount() != 0) {
            itemsContainer.addView(DialogFactory.createDividerView(this));
        }
        final SimplePricingListRowView itemRow = new SimplePricingListRowView(itemsContainer.getContext());

        final ItemMetadataTemplate metadataTemplate = TemplateUtils.findItemTemplate(item, "ContractItem");
        // The subtext is recurring only when the ContractItem template's IsAutoPayItem value
        // equals True, ignoring case. A missing template or value gives the one-time subtext.
        final String isAutoPay = metadataTemplate != null ? TemplateUtils.getMetadataValue(metadataTemplate, "IsAutoPayItem") : null;
        final String itemSubtext = "True".equalsIgnoreCase(isAutoPay)
            ? getString(R.string.recurring_subtext)
            : getString(R.string.onetime_subtext);

        itemRow.setPricingData(item.getName(), null, itemSubtext);
        itemsContainer.addView(itemRow);
    }


    /**
     * Clipped description with the inline call to action; null until the description has been
     * found to overflow three lines.
     */
    private SpannableString truncatedDescription;

    /**
     * Caps the description at three lines with an end ellipsis, then checks for overflow. The
     * check needs a finished layout, so it runs now if one exists, or after the next layout pass
     * through a listener that removes itself so it runs once.
     */
    private void ellipsizeDescription(final CharSequence fullText) {
        descriptionView.setMaxLines(3);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);

        if (ViewCompat.isLaidOut(descriptionView) && !descriptionView.isLayoutRequested()) {
            truncateDescription(fullText);
        } else {
            descriptionView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                        View v,
                        int left,
                        int top,
                        int right,
                        int bottom,
                        int oldLeft,
                        int oldTop,
                        int oldRight,
                        int oldBottom
                ) {
                    descriptionView.removeOnLayoutChangeListener(this);
                    truncateDescription(fullText);
                }
            });
        }
    }

    /**
     * Returns early when there is no layout, no lines, or the last line is not ellipsized, so text
     * that fits keeps the plain three-line view.
     */
    private void truncateDescription(final CharSequence fullText) {
        if (descriptionView.getLayout() == null) {
            return;
        }

        final int lastLineOfText = descriptionView.getLineCount() - 1;

        if (lastLineOfText < 0 ||
                descriptionView.getLayout().getEllipsisCount(lastLineOfText) == 0) {
            return;
        }

        final String ctaText = getString(R.string.more_inline_cta);

        // The cut leaves room for the suffix. If the call-to-action text has 4 characters, the
        // suffix has 8; with a line end of 120 and 15 ellipsized characters, 120 - 15 - 8 = 97
        // characters are kept. Math.max keeps the end index from going negative.
        final String spaceWithCtaText = "... " + ctaText;
        int descriptionViewLineEnd = descriptionView.getLayout().getLineEnd(lastLineOfText);
        int descriptionViewEllipsisCount = descriptionView.getLayout().getEllipsisCount(lastLineOfText);
        final String initialClippedText = fullText.subSequence(
                0,
                Math.max(0, descriptionViewLineEnd - descriptionViewEllipsisCount - spaceWithCtaText.length())
        ).toString();

        // Trailing whitespace is dropped so the suffix follows the last visible character
        // directly.
        final String clippedTextTrimmedForEmoji = initialClippedText.stripTrailing();

        final String clippedForEllipses = clippedTextTrimmedForEmoji + spaceWithCtaText;

        final SpannableString ssb = new SpannableString(clippedForEllipses);

        // The clickable span covers only the call-to-action text at the end, not the dots before
        // it.
        final int start = ssb.length() - ctaText.length();
        final int end = ssb.length();
        ClickableSpan moreDataClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showFullTextInline(fullText);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Disable underline
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }
        };
        ssb.setSpan(moreDataClick, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Stored so that showTruncatedText can restore this exact text when the user collapses the
        // description again.
        truncatedDescription = ssb;
        showTruncatedText(fullText);
    }

    /**
     * Unlimited lines and no ellipsis are set because the clipped text already fits, so the view
     * must not cut it again. LinkMovementMethod lets the ClickableSpan receive taps, and a tap
     * elsewhere on the view also expands it.
     */
    private void showTruncatedText(CharSequence fullText) {
        if (truncatedDescription == null) {
            return;
        }

        descriptionView.setOnClickListener((v) -> showFullTextInline(fullText));
        descriptionView.setMaxLines(Integer.MAX_VALUE);
        descriptionView.setEllipsize(null);
        descriptionView.setText(truncatedDescription, TextView.BufferType.SPANNABLE);
        descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Used as the collapse action once the full text is showing, which reuses the clipped text
     * stored earlier.
     */
    private void showTruncatedOnClick(CharSequence fullText) {
        showTruncatedText(fullText);
    }

    /**
     * Shows the full text, then installs the collapse listener through post, so it is set in a
     * later message instead of while the current click is being handled.
     */
    private void showFullTextInline(CharSequence description) {
        showFullText(description);

        // Update full text click to truncate when selected
        descriptionView.post(() -> {
            setFullTextClick(description);
        });
    }

    private void setFullTextClick(CharSequence fullText) {
        descriptionView.setOnClickListener((v) -> showTruncatedOnClick(fullText));
    }

    /**
     * Removes the movement method and click listener before setting plain text; the line limit
     * stays unlimited from the clipped state, so the whole description shows.
     */
    private void showFullText(CharSequence fullText) {
        descriptionView.setMovementMethod(null);
        descriptionView.setOnClickListener(null);
        descriptionView.setText(fullText);
    }

    /**
     * Created on first use and kept for the life of the activity, so every progress, error and
     * picker dialog goes through the same helper.
     */
    public AlertDialogHelper getLoadingHelper() {
        if (loadingHelper == null) {
            loadingHelper = new AlertDialogHelper(this);
        }
        return loadingHelper;
    }

    /**
     * Starts the cart requests in a fixed order: reset any existing cart, fetch the payment
     * configuration, then add the package. The progress dialog stays up until onCartAdded or an
     * error closes it. The user id is read once and passed along the chain.
     */
    private void addToCart(CatalogPackage contract) {
        getLoadingHelper().showProgressDialog();
        final int forBusinessId = Application.requireApplication().getCredentialsManager().getSiteId();
        final AddPackageToCartRequest addToCartData = new AddPackageToCartRequest();
        addToCartData.setCatalogPackage(contract);

        final String customerId = sessionProvider.getValue().getUserId();
        CartRequests.abandonCart(
            forBusinessId,
            new CartAbandonReason().setAsReset("Contract details initialization"),
            resetResponse -> onCartCreated(
                    forBusinessId,
                    customerId,
                    addToCartData,
                    resetResponse
            ),
            errorListener,
            customerId
        );
    }

    /**
     * The configuration is stored before the add request, so the bindContract triggered by
     * onCartAdded can use it for the tax and totals display.
     */
    private void onConfigurationReceived(
            int forBusinessId,
            String customerId,
            AddPackageToCartRequest addToCartData,
            PaymentConfiguration paymentConfiguration
    ) {
        this.paymentConfiguration = paymentConfiguration;
        CartRequests.addPackageToCart(
                forBusinessId,
                customerId,
                addToCartData,
                this::onCartAdded,
                this::onCartError
        );
    }

    /**
     * Runs after the reset succeeds; a failure of the configuration request goes to the shared
     * error handler, and the add is never sent.
     */
    private void onCartCreated(
            int forBusinessId,
            String customerId,
            AddPackageToCartRequest addToCartData,
            HttpResponseMessage cartData
    ) {
        CartRequests.getPaymentConfiguration(
                forBusinessId,
                paymentConfiguration -> this.onConfigurationReceived(
                        forBusinessId,
                        customerId,
                        addToCartData,
                        paymentConfiguration
                ),
                errorListener
        );
    }

    /**
     * Rebinds with server pricing and the cart, which enables Next, the change-date action and the
     * info icon.
     */
    private void onCartAdded(CartPackage cartData) {
        bindContract(cartData, catalogPackage);
        getLoadingHelper().dismissProgressDialog();
    }

    /**
     * Hides Next so the user cannot continue without a cart, then shows the error the usual way.
     */
    private void onCartError(VolleyError error) {
        nextButton.setVisibility(View.GONE);
        errorListener.onErrorResponse(error);
    }

    /**
     * The picker starts on the cart's prorate date, else its start date, else today.
     */
    private void onChangeDateClicked(View v) {
        if (cartPackage == null) {
            return;
        }
        final Calendar now = Calendar.getInstance();
        Date startDate = cartPackage.getCatalogPackage().getContractTemplate().getProrateDate();
        if (startDate == null) {
            startDate = cartPackage.getCatalogPackage().getContractTemplate().getStartDate();
        }
        if (startDate != null) {
            now.setTime(startDate);
        }
        getLoadingHelper().showDatePickerWithRange(
                R.string.contract_select_start_date,
                0,
                1,
                now,
                ExpirationDatePickerDialog.FIELD_MONTH | ExpirationDatePickerDialog.FIELD_YEAR | ExpirationDatePickerDialog.FIELD_DAY,
                this::onStartDateSelected
        );
    }

    /**
     * The calendar is set to the start of day before the date fields, so the chosen date has a
     * zero time of day.
     */
    private void onStartDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
        final Calendar selectedCalendar = Calendar.getInstance();
        CalendarHelper.setToStartOfDay(selectedCalendar);
        selectedCalendar.set(year, month, dayOfMonth);
        final Date catalogStartDate = ((Calendar) selectedCalendar.clone()).getTime();
        final Date newStartDate = TemplateUtils.adjustStartDate(cartPackage.getCatalogPackage().getContractTemplate(), catalogStartDate);
        // If adjustStartDate moves chosen date D1 to another date D2, D1 becomes the prorate date
        // and D2 the start date. If it returns D1 unchanged, the prorate date is cleared.
        final Date prorationDay = newStartDate.equals(catalogStartDate) ? null : catalogStartDate;
        cartPackage.getCatalogPackage().getContractTemplate().setProrateDate(prorationDay);
        cartPackage.getCatalogPackage().getContractTemplate().setStartDate(newStartDate);
        // The catalog template gets the same dates, so a later save and restore agrees with the
        // cart.
        catalogPackage.getContractTemplate().setProrateDate(prorationDay);
        catalogPackage.getContractTemplate().setStartDate(newStartDate);
        final int forBusinessId = Application.requireApplication().getCredentialsManager().getSiteId();
        getLoadingHelper().showProgressDialog();
        // The server recalculates the cart with the new dates, and onCartRefreshed rebinds it.
        CartRequests.updateCartPackage(
            forBusinessId,
            cartPackage,
                this::onCartRefreshed,
            errorListener
        );
    }

    private void onCartRefreshed(CartPackage cartData) {
        bindContract(cartData, catalogPackage);
        getLoadingHelper().dismissProgressDialog();
    }

    private void onNextClicked(View v) {
        if (cartPackage == null) {
            return;
        }
        // With audit logging enabled for the user's country, the screen is captured before
        // leaving. The manager is told whether a terms screen will follow, with a null flag
        // treated as false.
        if(FlagChecksKt.isAuditLogEnabled(CredentialsManager.getInstance(this).getCountry())) {
            screenshotManager.getValue().setHasTermsScreen(Boolean.TRUE.equals(cartPackage.getCatalogPackage().getContractTemplate().isContractTextConfigured()));
            captureScreenshot();
        }
        // Packages with configured contract text go to terms first; the others go straight to
        // signature.
        if (cartPackage.getCatalogPackage().getContractTemplate().isContractTextConfigured()) {
            termsLauncher.launch(ContractTermsConditionsActivity.createIntent(this, cartPackage));
        } else {
            signatureLauncher.launch(ContractSignatureActivity.createIntent(this, cartPackage));
        }
    }

    private void onSignatureResult(ActivityResult result) {
        // A cancelled screen leaves the user here to go back or retry.
        if (result.getResultCode() != RESULT_CANCELED) {
            signatureLauncher.launch(ContractSignatureActivity.createIntent(this, cartPackage));
        }
    }

    private void onCheckoutResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_CANCELED) {
            // The development flag chooses checkout: CheckoutActivity gets the catalog package
            // with contract checkout values, and POSCheckoutActivity gets the cart package.
            checkoutLauncher.launch(DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()
                    ? CheckoutActivity.newCartPackageIntent(
                    this,
                    cartPackage.getCatalogPackage(),
                    new CheckoutValues(CheckoutType.CONTRACT, null, null, null, region, null)
            )
                    : POSCheckoutActivity.createContractIntent(this, cartPackage, region));
        }
    }

    /**
     * Passes the checkout outcome through unchanged, so the caller sees the same result code and
     * data.
     */
    private void finishWithResult(ActivityResult result) {
        setResult(result.getResultCode(), result.getData());
        finish();
    }

    /**
     * Logs a STARTED breadcrumb, then captures the scrollable content together with the toolbar.
     * The bitmap arrives in a callback, which logs COMPLETED. Only exceptions thrown while the
     * capture starts are caught here and logged as FAILED.
     */
    private void captureScreenshot() {
        String catalogPackageId = String.valueOf(cartPackage.getCatalogPackage().getId());
        String forBusinessId = Application.requireApplication().getCredentialsManager().getCredentials().getSiteId();
        String screenName = "contract-details";

        try {
            FtcBreadCrumbLogger.INSTANCE.logBreadCrumb(FTCBreadCrumbStatus.STARTED, catalogPackageId, forBusinessId, screenName, null);

            // Capture the scrollable screen and hand the bitmap to the screenshot manager
            ScreenshotUtil.INSTANCE.captureScrollableScreen(
                    findViewById(android.R.id.content),
                    findViewById(R.id.scroll_view),
                    findViewById(R.id.compose_toolbar),
                    null,
                    bitmap -> onScreenshotCaptured(catalogPackageId, forBusinessId, screenName, bitmap)
            );
        } catch (Exception e) {
            FtcBreadCrumbLogger.INSTANCE.logBreadCrumb(FTCBreadCrumbStatus.FAILED, catalogPackageId, forBusinessId, screenName, e);
            Logger.tag("FTCAuditLogs").debug("Failed to capture screenshot for " + screenName + " " + e.getMessage());
        }
    }

    private Unit onScreenshotCaptured(
            String catalogPackageId,
            String forBusinessId,
            String screenName,
            Bitmap bitmap
    ) {
        // The bitmap is handed to the shared manager tagged as coming from the contract details
        // screen; the Unit return satisfies the Kotlin callback type.
        screenshotManager.getValue().addScreenshot(bitmap, this, catalogPackageId, FTCScreenShotSource.CONTRACT_DETAILS, null);
        FtcBreadCrumbLogger.INSTANCE.logBreadCrumb(FTCBreadCrumbStatus.COMPLETED, catalogPackageId, forBusinessId, screenName, null);
        Logger.tag("FTCAuditLogs").info("Screenshot captured successfully for %s", screenName);
        return Unit.INSTANCE;
    }
}
