/*
 * Shows a contract's terms as HTML in a WebView. When the user taps next, it finishes with
 * RESULT_OK so the caller can continue. With DALRONO_CARTING_CONTRACTS enabled, the header and
 * HTML come from the view model, and the screen closes at once if there are no contract details.
 * Otherwise the cart package decoded from saved state or the intent supplies them through
 * bindCartPackage. If audit logging is enabled for the user's country, next first captures a
 * screenshot of the screen, and the WebView is paused, resumed and destroyed along with the
 * activity.
 */
package com.weldaza.fma.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.compose.ui.platform.ComposeView;
import androidx.core.view.WindowCompat;

import com.weldaza.fma.core.compose.utils.NavigationBarInsetsUtils;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity;
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager;
import com.weldaza.fma.views.viewmodels.ContractTermsConditionViewModel;
import com.weldaza.yogasenses.R;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;

import app.binding.ContractTermsBinding;

import app.credentials.CredentialsManager;

import flags.FlagChecksKt;

import json.GsonHelper;

import kotlin.Lazy;
import kotlin.Unit;

import toolbars.TopBarJvmKt;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

import codec.StringCodec;

public class ContractTermsConditionsActivity extends BmaAppCompatActivity {
    /**
     * Same key and encoding as ContractSignatureActivity, so one encoded package string works for
     * both screens.
     */
    private static final String BUNDLE_KEY_CART_CONTRACT = "BUNDLE_KEY_CART_CONTRACT";

    /**
     * Looked up in onCreate and used by the lifecycle methods below, which rely on onCreate having
     * run first.
     */
    private WebView contractView;
    private TextView headerView;

    private final Lazy<ContractTermsConditionViewModel> viewModel = ViewModelCompat.viewModel(
        this,
        ContractTermsConditionViewModel.class
    );

    private CartPackage cartPackage;
    private final Lazy<FTCContractScreenshotManager> screenshotManager = KoinJavaComponent.inject(FTCContractScreenshotManager.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ContractTermsBinding binding = ContractTermsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Lets the content draw behind the system bars instead of being fitted inside them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        NavigationBarInsetsUtils.setNavigationBarInsetsListener(binding.getRoot());

        ComposeView composeToolbar = findViewById(R.id.compose_toolbar);
        String title = getString(R.string.terms_conditions);
        // Only a back handler is given; the action label and handler are null, unlike the
        // signature screen, which passes Agree.
        TopBarJvmKt.setTopBarWithActionTextContentJvm(
                composeToolbar,
                title,
                this::exitScreen,
                null,
                null
        );
        headerView = findViewById(R.id.activity_contract_terms_header);
        contractView = findViewById(R.id.activity_contract_terms_contract_text);


        View okButton = findViewById(R.id.activity_contract_terms_button_next);
        okButton.setOnClickListener(this::onNextClicked);

        CartPackage cp = null;

        // Saved state wins over the intent, as in ContractSignatureActivity.
        if (savedInstanceState != null) {
            String jsonPackage = StringCodec.decode(savedInstanceState.getString(BUNDLE_KEY_CART_CONTRACT));
            cp = GsonHelper.fromJson(jsonPackage, CartPackage.class);
        } else if (getIntent().hasExtra(BUNDLE_KEY_CART_CONTRACT)) {
            String jsonPackage = StringCodec.decode(getIntent().getStringExtra(BUNDLE_KEY_CART_CONTRACT));
            cp = GsonHelper.fromJson(jsonPackage, CartPackage.class);
        }

        // finish() does not stop onCreate, so return right after it when the details are
        // null.
        if (DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
            if (viewModel.getValue().getContractDetails() == null) {
                finish();
                return;
            }
            // The flag-on flow never uses cp, so the cart package check below is skipped.
            renderContract();
            return;
        }

        // Unlike ContractSignatureActivity, an invalid package closes the screen instead of
        // throwing. No result is set, so the caller gets the default RESULT_CANCELED.
        if(cp == null ||
                cp.getCatalogPackage() == null ||
                cp.getCatalogPackage().getContractTemplate() == null) {
            // you need to pass a valid cart package
            finish();
        } else {
            bindCartPackage(cp);
        }
    }

    private void renderContract() {
        String contractTitle = getString(R.string.contract_tos_header, viewModel.getValue().getContractPricingName());
        headerView.setText(contractTitle);
        // With a null base URL the HTML is loaded as given, with UTF-8 declared for its text.
        contractView.loadDataWithBaseURL(null, viewModel.getValue().getContractDetails(), "text/html; charset=utf-8", "UTF-8", null);
    }

    private Unit exitScreen() {
        finish();
        return Unit.INSTANCE;
    }

    private void onNextClicked(View v) {
        // The screenshot is taken before finishing, while the terms are still on screen.
        if (FlagChecksKt.isAuditLogEnabled(CredentialsManager.getInstance(this).getCountry())) {
            viewModel.getValue().captureAndAddContractDetailsScreenshot(screenshotManager.getValue(), cartPackage, findViewById(android.R.id.content));
        }
        finishWithResult();
    }

    private void finishWithResult() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public static Intent createIntent(Context context, CartPackage cartPackage) {
        Intent intent = new Intent(context, ContractTermsConditionsActivity.class);
        String cartPackageJson = GsonHelper.toJson(cartPackage);
        intent.putExtra(BUNDLE_KEY_CART_CONTRACT, StringCodec.encode(cartPackageJson));
        return intent;
    }

    /**
     * Called only after onCreate has checked the catalog package and template, so both are
     * dereferenced without checks. The stored package is what next and onSaveInstanceState use.
     */
    public void bindCartPackage(CartPackage cartPackage) {
        this.cartPackage = cartPackage;
        ContractItemMetadataTemplate contractTemplate = cartPackage.getCatalogPackage().getContractTemplate();

        String contractTitle = getString(R.string.contract_tos_header, cartPackage.getCatalogPackage().getName());
        headerView.setText(contractTitle);

        contractView.loadDataWithBaseURL(null, contractTemplate.getContractTextHtml(), "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        contractView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // pauseTimers is global and stops timers for every WebView in the process, so onResume
        // must call resumeTimers to undo it.
        contractView.pauseTimers();
        contractView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        contractView.onResume();
        contractView.resumeTimers();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // store the cart items to be purchased
        String cartPackageJson = GsonHelper.toJson(cartPackage);
        outState.putString(BUNDLE_KEY_CART_CONTRACT, StringCodec.encode(cartPackageJson));
        super.onSaveInstanceState(outState);
    }
}
