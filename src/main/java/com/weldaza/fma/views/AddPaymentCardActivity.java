/*
 * Collects a new payment card in two steps that share one container: a card form, then a
 * billing-address form, swapped in and out by showCardForm and showBillingForm. The Next button
 * runs card validation and the optional accepted-scheme check before switching to billing. Save
 * runs billing validation, builds a ConnectCreditCardPaymentAddRequest and uploads it through the
 * view model, then returns the card's last four digits as the activity result. Typed values,
 * spinner positions and which form is showing are copied to fields and saved to the Bundle, and
 * the presenter is kept as the non-configuration instance so country loading survives rotation.
 * Breadcrumb events for start, completion and failure are recorded at each step.
 */
package com.weldaza.fma.views;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.weldaza.fma.feature.authentication.domain.IdentityUserId;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;
import androidx.core.content.res.ResourcesCompat;

import breadcrumbs.AttributeKey;

import com.weldaza.fma.Application;
import com.weldaza.fma.core.functional.ApiResult.ApiResultError;
import com.weldaza.fma.core.functional.ApiResult.ApiResultSuccess;
import com.weldaza.fma.feature.buy.AddPaymentCardViewModel;
import com.weldaza.fma.feature.buy.CartBreadcrumbs;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.fma.util.CalendarHelper;
import com.weldaza.fma.util.CardFieldUtils;
import com.weldaza.fma.util.DialogFactory;
import com.weldaza.fma.util.KeyboardUtils;
import com.weldaza.yogasenses.R;
import com.google.android.material.textfield.TextInputLayout;
import com.galrelor.android.api.sales.model.payments.Address;
import com.galrelor.android.api.sales.model.payments.BillingInfo;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.PaymentMethod;
import com.galrelor.android.api.sales.model.pos.ConnectCreditCardPaymentAddRequest;
import org.apache.commons.lang3.time.FastDateFormat;
import com.galrelor.connect.utils.POSPaymentUtils;
import com.galrelor.domain.WorldRegionCountry;
import com.galrelor.domain.WorldRegionProvince;

import app.analytics.BreadcrumbAttributes;
import app.analytics.BreadcrumbContext;

import app.api.ClassRepository;

import checkout.PosCheckoutPresenter;

import pos.util.CardUtils;

import dialogs.ConfirmationDialog;

import json.GsonHelper;

import logging.Logger2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;
import kotlin.Unit;

import toolbars.TopBarJvmKt;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

/**
 * Activity to collect and submit payment card information for new card entry,
 * followed by the billing address.
 */
public class AddPaymentCardActivity extends BmaAppCompatActivity implements PosCheckoutPresenter.ClassListListener {
    /**
     * Formats the picker result as month without padding and four-digit year, e.g. April 2027
     * becomes "4/2027", which parseExpiration later accepts because its year part has four digits.
     */
    public static final FastDateFormat EXPIRATION_FORMAT = FastDateFormat.getInstance("M/yyyy");
    private static final String TAG = AddPaymentCardActivity.class.getCanonicalName();
    /**
     * Every saved-state key is prefixed with the class's canonical name, so keys from different
     * screens in the same Bundle cannot collide.
     */
    private static final String FULL_NAME_KEY = TAG + ".SIS_FULL_NAME";
    private static final String CREDIT_CARD_KEY = TAG + ".SIS_CREDIT_CARD";
    private static final String EXPIRATION_KEY = TAG + ".SIS_EXPIRATION_DATE";
    private static final String STORE_CARD_KEY = TAG + ".SIS_STORE_CARD_CHECKED";
    private static final String COUNTRY_KEY = TAG + ".SIS_COUNTRY";
    private static final String ADDRESS_KEY = TAG + ".SIS_ADDRESS";
    private static final String CITY_KEY = TAG + ".SIS_CITY";
    private static final String STATE_KEY = TAG + ".SIS_STATE";
    private static final String ZIP_KEY = TAG + ".SIS_ZIP";
    private static final String IN_BILLING_KEY = TAG + ".SIS_IN_BILLING_INFO";
    private static final String BREADCRUMB_REGION_KEY = TAG + ".SIS_BREADCRUMB_REGION";
    /**
     * Both dependencies are resolved lazily through Koin; getValue() on first use creates or
     * fetches the instance, and the view model is scoped to this activity.
     */
    private final Lazy<GetCurrentUserId> accountInteractorLazy = KoinJavaComponent.inject(GetCurrentUserId.class);
    private final Lazy<AddPaymentCardViewModel> viewModelLazy = ViewModelCompat.viewModel(this, AddPaymentCardViewModel.class);
    private String nameText;
    private String cardNumberText;
    private String expirationText;
    private String addressText;
    private String cityText;
    private String zipText;
    private String stateCode;
    /**
     * Detected scheme name of the entered card, or null when detection returns an empty name;
     * reset to null each time the card form is shown so it is detected again.
     */
    private String cardScheme;
    private String countryCode;
    /**
     * True only when the view model reports a synced card and the card is not being uploaded to
     * the subscriber; controls the save-card checkbox and which disclaimer text appears.
     */
    private boolean saveCardVisible;
    private boolean uploadToSubscriber;
    /**
     * Boxed so null can mean no spinner position has been saved or restored yet; 0 would be the
     * placeholder row.
     */
    private Integer countryIndex;
    private Integer stateIndex;
    private String[] acceptedCards;
    /**
     * Starts as true, and is written to and read from saved state only.
     */
    private boolean storeCardChecked = true;
    private ViewGroup containerView;
    private ViewGroup cardView;
    private ViewGroup billingView;
    private EditText nameEdit;
    private EditText cardNumberEdit;
    private TextInputLayout nameLayout;
    private TextInputLayout cardNumberLayout;
    private TextInputLayout expirationLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout cityLayout;
    private TextInputLayout zipLayout;
    private EditText expirationEdit;
    private EditText addressEdit;
    private EditText cityEdit;
    private EditText zipEdit;
    private TextView submitButton;
    private AlertDialogHelper paymentHelper;
    /**
     * Shared by the date picker callback and the expiration formatter; onCreate moves it to the
     * start of the day.
     */
    private Calendar calendarInstance = Calendar.getInstance();
    /**
     * Starting values come straight from Calendar, where MONTH is 0-based; parseExpiration and
     * onExpirationDateSet later overwrite them with 1-based months.
     */
    private int expirationMonthValue = calendarInstance.get(Calendar.MONTH);
    private int expirationYearValue = calendarInstance.get(Calendar.YEAR);
    private CheckBox saveCardCheckBox;
    /**
     * True while the billing form is in the container; decides what Back does, which form onCreate
     * shows after a restore, and whether address fields are validated and sent.
     */
    private boolean billingShowing = false;
    private LayoutInflater layoutInflater;
    private int studioId;
    private boolean cardStored;
    /**
     * Retained through onRetainCustomNonConfigurationInstance so a country load started before
     * rotation is not lost.
     */
    private PosCheckoutPresenter presenter;
    /**
     * Countries backing the country spinner, offset by one because spinner position 0 is a
     * placeholder row.
     */
    private List<WorldRegionCountry> countries;
    private ArrayAdapter<String> countryAdapter;
    private Spinner countrySpinner;
    /**
     * Provinces of the chosen country, in spinner order after the placeholder; an empty list means
     * the country needs no state and "00" is sent instead.
     */
    private List<WorldRegionProvince> provinces;
    private ArrayAdapter<String> provinceAdapter;
    private Spinner stateSpinner;
    /**
     * Icon passed to TextView.setError on the state spinner; TextView requires such a drawable to
     * have bounds, which onCreate sets.
     */
    private Drawable hazardDrawable;
    private String appRegion;
    /**
     * Breadcrumb attributes copied from the caller's BreadcrumbContext, or null when none was
     * passed; sent along with every breadcrumb this screen records.
     */
    private Map<AttributeKey, Object> eventParams;

    /**
     * Same as createIntentWithBreadcrumb with no app region and no breadcrumb context.
     */
    public static Intent createIntent(Context context, PaymentConfiguration paymentConfiguration, Boolean uploadToSubscriber) {
        return createIntentWithBreadcrumb(context, paymentConfiguration, uploadToSubscriber, null, null);
    }

    /**
     * Builds the launch intent. Accepted card types come from the configuration's credit card
     * rules, or stay null when either is missing, which later skips the scheme check.
     */
    public static Intent createIntentWithBreadcrumb(Context context, PaymentConfiguration paymentConfiguration, Boolean uploadToSubscriber, String appRegion, BreadcrumbContext cartBreadcrumbs) {
        String[] paymentOptions = null;
        if (paymentConfiguration != null && paymentConfiguration.getCreditCardRules() != null)
            paymentOptions = paymentConfiguration.getCreditCardRules().getCreditCardTypesAccepted();
        Intent intent = new Intent(context, AddPaymentCardActivity.class).putExtra("ACCEPTED_CARDS", paymentOptions);
        // With a configuration, the upload flag is the negation of POSPaymentUtils.hasCreditCard
        // over its payment methods, and the caller's uploadToSubscriber argument is ignored;
        // without one, the argument is used.
        if (paymentConfiguration != null)
            intent.putExtra("UPLOAD_TO_SUBSCRIBER",
                    !POSPaymentUtils.hasCreditCard(paymentConfiguration.getPaymentMethods()));
        else intent.putExtra("UPLOAD_TO_SUBSCRIBER", uploadToSubscriber);
        // Optional extras are only added when present, so onCreate reads null for them otherwise.
        if (appRegion != null) {
            intent.putExtra("ADD_CARD_BREADCRUMB_APP_REGION", appRegion);
        }
        if (cartBreadcrumbs != null) {
            intent.putExtra("AddPaymentCardActivity.ARG_CART_BREADCRUMB", cartBreadcrumbs);
        }
        return intent;
    }

    /**
     * Returns Unit.INSTANCE so the method can be passed as a Kotlin function reference to the
     * Compose toolbar's close action.
     */
    private Unit closeScreen() {
        finish();
        return Unit.INSTANCE;
    }

    /**
     * Restores field values from saved state; does nothing on first launch, when the Bundle is
     * null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            nameText = savedInstanceState.getString(FULL_NAME_KEY);
            cardNumberText = savedInstanceState.getString(CREDIT_CARD_KEY);
            expirationText = savedInstanceState.getString(EXPIRATION_KEY);
            storeCardChecked = savedInstanceState.getBoolean(STORE_CARD_KEY);
            // The indices are read only if their keys exist, because getInt would return 0 for a
            // missing key and 0 is the placeholder row, not "nothing saved".
            if (savedInstanceState.containsKey(COUNTRY_KEY)) {
                countryIndex = savedInstanceState.getInt(COUNTRY_KEY);
            }
            addressText = savedInstanceState.getString(ADDRESS_KEY);
            cityText = savedInstanceState.getString(CITY_KEY);
            zipText = savedInstanceState.getString(ZIP_KEY);
            if (savedInstanceState.containsKey(STATE_KEY)) {
                stateIndex = savedInstanceState.getInt(STATE_KEY);
            }
            // These two values are also restored, but onCreate reads the intent afterwards:
            // uploadToSubscriber is always replaced and acceptedCards is replaced whenever the
            // intent carries the extra.
            uploadToSubscriber = savedInstanceState.getBoolean("UPLOAD_TO_SUBSCRIBER", false);
            acceptedCards = savedInstanceState.getStringArray("ACCEPTED_CARDS");
            billingShowing = savedInstanceState.getBoolean(IN_BILLING_KEY);
            appRegion = savedInstanceState.getString(BREADCRUMB_REGION_KEY);
        }

    }

    // region Click handlers

    private void onSaveClicked(View view) {
        submitBilling();
    }

    /**
     * Disables the field and cycles its focus; the field stays disabled until onExpirationDateSet
     * or onExpirationDialogDismissed enables it again.
     */
    private void onExpirationClicked(View view) {
        expirationEdit.setEnabled(false);
        expirationEdit.clearFocus();
        expirationEdit.requestFocus();
    }

    /**
     * Gaining focus opens the date picker instead of the keyboard; the field is disabled while the
     * picker is up so it cannot be typed into.
     */
    private void onExpirationFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            expirationEdit.setEnabled(false);
            KeyboardUtils.hideKeyboard(getBaseContext(), view);
            expirationEdit.requestFocus();
            showExpirationPicker();
        }
    }

    /**
     * The dialog's content depends on saveCardVisible, matching the disclaimer text chosen in
     * initCardViews.
     */
    private void onDisclaimerClicked(View view) {
        DialogFactory.getAddCardInfoDialog(getSupportFragmentManager(), "AddACardInfoDialog", saveCardVisible)
                .showIn(getSupportFragmentManager());
    }

    private void onNextClicked(View view) {
        onSubmitCard();
    }

    // endregion

    private void finishCardEntry() {
        // Focus is cleared first so the keyboard-hiding call below acts on whatever view still
        // holds focus at window level.
        nameEdit.clearFocus();
        cardNumberEdit.clearFocus();
        KeyboardUtils.hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());

        // Runs card validation again; only when it passes is the scheme resolved and the billing
        // form shown.
        List<String> errors = validateCard();
        if (errors.isEmpty()) {
            // cardScheme is already set when checkCardScheme ran; it is still null on the path
            // where no accepted-card list exists, so it is detected here.
            if (cardScheme == null) {
                String scheme = CardUtils.detectCardTypeName(getCardNumber(), false);
                cardScheme = scheme.isEmpty() ? null : scheme;
            }
            // The card step is recorded as completed before the billing form's own start event,
            // which showBillingForm records.
            CartBreadcrumbs.recordScaResult("completed", eventParams, cardScheme, null, appRegion);
            showBillingForm();
        }
    }

    private void onExpirationDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Stores the chosen date so the formatter below turns, for example, year 2027 and month 3
        // into "4/2027".
        calendarInstance.set(year, month, dayOfMonth);
        expirationEdit.setEnabled(true);
        expirationEdit.setText(EXPIRATION_FORMAT.format(calendarInstance));
        // DatePicker months are 0-based, so picking April gives month = 3 and stores 4.
        expirationMonthValue = month + 1;
        // Setting the text also triggers the expiration TextWatcher, which parses the same values
        // back through parseExpiration.
        expirationYearValue = year;
    }

    private void onExpirationDialogDismissed(DialogInterface dialog) {
        // Re-enables the field when the picker closes without a date, undoing the disable done
        // when it opened.
        expirationEdit.setEnabled(true);
    }

    private void submitBilling() {
        // A "started" event is recorded on every Save tap, followed by either the upload or a
        // "failed" event listing the validation codes.
        CartBreadcrumbs.recordAddCardResult("started", eventParams, cardScheme, null, null, appRegion);
        final List<String> errors = validateBilling();
        if (errors.isEmpty()) {
            sendPaymentRequest();
        } else {
            CartBreadcrumbs.recordAddCardResult("failed", eventParams, cardScheme, errors, null, appRegion);
        }
    }

    /**
     * The submit button stays disabled while the upload runs, so a second tap cannot start a
     * second request; hideProgress turns it back on for both success and error.
     */
    private void showProgress() {
        setLoading(true);
        submitButton.setEnabled(false);
    }

    private void hideProgress() {
        setLoading(false);
        submitButton.setEnabled(true);
    }

    @Override
    public void finish() {
        // Hides the keyboard for whichever view holds focus before every finish, including the
        // Back and close paths.
        KeyboardUtils
                .hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());
        super.finish();
    }

    /**
     * Copies current widget values into the fields; each widget is checked for null because
     * onCreate can finish early, before any views are created.
     */
    private void saveFieldValues() {
        if (nameEdit != null) {
            nameText = nameEdit.getText().toString();
        }
        if (cardNumberEdit != null) {
            cardNumberText = cardNumberEdit.getText().toString();
        }
        if (expirationEdit != null) {
            expirationText = expirationEdit.getText().toString();
        }
        if (countrySpinner != null) {
            countryIndex = countrySpinner.getSelectedItemPosition();
        }
        if (addressEdit != null) {
            addressText = addressEdit.getText().toString();
        }
        if (cityEdit != null) {
            cityText = cityEdit.getText().toString();
        }
        if (zipEdit != null) {
            zipText = zipEdit.getText().toString();
        }
        if (stateSpinner != null) {
            stateIndex = stateSpinner.getSelectedItemPosition();
        }
    }

    /**
     * The progress dialog helper is created on first use by getPaymentHelper.
     */
    private void setLoading(boolean loading) {
        if (loading) {
            getPaymentHelper().showProgressDialog();
        } else {
            getPaymentHelper().dismissProgressDialog();
        }
    }

    @Override
    public void onCountriesError(Exception e) {
        // A failed country load only logs and shows a toast; the spinner keeps its previous rows.
        Logger2.tag("AddPaymentCardActivity").error(e, "onCountryListFetchFailure: ");
        Toast.makeText(getApplicationContext(),
                getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCountriesLoaded(List<WorldRegionCountry> classList, int selectedIndex) {
        List<String> countries = new ArrayList<>();
        countries.add(getResources().getString(R.string.country_placeholder));
        this.countries = classList;
        for (WorldRegionCountry country : classList)
            countries.add(country.toString());
        countryAdapter.clear();
        countryAdapter.addAll(countries);
        countryAdapter.notifyDataSetChanged();

        // selectedIndex is an index into the country list, so 1 is added for the placeholder row;
        // with an empty list the selection is left unchanged.
        if (this.countries != null && this.countries.size() > 0)
            countrySpinner.setSelection(selectedIndex + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: saved state is restored before the intent is read, so a saved
        // breadcrumb region takes precedence over the intent's.
        super.onCreate(savedInstanceState);
        CalendarHelper.setToStartOfDay(calendarInstance);

        restoreState(savedInstanceState);

        // check if coming from calling activity
        if (appRegion == null) {
            appRegion = getIntent().getStringExtra("ADD_CARD_BREADCRUMB_APP_REGION");
        }
        BreadcrumbContext cartBreadcrumbs = IntentCompat.getParcelableExtra(getIntent(), "AddPaymentCardActivity.ARG_CART_BREADCRUMB", BreadcrumbContext.class);
        if (cartBreadcrumbs != null) {
            eventParams = new HashMap<>(BreadcrumbAttributes.toAttributeMap(cartBreadcrumbs));
        } else {
            eventParams = null;
        }

        // Reuses the presenter kept across a configuration change and creates one only on a fresh
        // start.
        presenter = (PosCheckoutPresenter) getLastCustomNonConfigurationInstance();
        if (presenter == null) presenter = new PosCheckoutPresenter();

        layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        setContentView(R.layout.activity_add_payment_card);
        containerView = (ViewGroup) findViewById(R.id.main_view);
        // LayoutTransition animates the swap between the card and billing views, which are removed
        // and added in this container.
        containerView.setLayoutTransition(new LayoutTransition());

        hazardDrawable = ContextCompat.getDrawable(this, R.drawable.hazard);
        hazardDrawable.setBounds(0, 0, hazardDrawable.getIntrinsicWidth(), hazardDrawable.getIntrinsicHeight());

        Application app = Application.requireApplication();
        // Without a current gym the screen closes immediately; every view setup below is skipped,
        // so later callbacks must not assume views exist.
        if (app.getCurrentGym() == null) {
            finish();
            return;
        }
        studioId = app.getCurrentGym().getStudioId();
        uploadToSubscriber = getIntent().getBooleanExtra("UPLOAD_TO_SUBSCRIBER",
                false);
        if (getIntent().hasExtra("ACCEPTED_CARDS"))
            acceptedCards = getIntent().getStringArrayExtra("ACCEPTED_CARDS");
        // cardStored is read once here and reused both for checkbox visibility and for the
        // IS_STORED result extra.
        cardStored = viewModelLazy.getValue().getSyncCard();

        saveCardVisible = cardStored && !uploadToSubscriber;

        // Toolbar
        ComposeView toolbar = findViewById(R.id.compose_toolbar);
        String title = getString(R.string.please_add_payment_method);
        // The toolbar's close action calls closeScreen, which finishes the activity whichever form
        // is showing.
        TopBarJvmKt.setTopBarWithActionTextContentJvm(toolbar, title, this::closeScreen, null, null);

        // Back goes from the billing form to the card form, otherwise closes the screen
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back from the billing form returns to the card form, keeping entered values
                // because the same views are re-added; from the card form it closes the screen.
                KeyboardUtils.hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());
                containerView.removeAllViews();
                if (billingShowing) {
                    showCardForm();
                } else {
                    finish();
                }
            }
        });

        // Card views must be created first: initCardViews adds its view to the container before
        // looking up children with the activity's findViewById, while billing views are looked up
        // inside their own detached view.
        initCardViews();
        initBillingViews();
        if (billingShowing) {
            showBillingForm();
        } else {
            showCardForm();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity is registered as the presenter's listener only from onResume until onStop.
        presenter.setClassListListener(this);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return presenter;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Widget values are copied into fields first; the two spinner indices are written only
        // when non-null so restoreState can tell "not chosen" from position 0.
        super.onSaveInstanceState(outState);
        saveFieldValues();
        outState.putString(FULL_NAME_KEY, nameText);
        outState.putString(CREDIT_CARD_KEY, cardNumberText);
        outState.putString(EXPIRATION_KEY, expirationText);
        outState.putBoolean(STORE_CARD_KEY, storeCardChecked);
        if (countryIndex != null) {
            outState.putInt(COUNTRY_KEY, countryIndex);
        }
        outState.putString(ADDRESS_KEY, addressText);
        outState.putString(CITY_KEY, cityText);
        outState.putString(ZIP_KEY, zipText);
        if (stateIndex != null) {
            outState.putInt(STATE_KEY, stateIndex);
        }
        outState.putBoolean(IN_BILLING_KEY, billingShowing);
        outState.putBoolean("UPLOAD_TO_SUBSCRIBER", uploadToSubscriber);
        outState.putStringArray("ACCEPTED_CARDS", acceptedCards);
        outState.putString(BREADCRUMB_REGION_KEY, appRegion);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.setClassListListener(null);
    }

    /**
     * Puts back any restored address and clears the field's error as soon as the text changes;
     * bindCityField and bindZipField do the same for their fields.
     */
    private void bindAddressField() {
        addressEdit.setText(addressText);
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                addressLayout.setErrorEnabled(false);
            }
        });
    }

    private void bindCityField() {
        cityEdit.setText(cityText);
        cityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cityLayout.setErrorEnabled(false);
            }
        });
    }

    /**
     * Uses the repository's cached countries when available; when the cache is empty it shows a
     * single loading row and asks the presenter to load, and onCountriesLoaded later replaces the
     * rows.
     */
    private void setupCountrySpinner() {
        List<String> countryList = new ArrayList<>();
        countries = ClassRepository.getInstance().getCountries();
        if (countries.isEmpty()) {
            presenter.loadClasses();
            countryList.add(getResources().getString(R.string.progress_dialog_loading_message));
        } else {
            countryList.add(getResources().getString(R.string.country_placeholder));
            for (WorldRegionCountry country : countries) {
                countryList.add(country.toString());
            }
        }
        countryAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_closed_light_black_thin, countryList) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Position 0 is the placeholder, shown in the closed spinner but given a
                // zero-height hidden view in the dropdown so it cannot be picked from the list.
                return position == 0 ? createHiddenView() : createDropdownItemView(countryList.get(position));
            }
        };
        countryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);
        countrySpinner.setAdapter(countryAdapter);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a different country than the saved one clears the saved province index,
                // so a restored state position is not applied to another country's provinces.
                if (countryIndex != null && position != countryIndex) {
                    stateIndex = null;
                }
                // view is null when the spinner has no row view, and position 0 is the
                // placeholder; in both cases no country code is set and no provinces load.
                // Position 3, for example, selects countries.get(2).
                if (view != null && position != 0) {
                    WorldRegionCountry country = countries.get(position - 1);
                    countryCode = country.getCode();
                    loadProvinces(country);
                    final TextView tv = (TextView) view;
                    tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_1, null));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Without a saved index, the repository's default country index plus one for the
        // placeholder is selected; the selection listener then loads that country's provinces.
        countrySpinner.setSelection(countryIndex == null ?
                ClassRepository.getDefaultCountryIndex(countries) + 1 : countryIndex);
    }

    /**
     * Starts the state spinner with only the placeholder row; loadProvinces fills it once a
     * country is chosen, which is why this runs before setupCountrySpinner in initBillingViews.
     */
    private void setupStateSpinner() {
        List<String> states = new ArrayList<>();
        provinces = new ArrayList<>();
        states.add(getResources().getString(R.string.stateprovince_placeholder));
        for (WorldRegionProvince province : provinces) {
            states.add(province.getName());
        }
        provinceAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_closed_light_black_thin, states) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {
                // Hides the placeholder in the dropdown the same way the country spinner does.
                return position == 0 ? createHiddenView() : createDropdownItemView(states.get(position));
            }
        };
        provinceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_light_black_thin);
        stateSpinner.setAdapter(provinceAdapter);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // provinces.get(position - 1) skips the placeholder; position 2, for example,
                // takes the second province's code.
                if (view != null && position != 0) {
                    stateCode = provinces.get(position - 1).getCode();
                    final TextView tv = (TextView) view;
                    tv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black_1, null));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void bindZipField() {
        zipEdit.setText(zipText);
        zipEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                zipLayout.setErrorEnabled(false);
            }
        });
    }

    /**
     * The billing view is inflated without being attached; showBillingForm adds it to the
     * container later, so its children are found through billingView itself.
     */
    private void initBillingViews() {
        billingView = (ViewGroup) layoutInflater.inflate(R.layout.add_new_billing_info_view,
                containerView, false);
        countrySpinner = (Spinner) billingView.findViewById(R.id.country_spinner);
        addressLayout = (TextInputLayout) billingView.findViewById(R.id.address_view);
        addressEdit = (EditText) billingView.findViewById(R.id.address_edit_text);
        cityLayout = (TextInputLayout) billingView.findViewById(R.id.city_view);
        cityEdit = (EditText) billingView.findViewById(R.id.city_edit_text);
        zipLayout = (TextInputLayout) billingView.findViewById(R.id.zip_view);
        zipEdit = (EditText) billingView.findViewById(R.id.zip_edit_text);
        stateSpinner = (Spinner) billingView.findViewById(R.id.state_spinner);
        submitButton = billingView.findViewById(R.id.save_button);

        setupStateSpinner();
        setupCountrySpinner();
        bindAddressField();
        bindCityField();
        bindZipField();

        submitButton.setOnClickListener(this::onSaveClicked);
    }

    //region Card view

    private void initCardViews() {
        // Inflated against the container for layout parameters, then added right away so the
        // activity-level findViewById calls below can find its children.
        cardView = (ViewGroup) layoutInflater.inflate(R.layout.add_payment_card_view,
                containerView, false);
        containerView.addView(cardView);

        nameLayout = (TextInputLayout) findViewById(R.id.full_name_layout);
        nameEdit = (EditText) findViewById(R.id.full_name_edit_text);
        cardNumberLayout = (TextInputLayout) findViewById(R.id.credit_card_layout);
        cardNumberEdit = (EditText) findViewById(R.id.credit_card_edit_text);
        expirationLayout = (TextInputLayout) findViewById(R.id.add_card_expiration_et_layout);
        expirationEdit = (EditText) findViewById(R.id.add_card_expiration_et);
        saveCardCheckBox = (CheckBox) findViewById(R.id.save_card);
        TextView disclaimer = (TextView) findViewById(R.id.add_a_card_disclaimer);
        Button nextButton = (Button) findViewById(R.id.next_button);

        nameEdit.setText(nameText);
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                nameLayout.setErrorEnabled(false);
            }
        });

        cardNumberEdit.setText(cardNumberText);
        // CardFieldUtils reformats the number as it is typed; getCardNumber strips spaces before
        // any card check or request.
        CardFieldUtils.addCardFormatting(cardNumberEdit);
        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cardNumberLayout.setErrorEnabled(false);
            }
        });

        expirationEdit.setText(expirationText);

        expirationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                expirationLayout.setErrorEnabled(false);
                // Each edit, including restored text and text set by the picker, updates the month
                // and year values used in the upload request.
                parseExpiration(editable.toString());
            }
        });

        expirationEdit.setOnClickListener(AddPaymentCardActivity.this::onExpirationClicked);
        expirationEdit.setOnFocusChangeListener((v, hasFocus) ->
                AddPaymentCardActivity.this.onExpirationFocusChanged(v, hasFocus));

        // The save-card checkbox and the matching disclaimer text only appear when saveCardVisible
        // is true.
        saveCardCheckBox.setVisibility(saveCardVisible ? View.VISIBLE : View.GONE);
        disclaimer.setText(saveCardVisible ? R.string.save_card_checkbox_title : R.string.add_a_credit_card_disclaimer);
        disclaimer.setOnClickListener(AddPaymentCardActivity.this::onDisclaimerClicked);

        nextButton.setOnClickListener(AddPaymentCardActivity.this::onNextClicked);
    }

    /**
     * The helper's date picker reports a chosen date to onExpirationDateSet and a dismissal to
     * onExpirationDialogDismissed, which both re-enable the field.
     */
    private void showExpirationPicker() {
        getPaymentHelper().showDefaultDatePicker(R.string.expiration_date,
                AddPaymentCardActivity.this::onExpirationDateSet, AddPaymentCardActivity.this::onExpirationDialogDismissed);
    }

    private void showCardForm() {
        cardScheme = null; //make sure we always recalculate card type when we come back to this screen
        // Swaps the billing view out for the card view and records the start of the card step.
        KeyboardUtils.hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());
        containerView.removeAllViews();
        containerView.addView(cardView);
        billingShowing = false;
        CartBreadcrumbs.recordScaStart(eventParams, appRegion);
    }

    /**
     * Swaps the card view out for the billing view; billingShowing becomes true, so Back returns
     * to the card form and validateBilling checks the address fields.
     */
    private void showBillingForm() {
        KeyboardUtils.hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());
        containerView.removeAllViews();
        containerView.addView(billingView);
        billingShowing = true;
        CartBreadcrumbs.recordAddCardStart(eventParams, cardScheme, appRegion);
    }

    /**
     * Every failing field gets an error on its layout and a failure code; an empty list means the
     * card form passes. The card number records at most one invalid_pan, from the first check that
     * fails: empty, unrecognised type (detectCardType returns 0), then Luhn checksum.
     */
    private List<String> validateCard() {
        // Validate the text entered into the view
        List<String> failures = new ArrayList<>();
        if (expirationEdit.getText().toString().trim().equals("")) {
            expirationLayout.setError(getString(R.string.error_expiration_required));
            failures.add("invalid_expiry");
        }
        if (cardNumberEdit.getText().toString().trim().equals("")) {
            cardNumberLayout.setError(getString(R.string.error_field_required));
            failures.add("invalid_pan");
        } else if (CardUtils.detectCardType(getCardNumber(), true) == 0) {
            cardNumberLayout.setError(getString(R.string.invalid_card_number));
            failures.add("invalid_pan");
        } else if (!CardUtils.isValidLuhn(getCardNumber())) {
            cardNumberLayout.setError(getString(R.string.invalid_card_number));
            failures.add("invalid_pan");
        }
        if (nameEdit.getText().toString().trim().equals("")) {
            nameLayout.setError(getString(R.string.please_enter_full_name));
            failures.add("invalid_name");
        }

        return failures;
    }

    /**
     * With an accepted-card list the scheme is checked before continuing; without one, card entry
     * finishes directly. Failures are recorded with their codes and focus is cleared.
     */
    private void onSubmitCard() {
        KeyboardUtils.hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());
        CartBreadcrumbs.recordScaResult("started", eventParams, null, null, appRegion);
        final List<String> errors = validateCard();
        if (errors.isEmpty()) {
            if (acceptedCards != null)
                checkCardScheme(); // continue inside checkCardScheme()
            else {
                finishCardEntry();
            }
        } else {
            CartBreadcrumbs.recordScaResult("failed", eventParams, null, errors, appRegion);
            nameEdit.clearFocus();
            cardNumberEdit.clearFocus();
            KeyboardUtils.hideKeyboard(AddPaymentCardActivity.this, getWindow().getDecorView().getRootView().findFocus());
        }
    }

    /**
     * Compares the detected scheme name case-insensitively with each accepted scheme; the first
     * match continues to finishCardEntry. An empty accepted list, or a card whose scheme matches
     * none, records an unsupported_scheme failure and shows the not-accepted dialog.
     */
    private void checkCardScheme() {
        String schemeName = CardUtils.detectCardTypeName(getCardNumber(), false);
        cardScheme = schemeName.isEmpty() ? null : schemeName;
        for (String acceptedScheme : acceptedCards) {
            if (acceptedScheme.equalsIgnoreCase(schemeName)) {
                finishCardEntry();
                return;
            }
        }
        CartBreadcrumbs.recordScaResult("failed", eventParams, cardScheme, Collections.singletonList("unsupported_scheme"), appRegion);
        Application app = Application.requireApplication();
        ConfirmationDialog dialog = new ConfirmationDialog<>().setMessageText(getString(R.string.pos_card_not_accepted_message, app.getCurrentGym().getStudio()))
                .setPositiveButtonText(R.string.button_continue).setDismissible(true).setDialogTag("CARD_NOT_ACCEPTED_DIALOG_TAG");
        // Continue clears the card number so a different card can be entered; the negative action
        // only dismisses the dialog.
        dialog.setPositiveClickListener(AddPaymentCardActivity.this::onCardRejectedRetry);
        dialog.setNegativeClickListener((dlg, which) -> dlg.dismissAllowingStateLoss());
        dialog.show(getSupportFragmentManager(), "CARD_NOT_ACCEPTED_DIALOG_TAG");
    }

    private void onCardRejectedRetry(ConfirmationDialog cvDialog, View whichButton) {
        cardNumberEdit.setText("");
        cvDialog.dismissAllowingStateLoss();
    }

    /**
     * Updates the month and year only for text with exactly one slash and a two- or four-digit
     * year; any other text leaves the previous values in place.
     */
    private void parseExpiration(String exp) {
        String[] expDate = exp.split("/");
        try {
            if (expDate.length == 2 && (expDate[1].length() == 2 || expDate[1].length() == 4)) {
                // A two-digit year is widened, so "4/27" gives month 4 and year 2027. Text from
                // the picker ("4/2027") is parsed as is, so restored text also sets both values.
                if (expDate[1].length() == 2) {
                    expDate[1] = "20" + expDate[1];
                }
                expirationMonthValue = Integer.parseInt(expDate[0]);
                expirationYearValue = Integer.parseInt(expDate[1]);
            }
        } catch (NumberFormatException e) {
            // Ignore partial or malformed input
        }
    }

    //endregion

    //region Billing requests

    private List<String> validateBilling() {
        // Address checks apply only while the billing form is showing; otherwise the list is
        // always empty.
        List<String> failures = new ArrayList<>();
        if (billingShowing) {
            if (zipEdit.getText().toString().trim().equals("")) {
                zipLayout.setError(getResources().getString(R.string.error_field_required));
                failures.add("invalid_postal_code");
            }
            if (cityEdit.getText().toString().trim().equals("")) {
                cityLayout.setError(getResources().getString(R.string.error_field_required));
                failures.add("invalid_city");
            }
            if (addressEdit.getText().toString().trim().equals("")) {
                addressLayout.setError(getResources().getString(R.string.error_field_required));
                failures.add("invalid_address");
            }
            // A state is required only when the country has provinces and the placeholder is still
            // selected; the failure is counted only if the spinner has a selected view to show the
            // error on.
            if (provinces.size() > 0 && stateSpinner.getSelectedItemPosition() == 0) {
                TextView stateTextView = (TextView) stateSpinner.getSelectedView();
                if (stateTextView != null) {
                    stateTextView.setError(getResources().getString(R.string.error_field_required), hazardDrawable);
                    failures.add("invalid_state");
                }
            }
        }
        return failures;
    }

    /**
     * Builds and uploads the card request; results arrive through the LiveData observer tied to
     * this activity's lifecycle.
     */
    private void sendPaymentRequest() {
        showProgress();
        int expirationMonth = expirationMonthValue;
        int expirationYear = expirationYearValue;
        IdentityUserId currentUserId = accountInteractorLazy.getValue().invoke(null);
        String clientId = currentUserId != null ? currentUserId.getValue() : null;
        // accountId is null when the view model reports the user's own account, otherwise it is
        // the current user's id.
        String accountId = viewModelLazy.getValue().isOwnAccount() ? null : clientId;
        String fullName = nameEdit.getText().toString();
        String creditCardNumber = getCardNumber();
        Address address = new Address();
        if (billingShowing) {
            address.setStreet(addressEdit.getText().toString());
            address.setCity(cityEdit.getText().toString());
            address.setPostalCode(zipEdit.getText().toString());
            // A country with no provinces sends the state code "00"; otherwise the code of the
            // last selected province, which populateProvinces resets to an empty string.
            address.setStateCode(provinces.isEmpty() ? "00" : stateCode);
            address.setCountryCode(countryCode);
        }

        BillingInfo info = new BillingInfo();
        info.setName(fullName);
        info.setAddress(address);

        final ConnectCreditCardPaymentAddRequest request = new ConnectCreditCardPaymentAddRequest(creditCardNumber,
                CardUtils.detectCardTypeName(creditCardNumber, false), expirationMonth,
                expirationYear, info, CardUtils.detectCardType(creditCardNumber, true)
                == 5, false, accountId);
        // The upload's boolean is true only when the card goes to the subscriber or the save box
        // is ticked, and no current user id was found.
        viewModelLazy.getValue().uploadCard(request, (uploadToSubscriber || saveCardCheckBox.isChecked()) && clientId == null).observe(this, result -> {
            if (result instanceof ApiResultSuccess) {
                CartBreadcrumbs.recordAddCardResult("completed", eventParams, cardScheme, null, null, appRegion);
                hideProgress();
                // On success the last four digits come from the view model and the returned
                // PaymentMethod is passed back to the caller.
                String cardNumberEnding = viewModelLazy.getValue().getLastFour(request);
                PaymentMethod method = (PaymentMethod) ((ApiResultSuccess) result).getValue();
                finishWithPaymentMethod(cardNumberEnding, method);
            } else if (result instanceof ApiResultError) {
                // Failures log a warning, record upload_failed with the error, and keep the screen
                // open so the user can retry.
                Throwable error = ((ApiResultError) result).getError();
                Logger2.tag("PaymentMethods")
                        .warn(error, "Error uploading credit card");
                CartBreadcrumbs.recordAddCardResult("failed", eventParams, cardScheme, Collections.singletonList("upload_failed"), error, appRegion);
                hideProgress();
                Toast.makeText(getApplicationContext(),
                        getString(R.string.generic_error_message), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void finishWithPaymentMethod(String cardNumberEnding, PaymentMethod method) {
        // Result extras tell the caller the last four digits, whether the card counts as stored
        // (uploaded to the subscriber or a synced card existed) and that cards changed.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("SELECTED_PAYMENT_METHOD_LAST_FOUR", cardNumberEnding);
        returnIntent.putExtra("IS_STORED", uploadToSubscriber || cardStored);
        returnIntent.putExtra("CARDS_CHANGED", true);
        setResult(RESULT_OK, returnIntent);

        // The payment method is serialised with Gson so it can be sent as a string extra.
        returnIntent.putExtra("ADD_CARD_EXTRA", GsonHelper.toJson(method));

        finish();
    }

    /**
     * Placeholder row for spinner dropdowns: zero height and GONE so it takes no space in the
     * list.
     */
    private TextView createHiddenView() {
        TextView noView = new TextView(this);
        noView.setHeight(0);
        noView.setVisibility(View.GONE);
        return noView;
    }

    /**
     * Inflated with a null parent, so the dropdown row uses the layout's own root attributes.
     */
    private TextView createDropdownItemView(String text) {
        TextView dropdownView = (TextView) getLayoutInflater().inflate(
                R.layout.simple_spinner_dropdown_light_black_thin, null);
        dropdownView.setText(text);
        return dropdownView;
    }

    //endregion

    //region View getters

    private String getCardNumber() {
        // Removes spaces so checks and the request see digits only, e.g. "1234 5678" becomes
        // "12345678".
        return cardNumberEdit.getText().toString().replace(" ", "");
    }

    //endregion

    private AlertDialogHelper getPaymentHelper() {
        // Created on first use and reused for the progress dialog and the date picker.
        if (paymentHelper == null) {
            paymentHelper = new AlertDialogHelper(this);
        }
        return paymentHelper;
    }

    private void loadProvinces(WorldRegionCountry country) {
        // Shows a single loading row and disables the spinner until the repository calls back with
        // the provinces.
        provinceAdapter.clear();
        provinceAdapter.add(getString(R.string.progress_dialog_loading_message));
        provinceAdapter.notifyDataSetChanged();
        stateSpinner.setEnabled(false);
        ClassRepository.getInstance().fetchProvinces(country, result -> {
            populateProvinces(provinceAdapter, result);
        }, null);
    }

    /**
     * Replaces the province rows from the fetch result. A null or empty result disables the
     * spinner, shows a no-provinces row and sets the zip keyboard action label to the done string;
     * otherwise the spinner gets the placeholder plus one row per province.
     */
    private void populateProvinces(ArrayAdapter provinceAdapter, List<WorldRegionProvince> provinces) {
        provinceAdapter.clear();
        this.provinces = new ArrayList<>();
        if (provinces == null || provinces.size() == 0) {
            stateSpinner.setEnabled(false);
            zipEdit.setImeActionLabel(getResources().getString(R.string.done), 6);
            provinceAdapter.add(getResources().getString(R.string.no_provinces_message));
        } else {
            this.provinces.addAll(provinces);
            zipEdit.setImeActionLabel(getResources().getString(R.string.next), 5);
            zipLayout.invalidate();
            stateSpinner.setEnabled(true);
            provinceAdapter.add(getResources().getString(R.string.stateprovince_placeholder));
            // Clears any state code from a previous country, so a stale code is not sent unless a
            // province row is chosen again.
            stateCode = "";
            for (WorldRegionProvince province : this.provinces)
                provinceAdapter.add(province.getName());
            // Restores the saved province position when one survived, or selects the placeholder.
            stateSpinner.setSelection(stateIndex != null ? stateIndex : 0);
        }
        provinceAdapter.notifyDataSetChanged();
    }
}
