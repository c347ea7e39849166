/*
 * Runs a point-of-sale checkout screen for a single purchase: a catalog item, a catalog package or
 * a contract package, passed in as JSON intent extras along with optional booking details.
 * onCreate reads the arguments and wires the views, and onResume either loads the payment
 * configuration or rebinds the sections. PosCheckoutPresenter then answers through the listener
 * callbacks here: onPaymentConfigLoaded creates or reloads the cart, onCartLoaded decides whether
 * to submit at once or show the form, onCartUpdated reloads, and onClientReady finishes. All cart
 * and payment state sits in one POSCache, which is saved to and restored from the instance bundle,
 * and the presenter is kept across configuration changes. Third-party payments go through a Stripe
 * PaymentSheet, a Stripe web view, a Google Pay screen or a QR screen, and their results re-enter
 * startPayment(true) or reset the progress state.
 */
package com.weldaza.fma.views;

import dialog.AlertDialogBuilder;
import app.analytics.Analytics;
import app.analytics.AnalyticsEventsKt;
import app.analytics.BreadcrumbAttributes;
import app.analytics.BreadcrumbContext;
import app.binding.UserSwitchBindingBase;
import booking.BookingRepository;
import breadcrumbs.AttributeKey;
import checkout.PosCheckoutPresenter;
import app.credentials.CredentialsManager;
import dialogs.AlertDialogFragment;
import flags.FlagChecksKt;
import json.GsonHelper;
import logging.Logger2;
import app.metrics.MetricRecorder;
import pos.util.CardUtils;
import ui.picker.SelfDismissDialog;
import picker.TextEntryDialog;
import app.qrpayment.PaymentEventTracker;
import app.qrpayment.QrPaymentLaunchRequest;
import app.qrpayment.QrPaymentLauncher;
import app.api.ClassRepository;
import toolbars.TopBarJvmKt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.view.WindowCompat;
import androidx.core.widget.TextViewCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.compose.AlertPopupModel;
import com.weldaza.fma.core.compose.CustomAlertDialog;
import com.weldaza.fma.core.compose.utils.NavigationBarInsetsUtils;
import com.weldaza.fma.core.feature.analytics.BreadCrumbErrorTypes;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.exception.PaymentAuthenticationFailure;
import com.weldaza.fma.feature.book.presentation.viewmodel.POSViewModel;
import com.weldaza.fma.feature.buy.PosCheckoutViewModel;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.weldaza.fma.feature.familyaccounts.presentation.UserSelectionActivity;
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel;
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager;
import com.weldaza.fma.feature.ftc.data.FTCScreenShotSource;
import com.weldaza.fma.feature.ftc.logs.FTCBreadCrumbStatus;
import com.weldaza.fma.model.Appointment;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.model.payment.PaymentMethodUIData;
import com.weldaza.fma.model.payment.StripeConfiguration;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.fma.util.FirebaseAnalyticsTracker;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.KeyboardUtils;
import com.weldaza.fma.util.POSCache;
import com.weldaza.fma.util.PosConsumptionMap;
import com.weldaza.fma.util.PendingRequestTracker;
import com.weldaza.fma.util.ScreenshotUtil;
import com.weldaza.fma.util.TintedDrawableCache;
import com.weldaza.fma.views.qrpayment.QrPaymentActivity;
import com.weldaza.fma.views.qrpayment.QrPaymentResult;
import com.weldaza.fma.views.stripe.PaymentStatus;
import com.weldaza.fma.views.stripe.StripePaymentData;
import com.weldaza.fma.views.stripe.StripeWebViewActivity;
import com.weldaza.fma.views.widgets.BookAndBuyHeader;
import com.weldaza.fma.views.widgets.MiniContractSummaryView;
import com.weldaza.fma.views.widgets.SuccessButton;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.weldaza.yogasenses.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.lorrenor.bma.kmp.utilities.analytics.metrics.StandardMetrics;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.cart.Cart;
import com.galrelor.android.api.sales.model.pos.cart.CartDiscountItem;
import com.galrelor.android.api.sales.model.pos.cart.CartItem;
import com.galrelor.android.api.sales.model.pos.cart.CartItemDiscount;
import com.galrelor.android.api.sales.model.pos.catalog.CatalogItem;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.android.api.sales.model.pos.packages.CatalogPackage;
import com.galrelor.connect.utils.CartStatusUtils;
import com.galrelor.connect.utils.CheckoutPaymentUtils;
import com.galrelor.connect.utils.POSPaymentUtils;
import com.galrelor.domain.ClassTypeObject;
import com.galrelor.domain.dataModels.GiftCard;
import com.galrelor.domain.pos.util.CartItemUtil;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Pair;
import kotlin.Unit;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

/**
 * A place in which users can see a summarize of their cart, purchase the items, enter promo codes and fetch
 * gift cards for redemption.
 */
public class POSCheckoutActivity extends BmaAppCompatActivity implements
        PosCheckoutPresenter.CartListener,
        PosCheckoutPresenter.PaymentConfigListener,
        PosCheckoutPresenter.CheckoutListener,
        PosCheckoutPresenter.PaymentMethodListener,
        PendingRequestTracker.RequestCallback {

    /**
     * Bundle key for cartNeedsRefresh. Because it survives recreation, a rebuilt activity whose
     * cart request was still running keeps waiting in resumeCheckout instead of binding a cart
     * that is out of date.
     */
    private static final String UPLOADS_ONGOING_KEY = POSCheckoutActivity.class.getSimpleName() + ".SAVED_INSTANCE_UPLOADS_ONGOING";

    /**
     * Request code for AddPaymentCardActivity. Only a RESULT_OK carrying a parsable card adds that
     * card to the cache and opens the card-added dialog.
     */
    private static final int REQUEST_CODE_ADD_PAYMENT_CARD = 444;
    /**
     * Request code for POSSelectPaymentsActivity. On RESULT_OK, the POSCache bundle it returns
     * replaces the whole cache.
     */
    private static final int REQUEST_CODE_SELECT_PAYMENT_METHOD = 0;
    /**
     * onActivityResult tests this result code before it looks at any request code, so any activity
     * started for a result that returns this value takes the drill-down branch.
     */
    private static final int RESULT_DRILLDOWN = 48238492;
    /**
     * Returned to the caller after a completed purchase. Callers must compare against this value,
     * not Activity.RESULT_OK.
     */
    private static final int RESULT_CART_COMPLETE = 555;
    /**
     * Returned when the checkout is left. It carries EXTRA_CHECKOUT_FAILURE_ALREADY_SHOWN only
     * when this screen has already shown a failure dialog.
     */
    private static final int RESULT_CHECKOUT_FAILURE = 667;

    /**
     * These tags register each dialog fragment with the fragment manager. The bind methods look
     * the tags up again first, so a dialog restored after recreation is reused rather than stacked
     * under a new copy.
     */
    private static final String PROMO_CODE_DIALOG_TAG = "PROMO_CODE_DIALOG_TAG";
    private static final String GIFT_CARD_DIALOG_TAG = "GIFT_CARD_DIALOG_TAG";
    private static final String GIFT_CARD_CONFIRMATION_DIALOG_TAG = "GIFT_CARD_CONFIRMATION_DIALOG_TAG";
    private static final String ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG = "ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG";
    private static final String ADD_A_CARD_DIALOG_TAG = "ADD_A_CARD_DIALOG_TAG";
    private static final String CARD_ADDED_DIALOG_TAG = "CARD_ADDED_DIALOG_TAG";
    private static final String CART_FAILURE_DIALOG_TAG = "CART_FAILURE_DIALOG_TAG";
    private static final String CHECKOUT_FAILURE_DIALOG_TAG = "CHECKOUT_FAILURE_DIALOG_TAG";
    private static final String ERROR_DIALOG_TAG = "ERROR_DIALOG_TAG";
    private static final String TODAYS_TOTAL_DIALOG_TAG = "TODAYS_TOTAL_DIALOG_TAG";

    /**
     * Required json string extra. The catalog item that will be purchased if the checkout is completed.
     */
    public static final String ARG_SERVICE = "ShoppingCart.ARG_SERVICE";
    /**
     * Specifies the product ID that will be purchased if the checkout is completed.
     */
    public static final String ARG_PRODUCT_ID = "ShoppingCart.ARG_PRODUCT_ID";
    /**
     * Required json string extra. The catalog package that will be purchased if the checkout is completed.
     */
    public static final String ARG_PACKAGE = "ShoppingCart.ARG_PACKAGE";
    /**
     * Required json string extra. The contract package that will be purchased if the checkout is completed.
     */
    public static final String ARG_CONTRACT = "ShoppingCart.ARG_CONTRACT";
    /**
     * Specifies the class to display in the header if the checkout is completed.
     */
    public static final String ARG_CLASS = "ShoppingCart.ARG_CLASS";
    /**
     * Specifies the appointment to display in the header if the checkout is completed.
     */
    public static final String ARG_APPOINTMENT = "ShoppingCart.ARG_APPOINTMENT";
    /**
     * Specifies the enrollment to display in the header if the checkout is completed.
     */
    public static final String ARG_ENROLLMENT = "ShoppingCart.ARG_ENROLLMENT";

    /**
     * Specifies the region reported with the checkout analytics events.
     */
    public static final String ARG_REGION = "ShoppingCart.ARG_REGION";

    /**
     * Result extra with the name of the purchased item.
     */
    public static final String ARG_PRODUCT_NAME = "ShoppingCart.ARG_PRODUCT_NAME";

    /**
     * Result extra with the first name of the user the purchase was made for.
     */
    public static final String ARG_USER_FIRST_NAME = "ShoppingCart.ARG_USER_FIRST_NAME";

    /**
     * This extra, if true, defines that a failure dialog was already displayed by this activity,
     * and the calling activity should not show another one.
     */
    public static final String EXTRA_CHECKOUT_FAILURE_ALREADY_SHOWN = "POSCheckoutActivity.EXTRA_CHECKOUT_FAILURE_ALREADY_SHOWN";

    // Presenter
    private PosCheckoutPresenter presenter;

    // Arguments
    private CatalogItem serviceItem;
    /**
     * Read only when ARG_PRODUCT_ID is present, so it stays null otherwise. It is passed to
     * addItemToCart and, when there is no service, package or contract, lets getItemName fall back
     * to the first cart item's name.
     */
    Long productId;
    private CatalogPackage catalogPackage;
    /**
     * When non-null, the purchase is a contract. It disables cart cleanup, enables the
     * today's-total dialog and forces a quantity of one. onCartLoaded overwrites it with the
     * package taken from the loaded cart.
     */
    private CartPackage cartPackage;
    /**
     * classType, appointment and enrollment describe the booking shown in the header. Any one
     * being non-null makes hasBookingItem true, and at most one of them is rendered, in that
     * order.
     */
    private ClassTypeObject classType;
    private Appointment appointment;
    private ClassSchedule enrollment;

    /**
     * Analytics region from the intent. It may be null; trackCheckoutStatus and the feature-action
     * events send an empty string in its place.
     */
    private String region;

    // Snackbar
    private Snackbar.Callback snackbarCallback = new Snackbar.Callback() {
        // One shared callback is attached to every snackbar on this screen. The checkout button is
        // disabled while a message is showing and enabled again once it is dismissed.
        @Override
        public void onDismissed(Snackbar transientBottomBar, int event) {
            super.onDismissed(transientBottomBar, event);
            checkoutButton.setEnabled(true);
        }

        @Override
        public void onShown(Snackbar transientBottomBar) {
            super.onShown(transientBottomBar);
            checkoutButton.setEnabled(false);
        }
    };

    // Cart info
    private POSCache posCache;
    /**
     * Set by handleApmResult after a failed or timed-out APM payment. The next bindTotals keeps
     * the red sub-message visible instead of replacing it, then clears the flag, so the message
     * survives one rebind only.
     */
    private boolean paymentFailed = false;
    /**
     * Set to null in onDestroy. showProgress checks for null, but the other methods that use it
     * call it directly.
     */
    private AlertDialogHelper progressController;

    // Views
    private BookAndBuyHeader bookAndBuyHeader;
    private TextView cartText;
    private TextView quantityText;
    private MiniContractSummaryView contractSummaryView;
    private TextEntryDialog promoCodeDialog;
    private TextView addPromoCodeText;
    private RelativeLayout appliedPromoCodeLayout;
    private TextView appliedPromoCodeText;
    private TextView appliedPromoCodeAmountText;
    private TextView addGiftCardText;
    private RelativeLayout appliedGiftCardLayout;
    private TextView appliedGiftCardText;
    private TextView appliedGiftCardAmountText;
    private RelativeLayout appliedAccountBalanceLayout;
    private TextView appliedAccountBalanceText;
    private TextView appliedAccountBalanceAmountText;
    private TextView newPaymentMethodText;
    private View paymentMethodLayout;
    private TextView paymentMethodText;
    private TextView changePaymentMethodText;
    private TotalsRowView totalsRowView;
    private TextView buyMessageText;
    private TextView buySubMessageText;
    private SuccessButton checkoutButton;
    private TextEntryDialog giftCardDialog;
    /**
     * errorDialog, accountCreditDialog, giftCardConfirmDialog, totalsDialog, addCardDialog and
     * cartFailureDialog are rebuilt or looked up by tag in their bind methods before they are
     * shown, so these fields hold the latest instance rather than one created once.
     */
    private AlertDialogFragment errorDialog;
    private AlertDialogFragment accountCreditDialog;
    private AlertDialogFragment giftCardConfirmDialog;
    private AlertDialogFragment totalsDialog;
    private AlertDialogFragment addCardDialog;
    /**
     * Built once in onCreate. Dismissing it calls refreshAfterPaymentChange, which submits a newly
     * added card to the cart.
     */
    private SelfDismissDialog cardAddedDialog;
    private AlertDialogFragment cartFailureDialog;

    // Flags
    private boolean cartLoaded = false;
    /**
     * Set when strong customer authentication was requested or a custom tab returned. It makes
     * finishWithCartResult show a purchase-complete dialog before finishing, instead of finishing
     * at once with result extras.
     */
    private boolean authenticationRequired;
    /**
     * Caches tinted drawables for the promo, gift card and account credit rows, which are rebound
     * on every cart reload.
     */
    private TintedDrawableCache helper;
    /**
     * Result handler for SCACustomTabActivity. It only sets returnedFromAuthentication; onResume
     * does the follow-up work.
     */
    private ActivityResultLauncher<Intent> customTabLauncher;
    private CredentialsManager authSession;
    /**
     * Currency formatter from POSPaymentUtils, used for the gift card name, balances and applied
     * amounts.
     */
    private NumberFormat numberFormat;
    private Locale locale;
    /**
     * Starts QrPaymentActivity. Its results are mapped to QrPaymentResult variants in
     * handleQrResult.
     */
    private final ActivityResultLauncher<Intent> qrPaymentLauncher;
    /**
     * True unless the purchase is a contract. onSaveInstanceState clears it so the cart is not
     * abandoned when the activity is destroyed only to be recreated.
     */
    private boolean shouldCleanupCart;
    /**
     * Raised before each payment or cart request and lowered by bindAllSections. While it is true,
     * resumeCheckout neither reloads nor rebinds, so a returning activity waits for the pending
     * response.
     */
    private boolean cartNeedsRefresh;
    private View contentView;
    private SharedPreferences sharedPreferences;
    /**
     * True while a Stripe web or Google Pay payment is out, or being confirmed after success.
     * While it is true, onResume shows the payment-loading message instead of resuming the
     * checkout.
     */
    private boolean paymentInProgress;
    /**
     * Set only for booking purchases in startPayment. onClientReady runs it instead of calling
     * finishWithCartResult directly; both paths end in finishWithCartResult.
     */
    private Runnable onPaymentReturn;
    /**
     * Set by onPaymentSheetResult so that the next onResume only re-registers the presenter
     * callbacks and does not reload or rebind over the payment that is in progress.
     */
    private boolean skipResumeCheck = false;
    /**
     * Set by the custom tab result. The next onResume clears it, marks authentication as required
     * and continues the checkout through fetchLocationSubscriber.
     */
    private boolean returnedFromAuthentication;
    /**
     * Stripe PaymentSheet, built in onCreate with onPaymentSheetResult as its result callback. It
     * is presented for the gateway configuration variant.
     */
    private PaymentSheet paymentSheet;
    /**
     * webPayLauncher and googlePayLauncher deliver results to the same handler,
     * handleWebPayResult, so both screens must report success as RESULT_OK and failure as
     * RESULT_CANCELED with the same extras.
     */
    private final ActivityResultLauncher<Intent> webPayLauncher;
    private final ActivityResultLauncher<Intent> googlePayLauncher;

    /**
     * These view models are resolved through Koin and created only on the first getValue call,
     * which happens in onCreate or later.
     */
    private final Lazy<PosCheckoutViewModel> posCheckoutViewModel = ViewModelCompat.viewModel(this, PosCheckoutViewModel.class);

    private final Lazy<UserViewModel> userViewModel = ViewModelCompat.viewModel(this, UserViewModel.class);

    private final Lazy<POSViewModel> posViewModel = ViewModelCompat.viewModel(this, POSViewModel.class);

    /**
     * Lazily injected. It is only used when an audit-log screenshot is uploaded for a contract
     * purchase.
     */
    private final Lazy<FTCContractScreenshotManager> screenshotManager;

    /**
     * Both interactors are fetched from Koin while the object is constructed, so the Koin graph
     * must be started before this activity is created.
     */
    GetSelectedIdentityUserId getSelectedIdentityUserId = (GetSelectedIdentityUserId) KoinJavaComponent.get(GetSelectedIdentityUserId.class);
    GetCurrentUserId userSelectionInteractor = (GetCurrentUserId) KoinJavaComponent.get(GetCurrentUserId.class);

    /**
     * The four result launchers are registered in the constructor because AndroidX requires
     * registerForActivityResult to be called before the activity is started.
     */
    public POSCheckoutActivity() {
        customTabLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> onAuthenticationReturn(result));
        qrPaymentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleQrResult(result));
        webPayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleWebPayResult(result));
        googlePayLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> handleWebPayResult(result));
        screenshotManager = KoinJavaComponent.inject(FTCContractScreenshotManager.class);
    }

    /**
     * Builds the intent for a single catalog service. The item travels as JSON under ARG_SERVICE,
     * and the booking extras are added next to it.
     */
    public static Intent createServiceIntent(Context context, CatalogItem serviceItem, ClassTypeObject classType,
            Appointment appointment, ClassSchedule enrollment, String region) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra(ARG_SERVICE, GsonHelper.toJson(serviceItem));
        return addBookingExtras(intent, classType, appointment, enrollment, region);
    }

    /**
     * Contract intents carry no booking extras, so hasBookingItem is false for them and no header
     * is shown.
     */
    public static Intent createContractIntent(Context context, CartPackage cartPackage, String region) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra(ARG_CONTRACT, GsonHelper.toJson(cartPackage));
        intent.putExtra(ARG_REGION, region);
        return intent;
    }

    /**
     * Same as the service intent, but the catalog package travels as JSON under ARG_PACKAGE.
     */
    public static Intent createPackageIntent(Context context, CatalogPackage catalogPackage, ClassTypeObject classType,
            Appointment appointment, ClassSchedule enrollment, String region) {
        Intent intent = new Intent(context, POSCheckoutActivity.class);
        intent.putExtra(ARG_PACKAGE, GsonHelper.toJson(catalogPackage));
        return addBookingExtras(intent, classType, appointment, enrollment, region);
    }

    /**
     * Puts the class and appointment as Serializable and the enrollment as Parcelable; the cast
     * selects that putExtra overload. restoreState reads each key back with the matching getter.
     */
    private static Intent addBookingExtras(Intent intent, ClassTypeObject classType, Appointment appointment,
            ClassSchedule enrollment, String region) {
        intent.putExtra(ARG_CLASS, classType);
        intent.putExtra(ARG_APPOINTMENT, appointment);
        // The cast makes putExtra store the enrollment as a Parcelable, which restoreState reads
        // back with getParcelable.
        intent.putExtra(ARG_ENROLLMENT, (Parcelable) enrollment);
        intent.putExtra(ARG_REGION, region);
        return intent;
    }

    /**
     * Initialize arguments and views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_checkout);
        // Draws behind the system bars. The insets listener on the root layout keeps the content
        // clear of the navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        NavigationBarInsetsUtils.setNavigationBarInsetsListener(findViewById(R.id.layout_root));
        PosCheckoutViewModel checkoutViewModel = posCheckoutViewModel.getValue();
        // The cache comes from the saved bundle before the arguments are read, so a recreated
        // screen keeps its cart, consumption state and payment methods.
        posCache = POSCache.restore(savedInstanceState);
        numberFormat = POSPaymentUtils.getCurrencyFormat();
        locale = LocationMBOSettings.getLocale(CredentialsManager.getInstance(this).getLocationSettings());
        authSession = CredentialsManager.getInstance(this);
        progressController = new AlertDialogHelper(this);
        helper = new TintedDrawableCache();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(POSCheckoutActivity.this);
        // Intent extras are applied first and saved state second, so values saved after a change,
        // such as a cartPackage replaced by onCartLoaded, override the launch values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            restoreState(extras);
        }
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }

        // Created here, before the activity starts, so that its result registration succeeds.
        paymentSheet = new PaymentSheet(this, paymentSheetResult -> onPaymentSheetResult(paymentSheetResult));
        observeStripeConfiguration();
        // Evaluated after the arguments are restored. Contract checkouts never abandon their cart
        // in onDestroy.
        shouldCleanupCart = cartPackage == null;

        // Reuses the presenter kept by onRetainCustomNonConfigurationInstance across a
        // configuration change, so its requests and cart continue. A new presenter is built only
        // on a fresh start.
        presenter = (PosCheckoutPresenter) getLastCustomNonConfigurationInstance();
        if (presenter == null) {
            presenter = new PosCheckoutPresenter(posViewModel.getValue());
        }

        contentView = findViewById(android.R.id.content);

        // The header exists only for bookings. For other purchases bookAndBuyHeader stays null.
        if (hasBookingItem()) {
            bookAndBuyHeader = findViewById(R.id.view_item_header_info);
            bindItemHeader();
        }

        // The toolbar back action finishes without setting a result, so callers receive the
        // default canceled result.
        TopBarJvmKt.setTopBarWithActionTextContentJvm((ComposeView) findViewById(R.id.compose_toolbar),
                getString(R.string.checkout_title),
                () -> onToolbarBack(),
                null,
                null
        );

        cartText = findViewById(R.id.text_cart);
        quantityText = findViewById(R.id.text_qty);
        contractSummaryView = findViewById(R.id.view_contract_details_summary);

        // Runs before any cart exists, so the name comes from the arguments and the quantity label
        // stays hidden. bindAllSections calls it again once the cart is loaded.
        bindCartSummary();

        setupUserViews();
        bindPromoCodeViews();
        bindGiftCardViews();
        bindAccountBalanceViews();

        newPaymentMethodText = findViewById(R.id.text_new_payment_method);
        paymentMethodLayout = findViewById(R.id.layout_payment_method);
        paymentMethodText = findViewById(R.id.text_payment_method);
        changePaymentMethodText = findViewById(R.id.text_change_payment_method);
        totalsRowView = findViewById(R.id.view_totals_row);
        buyMessageText = findViewById(R.id.text_buy_message);
        buySubMessageText = findViewById(R.id.text_buy_sub_message);
        checkoutButton = findViewById(R.id.button_checkout);
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the submit, starts the checkout, then, for contract purchases in countries
                // where the audit log is enabled, captures the screen as it was when the user
                // tapped buy.
                checkoutViewModel.logCartSubmitted(posCache.getCart(), region);
                POSCheckoutActivity.this.startCheckout();
                if (POSPaymentUtils.isContractPurchase(posCache.getCart())
                        && FlagChecksKt.isAuditLogEnabled(CredentialsManager.getInstance(v.getContext()).getCountry())) {
                    Logger2.tag("FTCAuditLogs").info("captureScreenshotAndUpload called in QuickBookDialog");
                    captureScreenshotAndUpload();
                }
            }
        });

        // The dismiss listener resubmits the payment after a card was added, through
        // refreshAfterPaymentChange.
        cardAddedDialog = DialogFactory.getCardAddedDialog(getSupportFragmentManager(), CARD_ADDED_DIALOG_TAG,
                dialog -> onCardAddedDismiss(dialog));
        // Wires the retry button now so that onCartError and onPaymentConfigError can show the
        // dialog at any time.
        ensureCartFailureDialog();

        // Each completion signal is treated as a cart error and handled by the Unit overload,
        // which shows a generic toast.
        checkoutViewModel.getCompletionSignal().observe(this, ignored -> onCartError(ignored));
    }

    /**
     * Clean up cart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The cart is abandoned only for non-contract checkouts that were not saved for
        // recreation. The "deleted" status is tracked before the presenter discards the cart.
        if (shouldCleanupCart) {
            trackCheckoutStatus("deleted", region, null);
            presenter.abandonCart();
        }

        progressController = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are re-registered on every resume because onPause calls presenter.release.
        registerPresenterCallbacks();
        if (skipResumeCheck) {
            skipResumeCheck = false;
            return;
        }
        Logger2.tag("Stripe_WebPayment_Logs").debug("onResume of POSCheckoutActivity called.");

        // While a payment is out, only the loading message is shown. A return from authentication
        // re-runs the checkout; any other resume goes to resumeCheckout, which loads or rebinds.
        if (this.paymentInProgress) {
            progressController.showProgressDialogWithMessage(R.string.payment_loading_message);
        } else if (returnedFromAuthentication) {
            returnedFromAuthentication = false;
            authenticationRequired = true;
            progressController.showProgressDialog();
            presenter.fetchLocationSubscriber(getPaymentSessionId());
        } else {
            resumeCheckout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the presenter's hold on this activity while paused, so callbacks are not
        // delivered to a stopped screen.
        presenter.release();
        progressController.dismissProgressDialog();
    }

    /**
     * Bind the totals, service fees and the messages shown above the checkout button.
     */
    public void bindTotals() {
        // Remaining is the total minus what stored-value methods consume. For example, a total of
        // 80 with 30 of gift card applied shows 50 remaining.
        BigDecimal remaining = getRemainingTotal();
        BigDecimal subtotal = getSubtotal();
        BigDecimal tax = posCache.getCart().getTotals().getTax();
        BigDecimal discount = posCache.getCart().getTotals().getDiscount();
        // Account credit applied is what the consumption state assigns to the credit method, or
        // zero when nothing is assigned. The lookup runs twice so that null can be replaced by
        // ZERO.
        PaymentMethod creditComponent = POSPaymentUtils.getAccountCredit(posCache.getPaymentMethods());
        BigDecimal accountBalanceApplied = posCache.getConsumptionState().getAmount(creditComponent) != null
                ? posCache.getConsumptionState().getAmount(creditComponent) : BigDecimal.ZERO;

        totalsRowView.setTotals(remaining, subtotal, tax, discount, accountBalanceApplied, posCache.getCart().getTotalAppliedGiftCardBalance(), posCache.getPaymentConfiguration());
        // Fee rows appear only when the service-fee flag is on and the cart has at least one fee.
        // Otherwise both fee lists are hidden, so fees left from an earlier bind do not stay on
        // screen.
        if (DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled() && posCache.getCart().getServiceFees() != null && posCache.getCart().getServiceFees().length > 0) {
            bindServiceFees(posCache.getCart().getServiceFees());
        } else {
            totalsRowView.recyclerViewServiceFeeWithTax.setVisibility(View.GONE);
            totalsRowView.recyclerViewServiceFeeWithOutTax.setVisibility(View.GONE);
        }

        // The info icon is shown only for contracts whose cart also holds one-time items.
        boolean oneTime = cartPackage != null && CartItemUtil.hasOneTimeItems(posCache.getCart(), cartPackage);
        totalsRowView.setInfoIcon(oneTime);

        // When the last APM attempt failed, the red failure text set by handleApmResult is left in
        // place for this bind. Otherwise the sub-message is hidden, or replaced by the polling
        // notice for polling payment types.
        if (!paymentFailed) {
            buySubMessageText.setVisibility(View.GONE);
            updateLegalText();
            if (CheckoutPaymentUtils.INSTANCE.isPollingPayment(posCache)) {
                buySubMessageText.setVisibility(View.VISIBLE);
                buySubMessageText.setText(getString(R.string.apm_message_for_polling, FlagChecksKt.getStripePollingParameters().getTotalWaitMinutes(), getString(R.string.bma_app_name)));
                buySubMessageText.setTextColor(getResources().getColor(R.color.bma_black, null));
            }
        }
        paymentFailed = false;

        // Contract checkouts get a tappable today's-total label. The dialog is found by tag or
        // built with a message chosen from the cart.
        if (cartPackage != null) {
            totalsDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(TODAYS_TOTAL_DIALOG_TAG);
            if (totalsDialog == null) {
                totalsDialog = new AlertDialogFragment<>().setDialogTag(TODAYS_TOTAL_DIALOG_TAG)
                        .setMessageRes(POSPaymentUtils.getTodaysTotalMessageRes(posCache.getCart()))
                        .setPositiveButtonRes(android.R.string.ok);
            }
            totalsRowView.getTodaysTotalLabel().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTodaysTotalClick(v);
                }
            });
        }
    }

    /**
     * Retry loading the cart.
     */
    private void reloadCart() {
        // Asks the presenter to refetch the cart. The result comes back through onCartLoaded or
        // onCartError.
        presenter.reloadCartItems();
    }

    @Override
    public void onPaymentMethodLoaded(PaymentMethod giftCard, String giftCardNumber) {
        // Rejects gift cards that are not consumer-mode, and cards with a balance of zero or less,
        // with a snackbar. Only a usable card continues.
        if (!POSPaymentUtils.isConsumerModeGiftCard(giftCard)) {
            progressController.dismissProgressDialog();
            Snackbar.make(contentView, getString(R.string.error_not_consumer_mode_gift_card_message), Snackbar.LENGTH_SHORT)
                    .addCallback(snackbarCallback).show();
            return;
        }

        if (giftCard.getBalance().compareTo(BigDecimal.ZERO) <= 0) {
            progressController.dismissProgressDialog();
            Snackbar.make(contentView, getString(R.string.gift_card_no_money_left_error_message), Snackbar.LENGTH_SHORT)
                    .addCallback(snackbarCallback).show();
            return;
        }

        // Saves a local record of the card, named with the formatted balance followed by the gift
        // card label, together with the site, gym and current user, before it is applied to the
        // cart.
        GiftCard savedCard = new GiftCard();
        savedCard.setName(numberFormat.format(giftCard.getBalance()) + " " + getString(R.string.gift_card));
        savedCard.setNumber(giftCardNumber);
        savedCard.setAmount(CardUtils.toDouble(giftCard.getBalance()));
        savedCard.setBalance(CardUtils.toDouble(giftCard.getBalance()));
        savedCard.setSiteID(authSession.getSiteId());
        savedCard.setBusinessName(((Application) getApplication()).getCurrentGym().getName());
        savedCard.setUserId(posCheckoutViewModel.getValue().getCurrentUser().toInt());
        ClassRepository.getInstance().saveGiftCard(savedCard);

        // The card is applied and the checkout submitted only when the cache accepts the new
        // payment method. Otherwise the progress dialog is simply closed.
        if (posCache.addPaymentMethod(giftCard)) {
            payWithGiftCard();
        } else {
            progressController.dismissProgressDialog();
        }
    }

    private void payWithGiftCard() {
        // Assigns gift card balances in the consumption state, then submits the amounts through
        // processCheckout. The response comes back through onCartUpdated.
        POSPaymentUtils.applyGiftCards(posCache.getPaymentMethods(), posCache.getConsumptionState());
        processCheckout();
    }

    private void payWithAccountCredit() {
        // Same flow as payWithGiftCard, but the account credit is assigned before the amounts are
        // submitted.
        POSPaymentUtils.applyAccountCredit(posCache.getPaymentMethods(), posCache.getConsumptionState());
        processCheckout();
    }

    /////////////////          START PRESENTER CALLBACKS          /////////////////

    @Override
    public void onPaymentConfigLoaded(PaymentConfiguration paymentConfiguration) {
        // The configuration and its payment methods are cached before the cart request, because
        // onCartLoaded and the bind methods read them.
        posCache.setPaymentConfiguration(paymentConfiguration);
        posCache.setPaymentMethods((ArrayList) paymentConfiguration.getPaymentMethods());

        // If we have nothing for a cart, get the cart
        if (posCache.getCart() == null && cartPackage == null) {
            // With no cached cart and no contract, the cart is created by adding the purchased
            // item. A contract cart, or an existing cart, is reloaded instead.
            presenter.addItemToCart(serviceItem, productId, catalogPackage, enrollment, this);
        } else {
            presenter.reloadCartItems();
        }
    }

    @Override
    public void onCartLoaded(Cart cart) {
        // Fee checks only log. A cart with fees is logged as an error when the fee flag is off, or
        // when its total is negative, and is still processed.
        if (cart.getServiceFees() != null && cart.getServiceFees().length > 0) {
            if (!DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled()) {
                posCheckoutViewModel.getValue().logCartError(cart, region, locale, BreadCrumbErrorTypes.SERVICE_FEE_DISABLED);
            }

            if (cart.getTotals().getTotal() != null && cart.getTotals().getTotal().compareTo(BigDecimal.ZERO) < 0) {
                posCheckoutViewModel.getValue().logCartError(cart, region, locale, BreadCrumbErrorTypes.NEGATIVE_CART_TOTAL);
            }
        }

        posCheckoutViewModel.getValue().logPaymentResult(cart, region, true);

        // The consumption map is rebuilt from each loaded cart, so amounts assigned earlier are
        // dropped unless a saved method is applied again below.
        posCache.setCart(cart);
        posCache.setConsumptionState(new PosConsumptionMap(cart));
        cartPackage = POSPaymentUtils.getCartPackage(posCache.getCart());

        // Apply the last used payment method to the remaining total
        boolean applied = applySavedPaymentMethod();

        // Apply last used contract payment method to the contract
        boolean forceCart = applyLastUsedContractPayment();

        // The cart is submitted at once when a saved method covered the remainder, or when the
        // cart needs no payment. For example, a remainder of 40 covered by the last used card
        // skips the form.
        boolean payable = !applied && POSPaymentUtils.requiresPayment(posCache.getCart());
        BigDecimal total = posCache.getCart().getTotals().getTotal();

        if (!payable) {
            posCache.getConsumptionState().recalculate();
            processCheckout();
        } else if (forceCart) {
            openContractPayment();
        } else if (POSPaymentUtils.isContractPurchase(posCache.getCart()) && total != null && total.compareTo(BigDecimal.ZERO) < 1
                && cart.getDiscounts().length > 0 && posCache.getSelectedPaymentMethod() != null) {
            showFreeCheckoutDialog();
        } else if (total != null && total.compareTo(BigDecimal.ZERO) < 1 && posCache.getSelectedPaymentMethod() != null) {
            // Total is <= 0. Go straight to processing checkout with applied payment method.
            CheckoutPaymentUtils.INSTANCE.completeZeroTotalCheckout(posCache.getCart(), success -> onFreeCheckoutProcessed(success));
        } else {
            // Only this last path shows the form. It also reports any checkout metric that is
            // still being measured.
            trackCheckoutOpen();
            bindAllSections();
        }
    }

    @Override
    public void onAuthorizationPending(Cart cart) {
        progressController.dismissProgressDialog();
        // A pending QR authorization without a payload in the cart ends in the checkout failure
        // dialog rather than an empty QR screen.
        if (!CheckoutPaymentUtils.hasQrPayload(cart)) {
            Logger2.warn("Async QR payment authorization required but QR payload is not yet available for cart %s", cart.getId());
            showCheckoutFailure();
            return;
        }
        startQrPayment(cart);
    }

    @Override
    public void onCheckoutError(Exception e) {
        // The failure is tracked first. Authentication failures offer a retry through the redirect
        // URL; other errors show the generic failure dialog.
        trackCheckoutStatus("failed", region, e.getMessage());
        progressController.dismissProgressDialog();

        if (e instanceof PaymentAuthenticationFailure) {
            String url = ((PaymentAuthenticationFailure) e).getAuthenticationRedirectUrl();
            showAuthenticationFailed(url);
        } else {
            showCheckoutFailure();
        }

        // Cleared so that the next onResume resumes the checkout normally instead of waiting for a
        // payment.
        paymentInProgress = false;
    }

    @Override
    public void onClientReady() {

        // Runs after the payment has gone through. It confirms the contract screenshot upload when
        // it applies, tracks completion, clears cached passes, then finishes.
        paymentInProgress = false;

        // Confirm the FTC screenshot upload for contract purchases
        if (POSPaymentUtils.isContractPurchase(posCache.getCart()) && FlagChecksKt.isAuditLogEnabled(CredentialsManager.getInstance(this).getCountry())
                && Application.requireApplication().getCredentialsManager().getCredentials().getSiteId() != null
                && cartPackage != null) {
            Logger2.tag("FTCAuditLogs").info("confirmContractUpload called in QuickBookDialog");
            posCheckoutViewModel.getValue().requestUploadConfirmation(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId(),
                    Integer.parseInt(cartPackage.getCatalogPackage().getId()),
                    posCache.getCart().getEndUser().getUser().getId(),
                    posCache.getCart().getId(),
                    posCache.getCart().getOrderId() == null ? null : Long.valueOf(posCache.getCart().getOrderId())
            );
        }

        // UseAccountBalance reports whether account credit appears among the consumed payment
        // methods.
        Map<String, String> params = new HashMap<>();
        params.put("clientID", String.valueOf(posCheckoutViewModel.getValue().getCurrentUser()));
        if (posCache.getConsumptionState() != null) {
            params.put("UseAccountBalance", String.valueOf(POSPaymentUtils.getAccountCredit(posCache.getConsumptionState().getPaymentMethods()) != null));
        }
        trackCheckoutStatus("completed", region, null);
        FirebaseAnalyticsTracker.getInstance().trackEventWithParams("CheckoutShoppingCartWithClient", params);

        progressController.dismissProgressDialog();

        posCheckoutViewModel.getValue().purgeCachedPasses();

        // Booking checkouts run the Runnable set in startPayment; other checkouts finish directly.
        // Both end in finishWithCartResult.
        if (onPaymentReturn != null) {
            onPaymentReturn.run();
        } else {
            finishWithCartResult();
        }
    }

    @Override
    public void onCartError(Exception e) {
        // Logs the failed result without a cart, then offers a retry that restarts from the
        // payment configuration.
        posCheckoutViewModel.getValue().logPaymentResult(null, region, false);

        progressController.dismissProgressDialog();
        cartFailureDialog.showIn(getSupportFragmentManager());
    }

    @Override
    public void onPaymentConfigError(Exception error) {
        progressController.dismissProgressDialog();
        cartFailureDialog.showIn(getSupportFragmentManager());
    }

    @Override
    public void onPaymentMethodError(Exception error) {
        progressController.dismissProgressDialog();

        // Only a server response of 404 is reported, as an invalid gift card number. Other server
        // errors just close the progress dialog, and non-server errors show a generic toast.
        if (error instanceof ServerError) {
            NetworkResponse networkResponse = ((ServerError) error).networkResponse;
            if (networkResponse != null && networkResponse.statusCode == 404) {
                String errorMessage = getString(R.string.error_invalid_gift_card_number);
                Snackbar.make(contentView, errorMessage, Snackbar.LENGTH_SHORT).addCallback(snackbarCallback).show();
            }
            return;
        }
        Toast.makeText(POSCheckoutActivity.this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the error for a failed payment method request.
     */
    @Override
    public void onPromoCodeError(Exception error) {
        progressController.dismissProgressDialog();
        // A resource id of zero means POSPaymentUtils found no specific message for the error, so
        // the generic toast is used instead.
        int messageRes = POSPaymentUtils.getErrorMessageResId(error);
        if (messageRes != 0) {
            Snackbar.make(contentView, messageRes, Snackbar.LENGTH_SHORT)
                    .addCallback(snackbarCallback)
                    .show();
        } else {
            // No specific error message, so we show the default message
            Toast.makeText(POSCheckoutActivity.this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCartUpdated() {
        // Each cart change is answered by a fresh cart load, which goes back through onCartLoaded
        // and decides again whether to submit or show the form.
        showProgress();
        reloadCart();
    }

    /**
     * Marks the purchase as authenticated, so completion shows the success dialog. Continue opens
     * the redirect URL in a custom tab; cancel leaves the checkout.
     */
    @Override
    public void onAuthenticationRequired(String redirectUrl) {
        authenticationRequired = true;
        new AlertDialogBuilder(this).setMessage(R.string.sca_authentication_message)
                .setPositiveButton(R.string.button_continue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        POSCheckoutActivity.this.onScaRetry(redirectUrl, dialog, which);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        POSCheckoutActivity.this.onScaCancel(dialog, which);
                    }
                })
                .show();
    }

    @Override
    public void onAuthenticationFailed() {
        // Leaves with RESULT_CHECKOUT_FAILURE and without the already-shown flag, so the caller
        // may show its own failure message.
        cancelCheckout();
    }

    /////////////////          END PRESENTER CALLBACKS          /////////////////

    /**
     * Apply the last used contract payment method to the remaining total, if it can be used.
     */
    private boolean applySavedPaymentMethod() {
        // The last used contract method is stored under a preference key as a unique identifier. A
        // null or unknown identifier finds no method, and nothing is applied.
        PaymentMethod contractPaymentMethod = POSPaymentUtils.findPaymentMethod(posCache.getPaymentConfiguration(), posCache.getPaymentMethods(), sharedPreferences.getString(getString(R.string.last_used_contract_payment_method), null));
        // Only an unpaid remainder is covered. The consumption map is replaced by one sized to the
        // remainder and assigned entirely to the saved method; for a remainder of 50, the method
        // gets 50.
        if (getRemainingTotal().compareTo(BigDecimal.ZERO) > 0 && !posCache.getConsumptionState().isFullyPaid() && contractPaymentMethod != null) {
            posCache.setConsumptionState(new PosConsumptionMap(getRemainingTotal()));
            posCache.getConsumptionState().applyAmount(contractPaymentMethod, getRemainingTotal());
            return true;
        }
        return false;
    }

    private void trackCheckoutStatus(String status, String region, String error) {
        // Sends a cart event with the given status for the current user and cart. A null region is
        // sent as an empty string, and the error text may be null.
        AnalyticsEventsKt.trackCartEvent("Cart", region == null ? "" : region, status, posCheckoutViewModel.getValue().getCurrentUser().toInt(), posCache.getCart(), locale, error, null);
    }

    private void showProgress() {
        // Skips when the controller was cleared in onDestroy or a progress dialog is already up,
        // so repeated calls do not stack dialogs.
        if (progressController != null && !progressController.isProgressDialogShowing()) {
            progressController.showProgressDialog();
        }
    }

    /**
     * Finish after a completed checkout. The name of the purchased service and whose it is are returned for
     * message displays.
     */
    private void finishWithCartResult() {
        // The name is taken from the service first, then the catalog package, then the contract
        // package.
        String itemName;
        if (serviceItem != null) {
            itemName = serviceItem.getName();
        } else if (catalogPackage != null) {
            itemName = catalogPackage.getName();
        } else if (cartPackage != null) {
            itemName = cartPackage.getCatalogPackage().getName();
        } else {
            itemName = null;
        }

        // The user's first name is returned only for purchases without an appointment or
        // enrollment; bookings leave it null.
        String userFirstName = null;
        if (appointment == null && enrollment == null) {
            userFirstName = userViewModel.getValue().selectedUserFirstNameLiveData().getValue();
        }

        // After authentication, a purchase-complete dialog is shown, and its dismissal finishes
        // with RESULT_CART_COMPLETE but no extras. Otherwise the name extras are returned at once.
        if (authenticationRequired) {
            MetricRecorder.INSTANCE.remove(StandardMetrics.CHECKOUT_STANDARD);
            DialogFactory.getPurchaseCompleteDialog(this, getSupportFragmentManager(), SelfDismissDialog.class.getSimpleName(),
                    dialog -> onSuccessDialogDismissed(dialog), itemName, userFirstName)
                    .show(getSupportFragmentManager(), SelfDismissDialog.class.getName());
        } else {
            Intent result = new Intent();
            result.putExtra(ARG_PRODUCT_NAME, itemName);
            result.putExtra(ARG_USER_FIRST_NAME, userFirstName);
            setResult(RESULT_CART_COMPLETE, result);
            finish();
        }
    }

    /**
     * Finishes with the completion code but without the product and user extras.
     */
    private void onSuccessDialogDismissed(DialogInterface dialog) {
        setResult(RESULT_CART_COMPLETE);
        finish();
    }

    /**
     * Finish with the checkout failure result.
     */
    private void finishWithResult(boolean failure) {
        // Always ends with RESULT_CHECKOUT_FAILURE. The flag tells the caller whether this screen
        // has already shown a failure dialog.
        MetricRecorder.INSTANCE.remove(StandardMetrics.CHECKOUT_STANDARD);
        if (failure) {
            Intent result = new Intent();
            result.putExtra(EXTRA_CHECKOUT_FAILURE_ALREADY_SHOWN, true);
            setResult(RESULT_CHECKOUT_FAILURE, result);
        } else {
            setResult(RESULT_CHECKOUT_FAILURE);
        }
        finish();
    }

    /////////////////          START ARGUMENT GETTERS          /////////////////

    private String getItemName() {
        // Unlike finishWithCartResult, this checks the contract first. With only a product id, it
        // uses the first cart item's name once a cart exists.
        String itemName;
        if (cartPackage != null) {
            itemName = cartPackage.getCatalogPackage().getName();
        } else if (serviceItem != null) {
            itemName = serviceItem.getName();
        } else if (catalogPackage != null) {
            itemName = catalogPackage.getName();
        } else if (productId != null && posCache.getCart() != null && posCache.getCart().getItems().length > 0) {
            itemName = posCache.getCart().getItems()[0].getItem().getName();
        } else {
            itemName = null;
        }
        return itemName;
    }

    private BigDecimal getSubtotal() {
        return posCache.getCart().getTotals().getSub();
    }

    private BigDecimal getTotal2() {
        return posCache.getCart().getTotals().getTotal();
    }

    /**
     * @return whether anything must be paid before the cart can be checked out.
     */
    private boolean hasRemainingBalance() {
        // True only for an amount strictly above zero; a remainder of 0 or below needs no card.
        return getRemainingTotal().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * @return whether or not there's an autopay fee.
     */
    private boolean hasAutopay() {
        // True when the contract's autopay price is above zero. It keeps the payment section
        // visible even when nothing is due today.
        return cartPackage != null && cartPackage.getPricing().getAutopayPrice().compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * @return whether or not there's some booking item. This will not return true for contract payment only.
     */
    private boolean hasBookingItem() {
        // Uses the same order of fields that bindItemHeader follows when it picks what to render.
        return classType != null || appointment != null || enrollment != null;
    }

    /**
     * Remaining total = cart total minus what the payments other than "CreditCard" consume: what
     * the card pays. For example, a total of 80 with a 30 gift card payment leaves 50. Zero or
     * less means the stored-value payments cover the cart.
     */
    private BigDecimal getRemainingTotal() {
        return getTotal2().subtract(POSPaymentUtils.getPaymentAmountForType(posCache.getCart(), "CreditCard", true));
    }

    private BigDecimal getDiscountTotal() {
        // Adds up, across all items, only the item discounts linked to the promo code's cart
        // discount id. For example, item discounts of 5 and 3 from that promo show 8. Without a
        // promo the result is zero.
        CartDiscountItem promoCode = POSPaymentUtils.getPromoCodeDiscount(posCache.getCart());
        if (promoCode != null) {
            BigDecimal discount = BigDecimal.ZERO;
            for (CartItem item : posCache.getCart().getItems()) {
                for (CartItemDiscount itemDiscount : item.getPricing().getDiscounts()) {
                    if (itemDiscount.getCartDiscountItemId().equals(promoCode.getId())) {
                        discount = discount.add(itemDiscount.getAmount());
                    }
                }
            }
            return discount;
        } else {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Reads the same keys that the intent builders and onSaveInstanceState write. Complex
     * arguments are JSON strings; the booking objects use the Serializable or Parcelable getters
     * that match how they were stored.
     */
    private void restoreState(Bundle savedInstanceState) {
        serviceItem = GsonHelper.fromJsonType(savedInstanceState.getString(ARG_SERVICE), new TypeToken<CatalogItem>() {
        });
        // The key check leaves productId null instead of getLong's default of zero when no id was
        // passed.
        if (savedInstanceState.containsKey(ARG_PRODUCT_ID)) {
            productId = savedInstanceState.getLong(ARG_PRODUCT_ID);
        }
        catalogPackage = GsonHelper.fromJsonType(savedInstanceState.getString(ARG_PACKAGE), new TypeToken<CatalogPackage>() {
        });
        cartPackage = GsonHelper.fromJsonType(savedInstanceState.getString(ARG_CONTRACT), new TypeToken<CartPackage>() {
        });
        classType = (ClassTypeObject) savedInstanceState.getSerializable(ARG_CLASS);
        appointment = (Appointment) savedInstanceState.getSerializable(ARG_APPOINTMENT);
        enrollment = savedInstanceState.getParcelable(ARG_ENROLLMENT);
        // Missing keys give false, so a fresh launch starts with no pending request.
        cartNeedsRefresh = savedInstanceState.getBoolean(UPLOADS_ONGOING_KEY, false);
        region = savedInstanceState.getString(ARG_REGION);
    }

    /**
     * @return the quantity label of the item, or null when the quantity is 1.
     */
    private String getQuantityLabel() {
        int quantity;
        // Contract purchases, and carts that are missing or empty, count as one. Only a first item
        // with a quantity other than one gets a label, for example "3" when quantity is 3.
        if (cartPackage == null && posCache.getCart() != null && posCache.getCart().getItems().length > 0) {
            quantity = posCache.getCart().getItems()[0].getQuantity();
        } else {
            quantity = 1;
        }

        if (quantity != 1) {
            return getString(R.string.pos_quantity, quantity);
        } else {
            return null;
        }
    }

    /////////////////          END ARGUMENT GETTERS          /////////////////

    private void registerPresenterCallbacks() {
        // Each listener interface is implemented by this activity. Registration is undone by
        // presenter.release in onPause.
        presenter.setCartListener(this);
        presenter.setCheckoutListener(this);
        presenter.setPaymentMethodListener(this);
        presenter.setPaymentConfigListener(this);
    }

    /**
     * Create the ui for displaying the item and quantity.
     */
    private void bindCartSummary() {
        String itemName = getItemName();
        String quantity = getQuantityLabel();

        // A null name keeps the text already shown instead of clearing it.
        if (itemName != null) {
            cartText.setText(itemName);
        }

        if (quantity != null) {
            quantityText.setVisibility(View.VISIBLE);
            quantityText.setText(quantity);
        } else {
            quantityText.setVisibility(View.GONE);
        }

        // The contract summary shows the contract template with the autopay price in the
        // location's locale; other purchases hide it.
        contractSummaryView.setVisibility(cartPackage != null ? View.VISIBLE : View.GONE);
        if (cartPackage != null) {
            contractSummaryView.setContractTemplate(cartPackage.getCatalogPackage().getContractTemplate(), cartPackage.getPricing().getAutopayPrice(), locale, posCache.getPaymentConfiguration(), null);
        }
    }

    /**
     * Create the ui for capturing promo codes and display information over an applied promo code.
     */
    private void bindPromoCodeViews() {
        // The dialog is looked up by tag first, so one restored by the fragment manager is reused.
        // The listener is set in both cases so the dialog reports to this instance.
        promoCodeDialog = (TextEntryDialog) getSupportFragmentManager().findFragmentByTag(PROMO_CODE_DIALOG_TAG);
        if (promoCodeDialog == null) {
            promoCodeDialog = (TextEntryDialog) new TextEntryDialog().setHintRes(R.string.promo_code_hint).setTitleRes(R.string.promo_code_title)
                    .setInputType(InputType.TYPE_CLASS_TEXT)
                    .setMessageRes(R.string.promo_code_message).setPositiveButtonRes(R.string.redeem).setDialogTag(PROMO_CODE_DIALOG_TAG);
        }
        promoCodeDialog.setOnButtonClickListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onClick(AlertDialogFragment<?> dialog, int which) {
                // Only the positive button submits the code; other buttons fall through to the
                // dialog's own handling.
                if (which != DialogInterface.BUTTON_POSITIVE) return;
                POSCheckoutActivity.this.onPromoCodeDialogSubmit((TextEntryDialog) dialog, contentView);
            }
        });

        addPromoCodeText = findViewById(R.id.text_add_promo_code);
        // Tinted with the success color and placed at the start of the add-promo-code text.
        Drawable checkMark = helper.getTintedDrawableByRes(POSCheckoutActivity.this, 2131231127, R.color.successAction);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(addPromoCodeText, checkMark, null, null, null);
        addPromoCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPromoCodeDialog(v);
            }
        });
        appliedPromoCodeLayout = findViewById(R.id.layout_applied_promo_code);
        appliedPromoCodeAmountText = findViewById(R.id.text_applied_promo_code_amount);
        appliedPromoCodeText = findViewById(R.id.text_applied_promo_code);
        Drawable closeX = helper.getTintedDrawableByRes(POSCheckoutActivity.this, 2131231135, R.color.successAction);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(appliedPromoCodeText, closeX, null, null, null);
        // Tapping the applied promo sends the currently applied promo discount to
        // presenter.applyDiscount, with the progress dialog shown while the cart changes.
        appliedPromoCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPromoRemoveClick(v);
            }
        });
    }

    private void bindPromoSection() {

        // The code text comes from the catalog discount's "PromoCode" property. Without it, the
        // add link is shown and the applied row hidden, even if some discount exists.
        CartDiscountItem promoCode = POSPaymentUtils.getPromoCodeDiscount(posCache.getCart());
        String promoCodeString = promoCode != null ? promoCode.getCatalogDiscountItem().getProperties().get("PromoCode") : null;

        boolean hasPromoCode = promoCodeString != null;
        appliedPromoCodeLayout.setVisibility(hasPromoCode ? View.VISIBLE : View.GONE);
        addPromoCodeText.setVisibility(hasPromoCode ? View.GONE : View.VISIBLE);

        if (hasPromoCode) {
            // The applied amount is the sum from getDiscountTotal, formatted as currency.
            appliedPromoCodeAmountText.setText(getString(R.string.applied_amount_format, numberFormat.format(getDiscountTotal())));
            appliedPromoCodeText.setText(DialogFactory.buildTwoLineSpannable(this, promoCodeString, getString(R.string.applied), 12, true, R.color.secondaryTextColor));
        }
    }

    private void onPromoRemoveClick(View v) {
        showProgress();
        presenter.applyDiscount(POSPaymentUtils.getPromoCodeDiscount(posCache.getCart()));
    }

    private void onPromoCodeDialogSubmit(TextEntryDialog d, View v) {
        KeyboardUtils.hideKeyboard(v.getContext(), v);

        // Empty input only closes the dialog. Non-empty input starts the promo metric and asks the
        // presenter to load payment methods with the code for this cache.
        String promoCode = d.getEnteredText();
        if (!TextUtils.isEmpty(promoCode)) {
            MetricRecorder.INSTANCE.startMetricMeasure(System.currentTimeMillis(), StandardMetrics.ADD_PROMO_CODE, null);
            showProgress();
            presenter.loadPaymentMethodsForCache(promoCode, posCache);
        }

        // The text is cleared before dismissal so that reopening the dialog shows an empty field.
        d.setEnteredText(null);
        d.dismiss();
    }

    private void openPromoCodeDialog(View v) {
        promoCodeDialog.showIn(getSupportFragmentManager());
    }

    /**
     * Create the ui for capturing gift cards.
     */
    private void bindGiftCardViews() {
        // Same lookup and re-wiring as the promo dialog, with its own tag.
        giftCardDialog = (TextEntryDialog) getSupportFragmentManager().findFragmentByTag(GIFT_CARD_DIALOG_TAG);
        if (giftCardDialog == null) {
            giftCardDialog = (TextEntryDialog) new TextEntryDialog().setHintRes(R.string.gift_card_hint).setTitleRes(R.string.gift_card_label)
                    .setMessageRes(R.string.gift_card_message).setPositiveButtonRes(R.string.redeem).setInputType(InputType.TYPE_CLASS_TEXT)
                    .setDialogTag(GIFT_CARD_DIALOG_TAG);
        }
        giftCardDialog.setOnButtonClickListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onClick(AlertDialogFragment<?> dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) return;
                POSCheckoutActivity.this.onGiftCardDialogSubmit((TextEntryDialog) dialog, contentView);
            }
        });
        addGiftCardText = findViewById(R.id.text_add_gc);
        Drawable checkMark2 = helper.getTintedDrawableByRes(POSCheckoutActivity.this, 2131231127, R.color.successAction);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(addGiftCardText, checkMark2, null, null, null);
        addGiftCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGiftCardDialog(v);
            }
        });
        appliedGiftCardLayout = findViewById(R.id.layout_applied_gift_card);
        appliedGiftCardAmountText = findViewById(R.id.text_applied_gift_card_amount);
        appliedGiftCardText = findViewById(R.id.text_applied_gift_card);
    }

    private void bindGiftCardSection() {
        // When the consumption state is fully paid, both the add link and the applied row are
        // hidden and nothing else is bound.
        boolean isPaid = posCache.getConsumptionState().isFullyPaid();
        addGiftCardText.setVisibility(isPaid ? View.GONE : View.VISIBLE);
        appliedGiftCardLayout.setVisibility(isPaid ? View.GONE : View.VISIBLE);
        if (isPaid) {
            return;
        }

        // With gift cards already consumed, the row shows the balance the cart applied. Otherwise
        // it shows the total balance of all gift cards on file as available.
        boolean paidGiftCards = !POSPaymentUtils.getGiftCards(posCache.getConsumptionState().getPaymentMethods()).isEmpty();
        boolean applied = paidGiftCards;
        Cart cart = posCache.getCart();
        BigDecimal balance = paidGiftCards ? cart.getTotalAppliedGiftCardBalance() : POSPaymentUtils.getTotalBalanceForType(posCache.getPaymentMethods(), "GiftCard");
        bindAppliedCredit(appliedGiftCardLayout, appliedGiftCardText, appliedGiftCardAmountText, R.string.gift_card_label, balance, applied);
        bindGiftCardConfirm();
        // The click handler is attached on every bind; setOnClickListener replaces the previous
        // one.
        appliedGiftCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGiftCardClick(v);
            }
        });
    }

    /**
     * Shows the row when there is a positive balance or something is applied. For example, an
     * unapplied balance of 20 shows the formatted balance text with the amount hidden, while an
     * applied one shows the applied label and amount.
     */
    private void bindAppliedCredit(View layout, TextView text, TextView amountText, @StringRes int labelRes, BigDecimal balance, boolean applied) {
        boolean hasBalance = balance.compareTo(BigDecimal.ZERO) > 0;
        String fullAmount = numberFormat.format(balance);

        // Leave the section out if there is no balance and nothing is applied
        layout.setVisibility(hasBalance || applied ? View.VISIBLE : View.GONE);

        String label = getString(labelRes);
        String balanceString = getString(R.string.applied);
        if (!applied) {
            balanceString = getString(R.string.balance, fullAmount);
        }

        text.setText(DialogFactory.buildTwoLineSpannable(this, label, balanceString, getResources().getDimensionPixelSize(R.dimen.subtext_font_size), false, R.color.secondaryTextColor));

        // The two drawables are swapped with the applied state, tinted secondary when applied and
        // success otherwise.
        int checkMarkDrawableRes = applied ? 2131231135 : 2131231127;
        int checkMarkColorRes = applied ? R.color.secondaryTextColor : R.color.successAction;
        Drawable checkMark = helper.getTintedDrawableByRes(this, checkMarkDrawableRes, checkMarkColorRes);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(text, checkMark, null, null, null);
        amountText.setVisibility(applied ? View.VISIBLE : View.GONE);
        amountText.setText(getString(R.string.applied_amount_format, fullAmount));
    }

    private void openGiftCardDialog(View view) {
        giftCardDialog.showIn(getSupportFragmentManager());
    }

    private void onGiftCardDialogSubmit(TextEntryDialog dialog, View view) {
        // Empty input only closes the dialog. A number starts the gift card metric and asks the
        // presenter to look the card up; the result arrives in onPaymentMethodLoaded or
        // onPaymentMethodError.
        String giftCardNumber = dialog.getEnteredText();
        if (!TextUtils.isEmpty(giftCardNumber)) {
            MetricRecorder.INSTANCE.startMetricMeasure(System.currentTimeMillis(), StandardMetrics.ADD_GC, null);
            showProgress();
            presenter.loadPaymentMethods(giftCardNumber);
        }
        dialog.setEnteredText(null);
        dialog.dismiss();
    }

    private void bindGiftCardConfirm() {
        // Rebuilt on each bind. Only the positive button dismisses the dialog and applies the gift
        // cards.
        giftCardConfirmDialog = DialogFactory.getOkCancelDialog(getSupportFragmentManager(), GIFT_CARD_CONFIRMATION_DIALOG_TAG, R.string.message_gift_card_usage, new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onClick(AlertDialogFragment<?> dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) return;
                dialog.dismiss();
                POSCheckoutActivity.this.payWithGiftCard();
            }
        });
    }

    private void onGiftCardClick(View v) {
        boolean paidGiftCards = !POSPaymentUtils.getGiftCards(posCache.getConsumptionState().getPaymentMethods()).isEmpty();
        BigDecimal giftCardCredit = POSPaymentUtils.getTotalBalanceForType(posCache.getPaymentMethods(), "GiftCard");
        // Applies at once when cards are already applied or the card balance exceeds the
        // remainder. For example, 60 against 50 pays directly, while 30 against 50 asks for
        // confirmation first.
        if (paidGiftCards || giftCardCredit.compareTo(getRemainingTotal()) > 0) {
            payWithGiftCard();
        } else {
            bindGiftCardConfirm();
            giftCardConfirmDialog.showIn(getSupportFragmentManager());
        }
    }

    /**
     * Create views for displaying and fetching account credit data.
     */
    private void bindAccountBalanceViews() {
        appliedAccountBalanceLayout = findViewById(R.id.layout_applied_account_balance);
        appliedAccountBalanceAmountText = findViewById(R.id.text_applied_account_balance_amount);
        appliedAccountBalanceText = findViewById(R.id.text_applied_account_balance);
        // Starts with the success-tinted icon; bindAccountBalance replaces it through
        // bindAppliedCredit once the cart is known.
        Drawable checkMark = helper.getTintedDrawableByRes(this, 2131231127, R.color.successAction);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(appliedAccountBalanceText, checkMark, null, null, null);
    }

    private void bindAccountBalance() {
        // Hidden when CheckoutPaymentUtils reports the amount as paid.
        boolean amountPaid = CheckoutPaymentUtils.INSTANCE.isAmountPaid(posCache);

        appliedAccountBalanceLayout.setVisibility(amountPaid ? View.GONE : View.VISIBLE);
        if (amountPaid) {
            return;
        }

        PaymentMethod creditComponent = POSPaymentUtils.getAccountCredit(posCache.getPaymentMethods());
        PaymentMethod creditComponentToppedUp = POSPaymentUtils.getAccountCredit(posCache.getConsumptionState().getPaymentMethods());
        boolean applied = creditComponentToppedUp != null;
        // When credit is applied, the consumed amount is shown instead of the full balance. For
        // example, a balance of 100 with 40 consumed shows 40 applied.
        BigDecimal accountBalance = creditComponent != null ? creditComponent.getBalance() : BigDecimal.ZERO;
        accountBalance = applied ? posCache.getConsumptionState().getAmount(creditComponent) : accountBalance;
        bindAppliedCredit(appliedAccountBalanceLayout, appliedAccountBalanceText, appliedAccountBalanceAmountText, R.string.account_credit_label, accountBalance, applied);

        showAccountCreditConfirm();
        appliedAccountBalanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountCreditClick(v);
            }
        });
    }

    private void showAccountCreditConfirm() {
        // Rebuilt on each bind and before each confirmation. Only the positive button applies the
        // credit and submits.
        accountCreditDialog = DialogFactory.getOkCancelDialog(this.getSupportFragmentManager(), ACCOUNT_CREDIT_CONFIRMATION_DIALOG_TAG, R.string.message_account_credit_usage,
                new AlertDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onClick(AlertDialogFragment<?> dialog, int which) {
                        if (which != DialogInterface.BUTTON_POSITIVE) return;
                        dialog.dismiss();
                        payWithAccountCredit();
                    }
                });
    }

    private void onAccountCreditClick(View view) {
        PaymentMethod creditComponentToppedUp = POSPaymentUtils.getAccountCredit(posCache.getConsumptionState().getPaymentMethods());
        boolean applied = creditComponentToppedUp != null;

        POSPaymentUtils.getAccountCredit(posCache.getPaymentMethods());

        // Credit that is already applied is resubmitted directly; otherwise the confirmation
        // dialog is shown first.
        if (applied) {
            payWithAccountCredit();
        } else {
            showAccountCreditConfirm();
            accountCreditDialog.showIn(getSupportFragmentManager());
        }
    }

    /**
     * Create the dialog shown when a payment method must be added before checkout.
     */
    private void showAddCardDialog() {
        // Contract purchases build the dialog in its disabled variant.
        boolean disabled = cartPackage != null;
        addCardDialog = DialogFactory.getAddPaymentMethodDialog(getSupportFragmentManager(), disabled, ADD_A_CARD_DIALOG_TAG);
        addCardDialog.setOnButtonClickListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onClick(AlertDialogFragment<?> dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) return;
                POSCheckoutActivity.this.onAddCardClick(dialog, contentView);
            }
        });
    }

    private void onAddCardClick(AlertDialogFragment dialog, View v) {
        // Boolean.FALSE is passed to AddPaymentCardActivity as its flag argument. The added card
        // comes back through onActivityResult.
        startActivityForResult(AddPaymentCardActivity.createIntent(POSCheckoutActivity.this, posCache.getPaymentConfiguration(), Boolean.FALSE),
                REQUEST_CODE_ADD_PAYMENT_CARD);
        dialog.dismiss();
    }

    private void setupUserViews() {
        // Binds the shared user-switch layout to the user view model, so picking another user is
        // handled by the model and this screen.
        UserSwitchBindingBase binding = UserSwitchBindingBase.bind(findViewById(R.id.checkout_user));
        binding.setLifecycleOwner(this);
        binding.setIsCurrentUser(Boolean.FALSE);
        binding.setViewModel(userViewModel.getValue());

        // A picker request opens the user selection screen.
        userViewModel.getValue().getUserPickerRequested().observe(this, ignored -> openUserSelection(ignored));
        userViewModel.getValue().selectedUserFirstNameLiveData().observe(this, selectedUserFirstName -> {
        });
    }

    private void openUserSelection(Boolean ignored) {
        Intent intent = new Intent(this, UserSelectionActivity.class);
        // The selection screen gets the buying-for title and the "retail" region.
        intent.putExtra("title_res_id", R.string.who_are_you_buying_for);
        intent.putExtra("region", "retail");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_end, R.anim.slide_out_start);
    }

    private void showFreeCheckoutDialog() {
        // The popup explains a full promo discount on a contract; confirming removes the promotion
        // discounts.
        new CustomAlertDialog().show(new AlertPopupModel.FullDiscountedContractPromoError(POSCheckoutActivity.this), () -> onFreeCheckoutConfirmed());
    }

    private void onFreeCheckoutProcessed(Boolean success) {
        // Clears the selected method, then reloads the cart, so the reloaded cart goes through
        // onCartLoaded's branches again without a selection.
        posCache.setSelectedPaymentMethod(null);
        onCartUpdated();
    }

    /**
     * Leave the checkout without completing it.
     */
    private void cancelCheckout() {
        // Used for both authentication cancel paths; no failure dialog has been shown here.
        finishWithResult(false);
    }

    private void onChangePaymentMethodClick(View v) {
        startActivityForResult(POSSelectPaymentsActivity.createIntent(POSCheckoutActivity.this, posCache), REQUEST_CODE_SELECT_PAYMENT_METHOD);
    }

    private void onNewPaymentMethodClick(View v) {
        // Users who already have a credit card, or whose amount is reported as paid, go to the
        // method picker. Others go straight to adding a card.
        boolean savedCredit = !POSPaymentUtils.getMethodsOfType(posCache.getPaymentMethods(), "CreditCard").isEmpty();
        boolean addedreditComponent = CheckoutPaymentUtils.INSTANCE.isAmountPaid(posCache);
        boolean ewallet = savedCredit || addedreditComponent;
        if (ewallet) {
            startActivityForResult(POSSelectPaymentsActivity.createIntent(POSCheckoutActivity.this, posCache), REQUEST_CODE_SELECT_PAYMENT_METHOD);
        } else {
            startActivityForResult(AddPaymentCardActivity.createIntent(POSCheckoutActivity.this, posCache.getPaymentConfiguration(), Boolean.FALSE), REQUEST_CODE_ADD_PAYMENT_CARD);
        }
    }

    /**
     * Bind the payment method section and the checkout button text.
     */
    public void bindPaymentMethodSection() {
        // Copied into a new list before iterating, so the loop below works on a snapshot of the
        // consumption state.
        List<PaymentMethod> paymentMethods = new ArrayList<>(posCache.getConsumptionState().getPaymentMethods());

        boolean hasSavedMethods = !paymentMethods.isEmpty();
        PaymentMethod contractPaymentMethod = null;
        if (cartPackage != null) {
            contractPaymentMethod = cartPackage.getContractPaymentMethod();
        }

        boolean savedCreditComponent = CheckoutPaymentUtils.INSTANCE.isAlternativePaymentSelected(posCache);

        // Payment is needed for a positive remainder or a positive autopay price. For example, a
        // fully credited contract with autopay still shows its card.
        boolean needsPayment = hasRemainingBalance() || hasAutopay();
        boolean hasAPICards = hasSavedMethods || contractPaymentMethod != null;
        boolean showPaymentSection = hasAPICards && needsPayment;
        // The add-method link appears only when payment is needed, no method is known and no
        // alternative payment is selected.
        newPaymentMethodText.setVisibility(hasAPICards || !needsPayment || savedCreditComponent ? View.GONE : View.VISIBLE);
        newPaymentMethodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewPaymentMethodClick(v);
            }
        });


        // For non-contract carts, the row is shown when payment is needed and there is either a
        // known method or an alternative payment. Contracts show it whenever either exists.
        if (cartPackage == null) {
            paymentMethodLayout.setVisibility((!hasAPICards || !needsPayment) && (!savedCreditComponent || !needsPayment) ? View.GONE : View.VISIBLE);
        } else {
            paymentMethodLayout.setVisibility(hasAPICards || savedCreditComponent ? View.VISIBLE : View.GONE);
        }

        // Label priority: the selected alternative payment, then the contract's card, then the
        // first credit card among the consumed methods.
        if (CheckoutPaymentUtils.INSTANCE.isAlternativePaymentSelected(posCache)) {
            PaymentMethodUIData paymentMethodUIData = PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getPaymentType());
            Drawable icon = AppCompatResources.getDrawable(this, paymentMethodUIData.getIconResource());
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethodText, icon, null, null, null);
            paymentMethodText.setText(getString(paymentMethodUIData.getMethodName()));
        } else if (contractPaymentMethod != null) {
            Drawable icon = POSPaymentUtils.getCardIcon(POSPaymentUtils.getCardType(contractPaymentMethod), this);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethodText, icon, null, null, null);

            paymentMethodText.setText(getString(R.string.pos_card_format, contractPaymentMethod.getCardLastFour()));
        } else {
            // Only credit cards are labeled here; the loop stops at the first one and shows its
            // last four digits.
            if (showPaymentSection && needsPayment) {
                for (PaymentMethod payment : paymentMethods) {
                    if (payment.isCreditCard()) {
                        Drawable icon = POSPaymentUtils.getCardIcon(POSPaymentUtils.getCardType(payment), this);
                        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(paymentMethodText, icon, null, null, null);

                        paymentMethodText.setText(getString(R.string.pos_card_format, payment.getCardLastFour()));

                        break;
                    }
                }
            }
        }

        changePaymentMethodText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangePaymentMethodClick(v);
            }
        });

        // Button text depends on the payment type, so it is refreshed whenever the method section
        // is rebound.
        updateCheckoutButtonText();
    }

    private void updateLegalText() {
        // With the cancel flow enabled, the legal text is parsed from HTML and its links made
        // clickable. Otherwise a disclaimer is shown only while something remains to be paid.
        if (FlagChecksKt.isCancelFlowAvailable()) {
            buyMessageText.setVisibility(View.VISIBLE);
            buyMessageText.setMovementMethod(LinkMovementMethod.getInstance());
            buyMessageText.setLinkTextColor(getResources().getColor(R.color.info_dark));
            Spanned string = Html.fromHtml(getString(R.string.contract_checkout_legal), Html.FROM_HTML_MODE_LEGACY);
            buyMessageText.setText(string);
        } else if (getRemainingTotal().compareTo(BigDecimal.ZERO) > 0) {
            buyMessageText.setVisibility(View.VISIBLE);
            buyMessageText.setText(CheckoutPaymentUtils.INSTANCE.useAlternateDisclaimer(posCache) ? getString(R.string.pos_checkout_alternate_disclaimer) : getString(R.string.pos_checkout_micro));
        } else {
            buyMessageText.setVisibility(View.GONE);
        }
    }

    private void updateCheckoutButtonText() {
        // Only a selected alternative payment whose type is "GooglePay" in any case changes the
        // button label; everything else shows the buy label.
        if (CheckoutPaymentUtils.INSTANCE.isAlternativePaymentSelected(posCache) && "GooglePay".equalsIgnoreCase(posCache.getPaymentType())) {
            checkoutButton.setText(R.string.continue_with_google_pay);
        }
        else {
            checkoutButton.setText(R.string.buy);
        }
    }

    private void onTodaysTotalClick(View v) {
        totalsDialog.showIn(getSupportFragmentManager());
    }

    private void onCartError(Unit ignored) {
        // Handles the view model's completion signal, which carries no error details.
        progressController.dismissProgressDialog();
        Toast.makeText(POSCheckoutActivity.this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
    }

    private void onCartFailureRetry(AlertDialogFragment dialog, View view) {
        // Retry restarts from the payment configuration, which then recreates or reloads the cart.
        dialog.dismiss();
        progressController.showProgressDialog();
        presenter.loadPaymentConfiguration();
    }

    /////////////////          START PASS THROUGH ACTIVITY STARTERS          /////////////////

    private Unit onToolbarBack() {
        finish();
        // Returns Unit because the toolbar takes a Kotlin function.
        return Unit.INSTANCE;
    }

    protected void startCheckout() {
        startPayment(false);
    }

    protected void startPayment(boolean paymentAuthorized) {
        // An authorized payment skips the state lookup and goes straight to branch 0, so a
        // finished APM payment is submitted without being routed again.
        int id = paymentAuthorized ? 0 : POSPaymentUtils.getCheckoutState(posCache.getCart());
        // State 7 is the third-party payment branch. It is tracked as a feature action with
        // payment type and fee attributes, while every other state tracks a "started" cart event.
        // Map.of rejects null values, so these attributes must be present.
        if (id != 7) {
            trackCheckoutStatus("started", this.region, null);
        } else {
            String regionString = this.region == null ? "" : this.region;
            Analytics.ParamKey paramKey = Analytics.ParamKey.INSTANCE;
            AnalyticsEventsKt.trackFeatureAction("Select third party payment method", "cart-checkout", regionString, "cart", "select", "started",
                    Map.of(AttributeKey.Key.SCREEN_NAME, PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getPaymentType()).getBreadcrumbScreenName(),
                            paramKey.isContractPurchase(), Boolean.valueOf(POSPaymentUtils.isContractPurchase(posCache.getCart())),
                            paramKey.getPaymentMethods(), posCache.getPaymentType(),
                            paramKey.getServiceFeeMap(), CartStatusUtils.getServiceFeeMap(posCache.getCart()),
                            paramKey.getServiceFeeTotalAmount(), CartStatusUtils.getServiceFeeTotal(posCache.getCart())));
        }

        // States 6 and 4 ask for a card, 1 shows the payment error and 0 submits the checkout. Any
        // other value shows nothing once the status is tracked.
        switch (id) {
            case 6:
            case 4:
                showAddCardDialog();
                addCardDialog.showIn(getSupportFragmentManager());
                break;
            case 1:
                showPaymentError();
                break;
            case 0:
                showProgress();
                // For bookings, completion is routed through onPaymentReturn. The session id from
                // the booking repository is then handed to fetchLocationSubscriber.
                presenter.logCheckoutStarted((appointment != null), (enrollment != null));

                // Bookings show the result once the checkout completes
                if (hasBookingItem()) {
                    onPaymentReturn = new Runnable() {
                        @Override
                        public void run() {
                            POSCheckoutActivity.this.finishWithCartResult();
                        }
                    };
                }
                presenter.fetchLocationSubscriber(getPaymentSessionId());
                break;
            case 7:
                // Starts the APM metric, which onStripeConfiguration stops, then asks the view
                // model for the Stripe configuration of the selected payment type.
                MetricRecorder.INSTANCE.startMetricMeasure(System.currentTimeMillis(), StandardMetrics.CHECKOUT_APM, null);
                showProgress();
                posCheckoutViewModel.getValue().fetchStripeUIPaymentKey(POSCheckoutActivity.this, getSelectedIdentityUserId.currentUserId().getValue(), posCache.getPaymentType(), posCache.getCart(), userViewModel.getValue());
                break;
        }
    }

    private String getPaymentSessionId() {
        // Resolved through Koin on every call, so the profile link is read fresh each time a
        // checkout is submitted.
        BookingRepository bookingRepository = (BookingRepository) KoinJavaComponent.get(BookingRepository.class);
        return bookingRepository.getProfileLink();

    }

    private void ensureCartFailureDialog() {
        showCartFailureDialog();
    }

    private void showCartFailureDialog() {
        // Finds the dialog by tag or builds it, and wires retry to reload the payment
        // configuration. Only the error callbacks actually show it.
        cartFailureDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(CART_FAILURE_DIALOG_TAG);
        if (cartFailureDialog == null) {
            cartFailureDialog = new AlertDialogFragment<>().setMessageRes(R.string.generic_messsage_cart_error)
                    .setNegativeButtonRes(android.R.string.cancel).setPositiveButtonRes(R.string.try_again)
                    .setDialogTag(CART_FAILURE_DIALOG_TAG);
        }
        cartFailureDialog.setOnButtonClickListener(new AlertDialogFragment.OnButtonClickListener() {
            @Override
            public void onClick(AlertDialogFragment<?> dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) return;
                POSCheckoutActivity.this.onCartFailureRetry(dialog, contentView);
            }
        });
    }

    private void showCheckoutFailure() {
        AlertDialogFragment checkoutFailureDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(CHECKOUT_FAILURE_DIALOG_TAG);
        if (checkoutFailureDialog == null) {
            checkoutFailureDialog = new AlertDialogFragment<>().setPositiveButtonRes(android.R.string.ok)
                    .setTitleRes(R.string.error_checkout_failed_title)
                    .setMessageRes(R.string.error_checkout_failed_message)
                    .setDialogTag(CHECKOUT_FAILURE_DIALOG_TAG);
        }
        // The visibility check keeps a second failure from showing the same dialog twice.
        if (!checkoutFailureDialog.isVisible()) {
            checkoutFailureDialog.showIn(getSupportFragmentManager());
        }
    }

    private void showPaymentError() {
        // A dialog already registered under the tag is shown as it is, with the message it was
        // built with, and is not rebuilt with the new message.
        String msg = POSPaymentUtils.getPaymentErrorMessage(this, posCache.getConsumptionState());
        errorDialog = (AlertDialogFragment) getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG_TAG);
        if (errorDialog == null) {
            errorDialog = new AlertDialogFragment<>().setMessage(msg).setPositiveButtonRes(android.R.string.ok).setDialogTag(ERROR_DIALOG_TAG);
        }
        errorDialog.showIn(getSupportFragmentManager());
    }

    protected void processCheckout() {
        // Marked before submitting so that a resume during the request waits. The site id must be
        // numeric for Integer.valueOf to parse it.
        cartNeedsRefresh = true;
        showProgress();
        int prefId = Integer.valueOf(Application.requireApplication().getCredentialsManager().getCredentials().getSiteId());
        // Submits the amounts assigned in the consumption map. Whatever the outcome,
        // onPaymentReady triggers a cart reload.
        POSPaymentUtils.processPaymentForCart(posCache.getCart(), posCache.getConsumptionState().getAmountsMap(), prefId, success -> onPaymentReady(success));
    }

    protected void refreshAfterPaymentChange() {
        cartNeedsRefresh = true;
        showProgress();
        // Used after the payment method changes. The presenter checks out the cart with the
        // current amounts map, and the response comes back as a cart update.
        presenter.checkout(posCache.getCart(), posCache.getConsumptionState().getAmountsMap());
    }

    protected void openContractPayment() {
        cartNeedsRefresh = true;
        showProgress();
        // Checks out the contract package for the identity currently selected in the user
        // switcher.
        presenter.checkoutPackage(cartPackage, getSelectedIdentityUserId.currentUserId().getValue());
    }

    private void onPaymentReady(Boolean success) {
        onCartUpdated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The drill-down result carries a payment method type. It selects the matching method,
        // applies its type, sets it on a contract, then resubmits.
        if (resultCode == RESULT_DRILLDOWN) {
            String paymentMethodType = data.getStringExtra("paymentMethodType");
            if (paymentMethodType != null) {
                posCache.setSelectedPaymentMethod(CartStatusUtils.findPaymentMethod(paymentMethodType, posCache));
                posCheckoutViewModel.getValue().applyPaymentMethodType(posCache, paymentMethodType);
                if (cartPackage != null && POSPaymentUtils.isContractPurchase(posCache.getCart()) && posCache.getSelectedPaymentMethod() != null) {
                    cartPackage.setContractPaymentMethod(posCache.getSelectedPaymentMethod());
                }
            }
            refreshAfterPaymentChange();
        } else if (requestCode == REQUEST_CODE_SELECT_PAYMENT_METHOD && resultCode == Activity.RESULT_OK) {
            // The picker returns a whole POSCache bundle, which replaces the cache outright,
            // including the cart and consumption state.
            posCache = new POSCache(data.getExtras().getBundle(POSSelectPaymentsActivity.argPosCache));
            refreshAfterPaymentChange();
        } else if (requestCode == REQUEST_CODE_ADD_PAYMENT_CARD && resultCode == Activity.RESULT_OK) {
            String serialized = data.getStringExtra("ADD_CARD_EXTRA");
            // The new card is added, given the full amount and, for contracts, set as the contract
            // method. Resubmission waits until the card-added dialog is dismissed.
            PaymentMethod paymentMethod = GsonHelper.fromJsonClass(serialized, PaymentMethod.class);
            if (paymentMethod != null) {
                posCache.addPaymentMethod(paymentMethod);
                posCache.getConsumptionState().applyFullAmount(paymentMethod);
                if (cartPackage != null && POSPaymentUtils.isContractPurchase(posCache.getCart())) {
                    cartPackage.setContractPaymentMethod(paymentMethod);
                }
                cartNeedsRefresh = true;
                cardAddedDialog.show(getSupportFragmentManager(), CARD_ADDED_DIALOG_TAG);
            }
        }

        // Runs after every result, including cancellations, and logs the methods currently in the
        // amounts map.
        posCheckoutViewModel.getValue().logPaymentMethodUsed(posCache.getCart(), posCache.getConsumptionState().getAmountsMap(), region);
    }

    private void showAuthenticationFailed(String authUrl) {
        // Retry opens the failure's redirect URL in a custom tab; cancel finishes with the failure
        // result.
        new AlertDialogBuilder(this).setMessage(R.string.payment_authentication_failed_message)
                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        POSCheckoutActivity.this.onPaymentAuthRetry(authUrl, dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        POSCheckoutActivity.this.onPaymentAuthCancel(dialog, which);
                    }
                })
                .show();
    }

    private void onPaymentAuthRetry(String authUrl, DialogInterface dialog, int which) {
        launchCustomTab(authUrl);
    }

    private void onPaymentAuthCancel(DialogInterface dialog, int which) {
        cancelCheckout();
    }

    private void launchCustomTab(String authUrl) {
        // The custom tab result only sets returnedFromAuthentication; onResume then continues the
        // checkout.
        customTabLauncher.launch(SCACustomTabActivity.createIntent(POSCheckoutActivity.this, authUrl));
    }

    private void startQrPayment(Cart cart) {
        // Fails early when the total is null or the site id is zero, and again when no launch
        // request can be built from the cart.
        BigDecimal amount = cart.getTotals().getTotal();
        if (amount == null) {
            showCheckoutFailure();
            return;
        }

        int siteId = authSession.getSiteId();
        if (siteId == 0) {
            showCheckoutFailure();
            return;
        }
        // The breadcrumb context comes from the cart summary attributes, so the QR screen reports
        // under the same cart attributes as this screen.
        BreadcrumbContext breadcrumbContext = BreadcrumbAttributes.fromAttributeMap(AnalyticsEventsKt.buildCartSummaryAttributes(
                cart,
                posCheckoutViewModel.getValue().getCurrentUser().toInt(),
                locale
        ));
        String formattedAmount = numberFormat.format(amount);
        QrPaymentLaunchRequest request = QrPaymentLauncher.createFromCart(cart, formattedAmount, siteId, userSelectionInteractor.getUserId(), breadcrumbContext);
        if (request == null) {
            showCheckoutFailure();
            return;
        }
        Intent launchIntent = QrPaymentActivity.createIntent(this, request.getPayload(), request.getCartContext(), request.getCartBreadcrumbContext());
        qrPaymentLauncher.launch(launchIntent);
    }

    private void handleQrResult(ActivityResult result) {
        QrPaymentResult qrResult = QrPaymentResult.fromActivityResult(result.getResultCode(), result.getData());
        // Results that cannot be mapped to a QrPaymentResult are ignored.
        if (qrResult == null) return;

        Cart cart = posCache.getCart();
        int userId = posCheckoutViewModel.getValue().getCurrentUser().toInt();
        String paymentType = posCache.getPaymentType();

        // Success completes through onClientReady. Cancel and expiry reload the cart and notify
        // the user; failure shows the checkout failure dialog; an error shows a popup that leaves
        // the checkout.
        if (qrResult instanceof QrPaymentResult.Success) {
            PaymentEventTracker.trackPaymentCompleted(cart, region, userId, locale, paymentType);
            onClientReady();
        } else if (qrResult instanceof QrPaymentResult.Cancelled) {
            PaymentEventTracker.trackPaymentCancelled(cart, region, userId, locale, paymentType);
            reloadCart();
            Snackbar.make(contentView, R.string.payment_canceled, Snackbar.LENGTH_SHORT)
                    .addCallback(snackbarCallback)
                    .show();
        } else if (qrResult instanceof QrPaymentResult.Expired) {
            PaymentEventTracker.trackPaymentExpired(cart, region, userId, locale, paymentType);
            reloadCart();
            showQrExpired();
        } else if (qrResult instanceof QrPaymentResult.Failed) {
            String message = ((QrPaymentResult.Failed) qrResult).getMessage();
            // An empty failure message is replaced by the generic cart error text for display,
            // while the tracked raw message is null.
            String displayMessage = TextUtils.isEmpty(message) ? getString(R.string.generic_messsage_cart_error) : message;
            PaymentEventTracker.trackPaymentFailed(cart, region, userId, locale, paymentType, TextUtils.isEmpty(message) ? null : message, displayMessage);
            progressController.dismissProgressDialog();
            showCheckoutFailure();
            paymentInProgress = false;
        } else if (qrResult instanceof QrPaymentResult.Error) {
            String message = ((QrPaymentResult.Error) qrResult).getMessage();
            PaymentEventTracker.trackPaymentFailed(cart, region, userId, locale, paymentType, TextUtils.isEmpty(message) ? null : message, TextUtils.isEmpty(message) ? null : message);
            showQrError(message);
        }
    }

    private void showQrExpired() {
        new CustomAlertDialog().show(new AlertPopupModel.QrPaymentExpired(POSCheckoutActivity.this), null);
    }

    private void showQrError(String message) {
        // An empty message falls back to the generic error. Dismissing finishes with the
        // already-shown flag, so the caller does not show another failure.
        String body = TextUtils.isEmpty(message) ? getString(R.string.generic_error_message) : message;
        new CustomAlertDialog().show(new AlertPopupModel.ErrorPopup(POSCheckoutActivity.this, body), () -> onQrErrorDismissed());
    }

    private Unit onQrErrorDismissed() {
        finishWithResult(true);
        return Unit.INSTANCE;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes every argument under the keys restoreState reads, plus the cache and the pending
        // flag, so recreation rebuilds the same checkout.
        outState.putString(ARG_SERVICE, GsonHelper.toJson(serviceItem));
        if (productId != null) {
            outState.putLong(ARG_PRODUCT_ID, productId);
        }
        outState.putString(ARG_PACKAGE, GsonHelper.toJson(catalogPackage));
        outState.putString(ARG_CONTRACT, GsonHelper.toJson(cartPackage));
        outState.putSerializable(ARG_CLASS, classType);
        outState.putSerializable(ARG_APPOINTMENT, appointment);
        outState.putParcelable(ARG_ENROLLMENT, enrollment);

        outState.putBundle(POSCache.posCacheKey, posCache.toBundle());

        outState.putBoolean(UPLOADS_ONGOING_KEY, cartNeedsRefresh);
        outState.putString(ARG_REGION, region);
        // Saving means the activity may be recreated, so the following onDestroy must not abandon
        // the cart.
        shouldCleanupCart = false;
    }

    /**
     * @return The existing instance of the presenter
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Handed back through getLastCustomNonConfigurationInstance in the next onCreate.
        return presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindServiceFees(ServiceFee[] serviceFees) {
        // The view model splits the fees into a pair: the first list is taxed and the second
        // untaxed. Each non-empty list gets its own adapter and click handler.
        Pair serviceFeePair = posCheckoutViewModel.getValue().splitServiceFeesByTax(List.of(serviceFees));
        boolean serviceFeesWithTaxIsEmpty = ((List) serviceFeePair.getFirst()).isEmpty();
        totalsRowView.recyclerViewServiceFeeWithTax.setVisibility(serviceFeesWithTaxIsEmpty ? View.GONE : View.VISIBLE);
        if (!serviceFeesWithTaxIsEmpty) {
            totalsRowView.recyclerViewServiceFeeWithTax.setAdapter(new ServiceFeeAdapter((List) serviceFeePair.getFirst(),
                    serviceFee -> onServiceFeeWithTaxClick(serviceFee)));
        }
        boolean serviceFeesWithOutTaxIsEmpty = ((List) serviceFeePair.getSecond()).isEmpty();
        totalsRowView.recyclerViewServiceFeeWithOutTax.setVisibility(serviceFeesWithOutTaxIsEmpty ? View.GONE : View.VISIBLE);
        if (!serviceFeesWithOutTaxIsEmpty) {
            totalsRowView.recyclerViewServiceFeeWithOutTax.setAdapter(new ServiceFeeAdapter((List) serviceFeePair.getSecond(),
                    serviceFee -> onServiceFeeWithoutTaxClick(serviceFee)));
        }
    }

    private Unit onServiceFeeWithTaxClick(ServiceFee serviceFee) {
        return onItemClick(serviceFee);
    }

    private Unit onItemClick(ServiceFee serviceFee) {
        // The popup opens only when the fee has both a short and an extended description.
        if (serviceFee.getDescription() != null && serviceFee.getExtendedDescription() != null) {
            new CustomAlertDialog().show(new AlertPopupModel.ServiceFeePopup(POSCheckoutActivity.this, serviceFee.getDescription(), serviceFee.getExtendedDescription()), null);
        }
        return Unit.INSTANCE;
    }

    private Unit onServiceFeeWithoutTaxClick(ServiceFee serviceFee) {
        return onItemClick(serviceFee);
    }

    private void onScaRetry(String redirectUrl, DialogInterface dialogInterface, int which) {
        launchCustomTab(redirectUrl);
    }

    private void onScaCancel(DialogInterface dialogInterface, int which) {
        cancelCheckout();
    }

    private void launchGooglePay(String clientSecret, String publishableKey, String paymentIntentId) {
        // Set before launch, so onResume shows the loading message until the result handler clears
        // or keeps it.
        paymentInProgress = true;

        Intent intent = GooglePayActivity.Companion.createIntent(
                POSCheckoutActivity.this,
                new StripePaymentData(clientSecret, publishableKey, paymentIntentId, posCache.getSelectedPaymentMethod().getName(), POSPaymentUtils.isContractPurchase(posCache.getCart()))
        );
        googlePayLauncher.launch(intent);
    }

    private void launchStripeWebView(String clientSecret, String publishableKey, String paymentIntentId) {
        paymentInProgress = true;

        Intent intent = StripeWebViewActivity.Companion.createIntent(
                POSCheckoutActivity.this,
                new StripePaymentData(clientSecret, publishableKey, paymentIntentId, posCache.getSelectedPaymentMethod().getName(), POSPaymentUtils.isContractPurchase(posCache.getCart()))
        );
        webPayLauncher.launch(intent);
    }

    @Override
    public void onAllFinished() {
        // When PendingRequestTracker reports that all requests have finished, the cart is
        // reloaded.
        onCartUpdated();
    }

    @Override
    public void onError(VolleyError error) {
        // Tracker errors are handled as cart errors and offer the retry dialog.
        onCartError(error);
    }

    /**
     * If there is a last used payment method and the contract has none yet, use the last used method.
     */
    private boolean applyLastUsedContractPayment() {
        // Applies the saved method only to a contract purchase whose package has no method yet.
        // The same identifier is then written back to the preference.
        String lastUsedContractChoice = sharedPreferences.getString(getString(R.string.last_used_contract_payment_method), null);
        PaymentMethod contractPaymentMethod = POSPaymentUtils.findPaymentMethod(posCache.getPaymentConfiguration(), posCache.getPaymentMethods(), lastUsedContractChoice);
        if (cartPackage != null && contractPaymentMethod != null && cartPackage.getContractPaymentMethod() == null
                && POSPaymentUtils.isContractPurchase(posCache.getCart())) {
            cartPackage.setContractPaymentMethod(contractPaymentMethod);
            sharedPreferences.edit().putString(getString(R.string.last_used_contract_payment_method), cartPackage.getContractPaymentMethod().getUniqueIdentifier()).apply();
            return true;
        }
        return false;
    }

    /**
     * Handles the result of the free checkout request.
     */
    private Unit onFreeCheckoutResult(Boolean success) {
        // Success reloads the cart, which goes through onCartLoaded again; failure closes progress
        // and shows a generic toast.
        if (success) {
            onCartUpdated();
        } else {
            progressController.dismissProgressDialog();
            Toast.makeText(this, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }

    private Unit onFreeCheckoutConfirmed() {
        progressController.showProgressDialog();
        // Removes the promotion discounts from the cart for the selected identity.
        // onFreeCheckoutResult handles the outcome.
        posCheckoutViewModel.getValue().removePromotionDiscounts(posCache.getCart(), getSelectedIdentityUserId.currentUserId().getValue(),
                success -> onFreeCheckoutResult(success));
        return Unit.INSTANCE;
    }

    private void onCardAddedDismiss(DialogInterface dialog) {
        refreshAfterPaymentChange();
    }

    private void trackCheckoutOpen() {
        // Log if a checkout is pending
        MetricRecorder metricRecorder = MetricRecorder.INSTANCE;
        // Only the first metric still being measured is reported, in this order: open checkout,
        // change payment method, add gift card, add promo code.
        if (metricRecorder.isMeasuring(StandardMetrics.OPEN_CHECKOUT_REQUEST)) {
            presenter.trackCheckoutOpened(posCache, appointment != null,
                    enrollment != null);
        } else if (metricRecorder.isMeasuring(StandardMetrics.CHANGE_PAYMENT_METHOD)) {
            presenter.trackCheckoutEvent(StandardMetrics.CHANGE_PAYMENT_METHOD, appointment != null,
                    enrollment != null, true);
        } else if (metricRecorder.isMeasuring(StandardMetrics.ADD_GC)) {
            presenter.trackCheckoutEvent(StandardMetrics.ADD_GC, appointment != null,
                    enrollment != null, true);
        } else if (metricRecorder.isMeasuring(StandardMetrics.ADD_PROMO_CODE)) {
            presenter.trackCheckoutEvent(StandardMetrics.ADD_PROMO_CODE, appointment != null,
                    enrollment != null, true);
        }
    }

    private void bindItemHeader() {
        bookAndBuyHeader.setVisibility(hasBookingItem() ? View.VISIBLE : View.GONE);
        // The header is inflated once visibility is set, then filled from the first non-null
        // booking field.
        bookAndBuyHeader.inflate();
        if (classType != null) {
            bookAndBuyHeader.initWithClass(classType);
        } else if (appointment != null) {
            bookAndBuyHeader.initWithAppointment(appointment);
        } else if (enrollment != null) {
            bookAndBuyHeader.initWithEnrollment(enrollment);
        }
    }

    private void observeStripeConfiguration() {
        // The Stripe configuration arrives here after fetchStripeUIPaymentKey in startPayment
        // branch 7.
        posCheckoutViewModel.getValue().getStripeConfiguration().observe(this, configuration -> onStripeConfiguration(configuration));
    }

    private void onStripeConfiguration(StripeConfiguration configuration) {
        // Closes progress and stops the APM metric started in startPayment.
        progressController.dismissProgressDialog();
        MetricRecorder.INSTANCE.stopMetricMeasure(System.currentTimeMillis(), StandardMetrics.CHECKOUT_APM);

        // Gateway configurations open the PaymentSheet, web pay configurations open the Stripe web
        // view and Google Pay configurations open the Google Pay screen. Any other subtype does
        // nothing after the progress dialog closes.
        if (configuration instanceof StripeConfiguration.StripeGatewayConfiguration) {
            StripeConfiguration.StripeGatewayConfiguration gatewayConfig =
                    (StripeConfiguration.StripeGatewayConfiguration) configuration;
            paymentSheet.presentWithPaymentIntent(gatewayConfig.getStripeGatewayClientSecret(), gatewayConfig.getStripeConfiguration());
        } else if (configuration instanceof StripeConfiguration.WebPayConfiguration) {
            StripeConfiguration.WebPayConfiguration webPayConfig =
                    (StripeConfiguration.WebPayConfiguration) configuration;
            launchStripeWebView(
                    webPayConfig.getClientSecret(),
                    webPayConfig.getPublishableKey(),
                    webPayConfig.getPaymentIntentId()
            );
        } else if (configuration instanceof StripeConfiguration.GooglePayConfiguration) {
            StripeConfiguration.GooglePayConfiguration googlePayConfig =
                    (StripeConfiguration.GooglePayConfiguration) configuration;
            launchGooglePay(
                    googlePayConfig.getClientSecret(),
                    googlePayConfig.getPublishableKey(),
                    googlePayConfig.getPaymentIntentId()
            );
        }
    }

    private void showApmCanceled() {
        new CustomAlertDialog().show(new AlertPopupModel.StripePaymentFailure(POSCheckoutActivity.this), null);
    }

    private void onPaymentSheetResult(PaymentSheetResult paymentSheetResult) {
        // Set so the onResume after the sheet closes does not reload over this result.
        skipResumeCheck = true;
        String status;
        // Only a completed sheet submits the checkout as authorized. Every outcome is tracked with
        // the same feature-action attributes as the start event.
        if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            showProgress();
            startPayment(true);
            status = "completed";
        } else if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            status = "canceled";
        } else {
            status = "failed";
        }
        String regionCode = region == null ? "" : region;
        Analytics.ParamKey paramKey = Analytics.ParamKey.INSTANCE;
        AnalyticsEventsKt.trackFeatureAction(
                "Select third party payment method",
                "cart-checkout",
                regionCode,
                "cart",
                "select",
                status,
                Map.of(
                        AttributeKey.Key.SCREEN_NAME,
                        PaymentMethodUIData.Companion.getPaymentMethodUIData(posCache.getPaymentType()).getBreadcrumbScreenName(),
                        paramKey.isContractPurchase(),
                        Boolean.valueOf(POSPaymentUtils.isContractPurchase(posCache.getCart())),
                        paramKey.getPaymentMethods(), posCache.getPaymentType(),
                        paramKey.getServiceFeeMap(), CartStatusUtils.getServiceFeeMap(posCache.getCart()),
                        paramKey.getServiceFeeTotalAmount(), CartStatusUtils.getServiceFeeTotal(posCache.getCart())
                )
        );
    }

    private void onAuthenticationReturn(ActivityResult result) {
        // The flag is read on the next onResume.
        returnedFromAuthentication = true;
    }

    private void handleWebPayResult(ActivityResult result) {
        Intent data = result.getData();
        // RESULT_OK re-marks the payment as in progress and submits it as authorized.
        // RESULT_CANCELED covers both cancellation and failure, and any other code is ignored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Logger2.tag("Stripe_WebPayment_Logs").debug("Payment is successful. Proceeding with checkout.");
            paymentInProgress = true;
            showProgress();
            startPayment(true);
        } else if (result.getResultCode() == Activity.RESULT_CANCELED) {
            Logger2.tag("Stripe_WebPayment_Logs").debug("Payment Process Cancelled or Failed.");
            handleApmResult(result, data);
        }
    }

    private void handleApmResult(ActivityResult result, Intent data) {
        // Cancel the payment intent that was created for the APM flow
        cancelPaymentIntent(data);

        PaymentStatus status = result.getData() != null ?
                (PaymentStatus) result.getData().getParcelableExtra("extra_payment_status") : null;

        // Without a status extra, only the progress state is reset and no message is shown.
        if (status == null) {
            resetPaymentInProgress();
            return;
        }

        PaymentStatus.Status paymentStatus = status.getStatus();

        // Handle the status and display appropriate UI
        buyMessageText.setVisibility(View.GONE);

        // Failed and timed-out payments show red text naming the payment method, with a browser
        // message when the failure came from a missing browser. paymentFailed keeps that text
        // through one bindTotals.
        if (paymentStatus == PaymentStatus.Status.FAILED || paymentStatus == PaymentStatus.Status.TIMED_OUT) {
            paymentFailed = true;
            int messageResId;
            if (paymentStatus == PaymentStatus.Status.FAILED) {
                messageResId = (data != null && data.getBooleanExtra("is_browser_unavailable", false))
                        ? R.string.browser_unavailable_message
                        : R.string.apm_checkout_failed;
            } else {
                messageResId = R.string.apm_checkout_timed_out;
            }
            buySubMessageText.setText(getString(messageResId, posCache.getSelectedPaymentMethod().getName()));
            buySubMessageText.setTextColor(getResources().getColor(R.color.substituteRed, null));
            buySubMessageText.setVisibility(View.VISIBLE);
        } else if (paymentStatus == PaymentStatus.Status.CANCELED) {
            showApmCanceled();
        }
        resetPaymentInProgress();
    }

    private void cancelPaymentIntent(Intent data) {
        // Only a non-null payment_intent_id extra is cancelled through the view model.
        if (data != null && data.hasExtra("payment_intent_id")) {
            String paymentIntentId = data.getStringExtra("payment_intent_id");
            if (paymentIntentId != null) {
                posCheckoutViewModel.getValue().cancelPaymentIntent(paymentIntentId);
                Logger2.tag("Stripe_WebPayment_Logs").debug("Payment intent cancelled: %s", paymentIntentId);
            }
        }
    }

    private void resetPaymentInProgress() {
        // Clearing the flag lets the next onResume resume the checkout normally.
        paymentInProgress = false;
        progressController.dismissProgressDialog();
    }

    private void resumeCheckout() {
        // While a request is pending, progress is shown unless the card-added dialog is on screen,
        // and nothing is rebound.
        if (cartNeedsRefresh) {
            if (cardAddedDialog != null && !cardAddedDialog.isAdded()) {
                showProgress();
            }
            return;
        }

        // With no cart yet, loading starts from the payment configuration; with a cached cart, the
        // sections are rebound directly.
        if (posCache.getCart() == null) {
            showProgress();
            presenter.loadPaymentConfiguration();
            return;
        }
        trackCheckoutOpen();
        bindAllSections();
    }

    private void bindAllSections() {
        // Binding is the end of a cart request, so the pending flag is cleared and the progress
        // dialog closed first.
        cartNeedsRefresh = false;
        progressController.dismissProgressDialog();

        // Sections are bound in order: promo, gift card, credit, summary, contract fee text,
        // payment method, then totals. bindTotals uses state set by the earlier sections.
        bindPromoSection();
        bindGiftCardSection();
        bindAccountBalance();
        bindCartSummary();
        if (DevelopmentFlags.ENABLE_SERVICE_FEE_LOGIC.isEnabled() && posCache.getCart() != null && posCache.getPaymentConfiguration() != null) {
            contractSummaryView.setContractRecurringSubText(posCache.getCart().getServiceFees(), posCache.getPaymentConfiguration());
        }
        bindPaymentMethodSection();
        bindTotals();

        // Refreshes addCardDialog so it matches the current contract state.
        showAddCardDialog();
        // The cart event is logged only on the first bind for this activity instance.
        if (!cartLoaded) {
            posCheckoutViewModel.getValue().logCartEvent(posCache.getCart(), region);
            cartLoaded = true;
        }
    }

    private void captureScreenshotAndUpload() {
        Application app = Application.requireApplication();
        String siteId = app.getCredentialsManager().getCredentials().getSiteId();

        // Captures only with a site id, a contract package, a content view and a current user. The
        // status is logged as started before capture and as failed if anything throws.
        if (siteId != null && cartPackage != null && contentView != null && posCheckoutViewModel.getValue().getCurrentUser() != null) {
            try {
                posCheckoutViewModel.getValue().logFtcStatus(FTCBreadCrumbStatus.STARTED, posCheckoutViewModel.getValue().getCurrentUser().toInt(), posCache.getCart().getId(), Integer.parseInt(cartPackage.getCatalogPackage().getId()), siteId, null);

                // Captures the scroll view's full content together with the toolbar and footer.
                // The finished bitmap is passed to uploadFtcScreenshot with the site id.
                ScreenshotUtil.INSTANCE.captureScrollableScreen(
                        contentView,
                        (ScrollView) findViewById(R.id.scroll_view),
                        findViewById(R.id.compose_toolbar),
                        findViewById(R.id.layout_footer),
                        bitmap -> uploadFtcScreenshot(siteId, bitmap)
                );
            } catch (Exception e) {
                posCheckoutViewModel.getValue().logFtcStatus(FTCBreadCrumbStatus.FAILED, posCheckoutViewModel.getValue().getCurrentUser().toInt(), posCache.getCart().getId(), Integer.parseInt(cartPackage.getCatalogPackage().getId()), siteId, e);
                Logger2.tag("FTCAuditLogs").error("error in captureScreenshotAndUpload function + %s", e.getMessage());
            }
        }
    }

    private Unit uploadFtcScreenshot(String siteId, Bitmap bitmap) {
        Logger2.tag("FTCAuditLogs").info("uploadFtcScreenshot called in QuickBookDialog");
        // Queues the bitmap for this cart, package and user with the cart screen as source, then
        // logs completion.
        screenshotManager.getValue().addScreenshotForCart(
                bitmap,
                this,
                siteId,
                String.valueOf(cartPackage.getCatalogPackage().getId()),
                posCache.getCart().getId(),
                String.valueOf(posCheckoutViewModel.getValue().getCurrentUser().toInt()),
                FTCScreenShotSource.CART_SCREEN
        );
        posCheckoutViewModel.getValue().logFtcStatus(FTCBreadCrumbStatus.COMPLETED, posCheckoutViewModel.getValue().getCurrentUser().toInt(), posCache.getCart().getId(), Integer.parseInt(cartPackage.getCatalogPackage().getId()), siteId, null);
        return Unit.INSTANCE;
    }
}
