/*
 * Collects a signature for a contract, uploads it and finishes with RESULT_OK on success. The cart
 * package arrives as StringCodec-encoded JSON, taken from saved state when restoring or from the
 * intent built by createIntent. The DALRONO_CARTING_CONTRACTS flag chooses between two flows. When
 * it is enabled, the view model supplies the title, uploads the signature and reports loading and
 * results through observed values. When it is disabled, the cart package must be valid and
 * CartRequests uploads it directly with callbacks. Agree optionally captures a screenshot, then
 * checks for a signature and uploads on a background thread, returning to the UI thread for
 * dialogs and finishing.
 */
package com.weldaza.fma.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.compose.ui.platform.ComposeView;

import com.android.volley.VolleyError;
import com.weldaza.fma.Application;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId;
import com.weldaza.fma.feature.ftc.FTCContractScreenshotManager;
import com.weldaza.fma.util.AlertDialogHelper;
import com.weldaza.fma.views.viewmodels.ContractSignatureViewModel;
import com.weldaza.fma.views.viewmodels.SignatureUploadResult;
import com.weldaza.yogasenses.R;
import com.google.android.material.snackbar.Snackbar;
import com.galrelor.android.api.sales.model.MBApiErrorResponse;
import com.galrelor.android.api.sales.model.pos.packages.CartPackage;
import com.galrelor.connect.utils.ErrorResponseParser;
import com.galrelor.domain.apiModels.ErrorCodeResponse;

import app.credentials.CredentialsManager;

import flags.FlagChecksKt;

import json.GsonHelper;

import kotlin.Lazy;
import kotlin.Unit;

import toolbars.TopBarJvmKt;

import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

import codec.StringCodec;

import sales.api.CartRequests;

public class ContractSignatureActivity extends SignatureEntryActivity {
    private final Lazy<ContractSignatureViewModel> viewModel = ViewModelCompat.viewModel(
        this,
        ContractSignatureViewModel.class
    );

    /**
     * Created in onCreate and shared by both flows to show and dismiss the progress and error
     * dialogs.
     */
    private AlertDialogHelper loader;
    private final Lazy<FTCContractScreenshotManager> screenshotManager = KoinJavaComponent.inject(FTCContractScreenshotManager.class);

    /**
     * Resolved eagerly when the activity is constructed; only the flag-off upload uses it.
     */
    GetSelectedIdentityUserId selectedUserIdUseCase = KoinJavaComponent.get(GetSelectedIdentityUserId.class);

    /**
     * The same key serves the intent extra and saved state, and its value is StringCodec-encoded
     * JSON.
     */
    private static final String BUNDLE_KEY_CART_CONTRACT = "BUNDLE_KEY_CART_CONTRACT";

    /**
     * Set only through setCartPackage, which onCreate calls only when the flag is off.
     */
    private CartPackage cartPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loader = new AlertDialogHelper(this);
        CartPackage cp = null;

        // Saved state is read before the intent, so a recreated activity uses the package stored
        // in onSaveInstanceState.
        if (savedInstanceState != null) {
            String jsonPackage = StringCodec.decode(savedInstanceState.getString(BUNDLE_KEY_CART_CONTRACT));
            cp = GsonHelper.fromJson(jsonPackage, CartPackage.class);
        } else if (getIntent().hasExtra(BUNDLE_KEY_CART_CONTRACT)) {
            String jsonPackage = StringCodec.decode(getIntent().getStringExtra(BUNDLE_KEY_CART_CONTRACT));
            cp = GsonHelper.fromJson(jsonPackage, CartPackage.class);
        }

        if (DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
            viewModel.getValue().getLoadingStatus().observe(this, this::updateLoading);
            viewModel.getValue().getSignatureState().observe(this, this::handleUploadResult);
        }

        // The flag-off flow cannot work without a package that has a catalog package and a
        // contract template, so the activity throws instead of starting.
        if (!DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
            if(cp == null ||
                    cp.getCatalogPackage() == null ||
                    cp.getCatalogPackage().getContractTemplate() == null) {
                // you need to pass a valid cart package
                throw new IllegalArgumentException("You must pass a valid cart package to the intent");
            }
            setCartPackage(cp);
        }

        ComposeView composeToolbar = findViewById(R.id.compose_toolbar);
        // cp is dereferenced only when the flag is off, where the check above has already ensured
        // it is not null.
        String contractName = DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled() ?
                viewModel.getValue().getContractOptionName() :
                cp.getCatalogPackage().getName();
        TopBarJvmKt.setTopBarWithActionTextContentJvm(
                composeToolbar,
                contractName,
                this::onCancel,
                getString(R.string.agree),
                this::onAgree
        );
    }

    private Unit onCancel() {
        finish();
        return Unit.INSTANCE;
    }

    private Unit onAgree() {
        // The screenshot is captured before validation, so it is taken even when the signature is
        // missing and no upload follows.
        if (FlagChecksKt.isAuditLogEnabled(CredentialsManager.getInstance(this).getCountry())) {
            submitContract();
        }
        validateAndSubmit();
        return Unit.INSTANCE;
    }

    private void validateAndSubmit() {
        if (!getSignaturePad().hasSignature()) {
            Snackbar.make(getSignaturePad(), getString(R.string.required_signature), Snackbar.LENGTH_LONG).show();
        } else {
            loader.showProgressDialog();
            // The progress dialog is shown on the UI thread first; the upload thread must route
            // any UI work back through runOnUiThread.
            new Thread(this::uploadSignature).start();
        }
    }

    private void submitContract() {
        viewModel.getValue().captureAndAddContractDetailsScreenshot(screenshotManager.getValue(), cartPackage, findViewById(android.R.id.content));
    }


    public void setCartPackage(CartPackage cartPackage) {
        this.cartPackage = cartPackage;
        setHeaderText(getString(R.string.contract_signature_header));
    }

    private void finishWithSuccess() {
        setResult(Activity.RESULT_OK);
        loader.dismissProgressDialog();
        finish();
    }

    private void updateLoading(Boolean isLoading) {
        if (Boolean.TRUE.equals(isLoading)) {
            loader.showProgressDialog();
        } else {
            loader.dismissProgressDialog();
        }
    }

    /**
     * A null value is ignored. A failure leaves the screen open with an error dialog, so the user
     * can retry.
     */
    private void handleUploadResult(SignatureUploadResult result) {
        if (result == null) {
            return;
        }

        if (result.getSuccessful()) {
            setResult(Activity.RESULT_OK);
            loader.dismissProgressDialog();
            finish();
        } else {
            loader.showThrowableDialog(
                    getString(R.string.contract_signature_upload_failed_title),
                    new Throwable(getString(R.string.contract_signature_upload_failed_message))
            );
        }
    }

    /**
     * Runs off the UI thread. The bitmap is recycled right after compression, so only the byte
     * array is used from here on. siteId is read in both flows but used only by the flag-off
     * request.
     */
    private void uploadSignature() {
        Bitmap signatureBitmap = com.galrelor.android.views.BitmapUtils.createBitmap(
          getSignatureContainer(),
          800,
          getSignaturePad().getBitmapConfig()
        );

        byte[] encodedSignature = com.galrelor.android.views.BitmapUtils.compressToByteArray(signatureBitmap, 80);
        signatureBitmap.recycle();
        int siteId = Application.requireApplication().getCredentialsManager().getSiteId();
        if (DevelopmentFlags.DALRONO_CARTING_CONTRACTS.isEnabled()) {
            viewModel.getValue().uploadSignature(encodedSignature);
        } else {
            // Success switches to the UI thread to finish; failure goes to onUploadFailed.
            CartRequests.uploadContractSignature(siteId, cartPackage.getId(), selectedUserIdUseCase.currentUserId().getValue(), encodedSignature, response -> runOnUiThread(this::finishWithSuccess), this::onUploadFailed);
        }
    }

    /**
     * Clears the pad and shows the hint so the user must sign again before retrying.
     */
    private void onUploadFailed(VolleyError volleyError) {
        getSignaturePad().clearSignature();
        getSignatureHint().setVisibility(View.VISIBLE);
        runOnUiThread(() -> handleUploadError(volleyError));
    }

    /**
     * Picks the first usable message: the error's own message, then the response body parsed as
     * ErrorCodeResponse, then as MBApiErrorResponse. With a network response that matches neither,
     * only the progress dialog is dismissed. With no message and no response, a generic error
     * dialog is shown.
     */
    private void handleUploadError(VolleyError error) {
        loader.dismissProgressDialog();
        if (error.getMessage() != null) {
            loader.showThrowableDialog(error.getMessage(), error.getCause());
        } else if (error.networkResponse != null) {
            ErrorCodeResponse errorResponse = ErrorResponseParser.parseErrorCodeResponse(error);
            MBApiErrorResponse mbApiErrorResponse = ErrorResponseParser.parseMBApiErrorResponse(error);
            if (errorResponse != null) {
                loader.showThrowableDialog(errorResponse.Message, error.fillInStackTrace());
            } else if (mbApiErrorResponse != null) {
                loader.showThrowableDialog(mbApiErrorResponse.getDetail(), error.fillInStackTrace());
            }
        } else {
            loader.showErrorDialog(error.fillInStackTrace());
        }
    }

    /**
     * Encodes the package the same way onCreate decodes it.
     */
    public static Intent createIntent(Context context, CartPackage cartPackage) {
        Intent intent = new Intent(context, ContractSignatureActivity.class);
        String cartPackageJson = GsonHelper.toJson(cartPackage);
        intent.putExtra(BUNDLE_KEY_CART_CONTRACT, StringCodec.encode(cartPackageJson));
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // store the cart items to be purchased
        String cartPackageJson = GsonHelper.toJson(cartPackage);
        outState.putString(BUNDLE_KEY_CART_CONTRACT, StringCodec.encode(cartPackageJson));
        super.onSaveInstanceState(outState);
    }
}
