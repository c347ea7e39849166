/*
 * Shows a member card made of a barcode built from the client's check-in ID, the client's name,
 * contact and address details, a profile photo, and a toolbar titled with the gym name.
 * onCreateView binds the views and hides the photo when the gym settings ask for it, and
 * onViewCreated sets up the toolbar. When onProfilesLoaded receives location settings and two
 * profile versions, a development flag picks one profile. bindMemberDetails then fills the text
 * fields, and showBarcode pads the ID for the configured barcode type and passes it to
 * generateBarcode. The barcode is drawn on a new background thread and posted to the UI thread
 * only while the fragment is visible.
 */
package com.weldaza.fma.views.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentKt;

import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.core.domain.SubscriberClientCheckInId;
import com.weldaza.fma.core.domain.WapLocationSettingsEntity;
import com.weldaza.fma.core.domain.SubscriberClientProfile;
import com.weldaza.fma.core.flags.DevelopmentFlags;
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.fma.model.LocationMBOSettings;
import com.weldaza.fma.util.ViewUtilsKt;
import com.weldaza.yogasenses.R;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Locale;

import kotlin.Unit;

import toolbars.TopBarJvmKt;

import okhttp3.HttpUrl;

import app.credentials.CredentialsManager;
import app.extensions2.StringDateExtensions;
import app.mapping3.BarcodeFormatsKt;
import logging.Logger2;
import navigation.BackNavigator;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * The Member Card displays the gym's logo, the client's member card barcode,
 * and optional profile details.
 */
public class ProfileMemberCardFragment extends ProfileAbstractFragment {

    private ImageView profilePic;
    private TextView clientName;
    private TextView clientEmail;
    private TextView clientPhone;
    private TextView clientAddress;
    private TextView clientCity;
    private TextView clientState;
    private TextView clientPostalCode;
    private TextView clientCountry;
    /**
     * Shows the same padded text that is encoded into the barcode.
     */
    private TextView memberCardId;
    /**
     * Shown while the barcode renders; renderBarcode hides it after encoding succeeds or fails, as
     * long as the fragment is visible.
     */
    private ProgressBar barcodeLoading;
    private ImageView barcodeImage;

    /**
     * For EAN barcode types, we need to do some formatting
     * to ensure the barcode string value is padded to be a valid length.
     * <p>
     * For other barcode types, return the barcode value unchanged.
     *
     * @param barcode     member card ID
     * @param barcodeType barcode type
     * @return formatted barcode string value
     */
    private String padBarcodeData(String barcode, BarcodeFormat barcodeType) {
        // A null ID passes through as null, and generateBarcode then skips rendering.
        if (barcode == null) {
            return null;
        }
        switch (barcodeType) {
            case EAN_8:
                // Zeros are prefixed and the first inputLength characters dropped, which keeps
                // exactly the last 8 characters. For example, "12345" becomes "0000000012345" and
                // then "00012345", while the 10-character "1234567890" becomes "34567890". The
                // final substring(0, 8) leaves that 8-character value unchanged.
                int ean8InputLength = barcode.length();
                String zero8 = "00000000";
                String pad8 = zero8 + barcode;
                pad8 = pad8.substring(ean8InputLength);
                barcode = pad8.substring(0, 8);
                break;
            case EAN_13:
                // Same scheme with 13 zeros: "12345" yields "0000000012345", and any input of 13
                // or more characters keeps only its last 13.
                int ean13InputLength = barcode.length();
                String zero13 = "0000000000000";
                String pad13 = zero13 + barcode;
                pad13 = pad13.substring(ean13InputLength);
                barcode = pad13.substring(0, 13);
                break;
            default:
                break;
        }

        return barcode;
    }

    /**
     * Affects only email, phone, address, city and country; name, state and postal code are left
     * alone. bindMemberDetails passes the negation of the location's show-profile-info setting, so
     * when that setting is true these five fields are shown, and when it is false they are hidden.
     */
    private void setDetailsVisible(boolean visible) {
        // When true, hides the contact detail fields; otherwise shows them
        ViewUtilsKt.setVisibilitySafely(clientEmail, visible ? View.GONE : View.VISIBLE);
        ViewUtilsKt.setVisibilitySafely(clientPhone, visible ? View.GONE : View.VISIBLE);
        ViewUtilsKt.setVisibilitySafely(clientAddress, visible ? View.GONE : View.VISIBLE);
        ViewUtilsKt.setVisibilitySafely(clientCity, visible ? View.GONE : View.VISIBLE);
        ViewUtilsKt.setVisibilitySafely(clientCountry, visible ? View.GONE : View.VISIBLE);
    }

    private void showBarcodeBitmap(ImageView imageView, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        ViewUtilsKt.setVisibilitySafely(barcodeLoading, View.GONE);
    }

    /**
     * Runs on the background thread started by generateBarcode, so it touches views only through
     * runOnUiThread.
     */
    private void renderBarcode(String barcode, BarcodeFormat barcodeType, ImageView imageView) {
        Bitmap bitmap = null;
        Resources resources = getResources();
        Display display =
                requireActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The barcode spans the display width minus 20 pixels, and its height comes from a
        // dimension resource. A 1080-pixel-wide display, for example, gives a 1060-pixel-wide
        // image.
        int imageWidth = size.x - 20;
        int imageHeight = resources.getDimensionPixelSize(R.dimen.member_card_barcode_height);

        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Uppercasing with Locale.US makes the case conversion the same whatever the device
            // locale is. The writer throws IllegalArgumentException for content the format
            // rejects, such as non-digits for EAN, and the catch below handles it.
            BitMatrix bitMatrix = writer.encode(barcode.toUpperCase(Locale.US), barcodeType, imageWidth, imageHeight);
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);

            // Copies the bit matrix one pixel at a time, with set bits black and the rest white;
            // this makes width times height setPixel calls, all on the background thread.
            for (int x = 0; x < imageWidth; x++) {
                for (int y = 0; y < imageHeight; y++) {
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException | IllegalArgumentException e) {
            // On an encoding failure the bitmap stays null and the loading indicator is hidden.
            e.printStackTrace();
            bitmap = null;
        }

        // isVisible keeps the code from posting updates to a fragment that is hidden or no longer
        // shown.
        if (bitmap == null && isVisible()) {
            requireActivity().runOnUiThread(
                () -> ViewUtilsKt.setVisibilitySafely(barcodeLoading, View.GONE));
        }

        if (bitmap != null && isVisible()) {
            // Show the bitmap on the UI thread
            final Bitmap bitmapFinal = bitmap;
            requireActivity().runOnUiThread(
                () -> showBarcodeBitmap(imageView, bitmapFinal));
        }
    }

    /**
     * Returns Unit so it can be passed as the toolbar's Kotlin back action in onViewCreated; the
     * navigation itself is delegated to BackNavigator.
     */
    private Unit onNavigateUp() {
        NavController navController = FragmentKt.findNavController(this);
        BackNavigator.navigateBack(navController, getActivity());
        return Unit.INSTANCE;
    }

    private void loadProfilePhoto(HttpUrl profileUrl) {
        // With no profile URL the image view is left as it is; otherwise the photo loads
        // circle-cropped, with a solid color placeholder.
        if (profileUrl != null) {
            ImageLoader.with(this)
                .load(profileUrl.toString())
                .placeholder(getFmaApplication(), R.color.classDetailTextColor)
                .transform(new CircleCrop())
                .into(profilePic);
        }
    }

    private void showBarcode(@NonNull WapLocationSettingsEntity wapLocationSettings, SubscriberClientCheckInId subscriberClientCheckInId) {
        // The location's configured barcode type chooses the format, so padding and encoding both
        // follow the same setting.
        BarcodeFormat barcodeFormat = BarcodeFormatsKt.toBarcodeFormat(wapLocationSettings.getBarcodeType());
        // A missing check-in ID gives null data, so generateBarcode returns early and no barcode
        // is drawn.
        String checkInIdString = subscriberClientCheckInId == null ? null : subscriberClientCheckInId.getValue();
        String barcodeData = padBarcodeData(checkInIdString, barcodeFormat);
        generateBarcode(barcodeData, barcodeImage, barcodeFormat);
        ViewUtilsKt.setTextSafely(memberCardId, barcodeData);
    }

    @Override
    public void onProfilesLoaded(
        @NonNull WapLocationSettingsEntity wapLocationSettings,
        SubscriberClientProfileEntity subscriberClientProfileV1,
        SubscriberClientProfileEntity subscriberClientProfileV2
    ) {
        SubscriberClientCheckInId subscriberClientCheckInId;
        // The development flag decides which profile version supplies both the displayed details
        // and the check-in ID. A null profile leaves the details unbound and produces no barcode.
        if (DevelopmentFlags.DALRONO_CONSUMER_PROFILE.isEnabled()) {
            bindMemberDetails(wapLocationSettings, subscriberClientProfileV1);
            subscriberClientCheckInId = subscriberClientProfileV1 != null
                ? subscriberClientProfileV1.getSubscriberClientCheckInId() : null;
        } else {
            bindMemberDetails(wapLocationSettings, subscriberClientProfileV2);
            subscriberClientCheckInId = subscriberClientProfileV2 != null
                ? subscriberClientProfileV2.getSubscriberClientCheckInId() : null;
        }

        showBarcode(wapLocationSettings, subscriberClientCheckInId);
    }

    /**
     * Once the barcode data has been padded appropriately, this call will
     * generate a barcode image and display it on the specified ImageView.
     *
     * @param barcodeData padded data
     * @param imageView   target ImageView to show the barcode
     * @param barcodeType target barcode type, derived from settings
     */
    public void generateBarcode(String barcodeData, final ImageView imageView, final BarcodeFormat barcodeType) {
        // Logged before the null check, so a missing ID still appears in the log.
        Logger2.d("Generating code for ID %s", barcodeData);
        if (barcodeData == null) {
            return;
        }

        // Generate on a background thread.
        Thread barcodeThread = new Thread(() -> renderBarcode(barcodeData, barcodeType, imageView));

        // Kick off the Thread
        barcodeThread.start();
    }

    /**
     * Use the subscriber profile data to display the attendee info on the
     * member card.
     */
    protected void bindMemberDetails(@NonNull WapLocationSettingsEntity wapLocationSettings, SubscriberClientProfileEntity profileEntity) {
        if (profileEntity == null) {
            // There is no attendee data on this profile
            return;
        }
        SubscriberClientProfile subscriberProfile = profileEntity.getSubscriberClientProfile();

        String phoneNumber;
        // Picks the first non-empty number among mobile, home and work; the work number is used
        // even when it is empty too.
        if (!subscriberProfile.getMobilePhone().isEmpty()) {
            phoneNumber = subscriberProfile.getMobilePhone();
        } else if (!subscriberProfile.getHomePhone().isEmpty()) {
            phoneNumber = subscriberProfile.getHomePhone();
        } else {
            phoneNumber = subscriberProfile.getWorkPhone();
        }

        CredentialsManager credentials = getFmaApplication().getCredentialsManager();
        // format the phone number by locale of application.
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        // Attempt to format the phone number using the device region
        String region = Locale.getDefault().getCountry();
        // The device's country is the fallback region, and the location's country code replaces it
        // whenever location settings exist.
        LocationMBOSettings settings = credentials.getLocationSettings();

        if (settings != null) {
            // Try to use the location region
            region = settings.getLocationCountryCode();
        }

        Phonenumber.PhoneNumber phoneNumberObject;
        try {
            // Numbers without a country prefix are resolved against the region. If parsing fails,
            // the raw text is kept and shown unformatted.
            phoneNumberObject = phoneNumberUtil.parse(
                    phoneNumber, region);
        } catch (NumberParseException e) {
            phoneNumberObject = null;
        }

        if (phoneNumberObject != null) {
            // NATIONAL format leaves out the country prefix and groups the digits in the way the
            // region writes them.
            phoneNumber = phoneNumberUtil.format(phoneNumberObject,
                    PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
        }

        String fullName = subscriberProfile.getFirstName() + " " + subscriberProfile.getLastName();
        ViewUtilsKt.setTextSafely(clientName, fullName);
        ViewUtilsKt.setTextSafely(clientEmail, subscriberProfile.getEmail());

        // The phone row is hidden when no number was found.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            ViewUtilsKt.setVisibilitySafely(clientPhone, View.VISIBLE);
            ViewUtilsKt.setTextSafely(clientPhone, phoneNumber);
        } else {
            ViewUtilsKt.setVisibilitySafely(clientPhone, View.GONE);
        }

        // Each address field is shown only when it is non-empty, so an empty value leaves no blank
        // row.
        if (StringDateExtensions.isNotEmpty(subscriberProfile.getAddressLine())) {
            ViewUtilsKt.setVisibilitySafely(clientAddress, View.VISIBLE);
            ViewUtilsKt.setTextSafely(clientAddress, subscriberProfile.getAddressLine());
        } else {
            ViewUtilsKt.setVisibilitySafely(clientAddress, View.GONE);
        }

        if (StringDateExtensions.isNotEmpty(subscriberProfile.getCity())) {
            ViewUtilsKt.setVisibilitySafely(clientCity, View.VISIBLE);
            ViewUtilsKt.setTextSafely(clientCity, subscriberProfile.getCity());
        } else {
            ViewUtilsKt.setVisibilitySafely(clientCity, View.GONE);
        }

        if (StringDateExtensions.isNotEmpty(subscriberProfile.getState())) {
            ViewUtilsKt.setVisibilitySafely(clientState, View.VISIBLE);
            ViewUtilsKt.setTextSafely(clientState, subscriberProfile.getState());
        } else {
            ViewUtilsKt.setVisibilitySafely(clientState, View.GONE);
        }

        if (StringDateExtensions.isNotEmpty(subscriberProfile.getPostalCode())) {
            ViewUtilsKt.setVisibilitySafely(clientPostalCode, View.VISIBLE);
            ViewUtilsKt.setTextSafely(clientPostalCode, subscriberProfile.getPostalCode());
        } else {
            ViewUtilsKt.setVisibilitySafely(clientPostalCode, View.GONE);
        }

        if (StringDateExtensions.isNotEmpty(subscriberProfile.getCountryCode())) {
            ViewUtilsKt.setVisibilitySafely(clientCountry, View.VISIBLE);
            ViewUtilsKt.setTextSafely(clientCountry, subscriberProfile.getCountryCode());
        } else {
            ViewUtilsKt.setVisibilitySafely(clientCountry, View.GONE);
        }

        // Runs after the per-field bindings, so for email, phone, address, city and country it
        // overrides the visibility chosen above, while state and postal code keep theirs.
        boolean shouldShowDetails = !wapLocationSettings.getShowMembershipCardProfileInfo();
        setDetailsVisible(shouldShowDetails);

        // Loaded last; loadProfilePhoto skips the request when the profile has no URL.
        loadProfilePhoto(profileEntity.getProfileUrl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CredentialsManager credentialsManager = getFmaApplication().getCredentialsManager();
        // Gym settings are null when there is no gym info, and in that case the photo stays
        // visible.
        GymSettings gymSettings = credentialsManager.getGymInfo() != null ? credentialsManager.getGymInfo().getSettings() : null;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile_member_card, container, false);
        profilePic = view.findViewById(R.id.profile_pic);
        clientName = view.findViewById(R.id.profile_client_name);
        clientEmail = view.findViewById(R.id.profile_client_mail);
        clientPhone = view.findViewById(R.id.profile_client_phone);
        clientAddress = view.findViewById(R.id.profile_client_address);
        clientCity = view.findViewById(R.id.profile_client_city);
        clientState = view.findViewById(R.id.profile_client_state);
        clientPostalCode = view.findViewById(R.id.profile_client_postal_code);
        clientCountry = view.findViewById(R.id.profile_client_country);
        memberCardId = view.findViewById(R.id.member_card_id);
        barcodeLoading = view.findViewById(R.id.member_card_loading);
        barcodeImage = view.findViewById(R.id.member_card_barcode);

        View studioLogo = view.findViewById(R.id.studio_logo);
        int profileVisibility = View.VISIBLE;

        // Boolean.TRUE.equals treats a null hideUserPhoto as false, so the photo is hidden only
        // when the setting is explicitly true.
        if (gymSettings != null) {
            // If hideUserPhoto is set to "true" do not display the profile photo.
            if (Boolean.TRUE.equals(gymSettings.getHideUserPhoto())) {
                profileVisibility = View.GONE;
            }
        }
        ViewUtilsKt.setVisibilitySafely(profilePic, profileVisibility);

        // The logo's content description names the app, so screen readers announce it.
        String logoNarration = getString(R.string.studio_logo_narration, getString(R.string.bma_app_name));
        studioLogo.setContentDescription(logoNarration);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        CredentialsManager credentialsManager = CredentialsManager.getInstance(context);
        // The title falls back to empty when the gym info, its contact or the contact title is
        // missing.
        String gymName = "";
        if (credentialsManager.getGymInfo() != null && credentialsManager.getGymInfo().getContact() != null) {
            gymName = credentialsManager.getGymInfo().getContact().getTitle();
            gymName = gymName != null ? gymName : "";
        }
        // onNavigateUp is passed as the toolbar's back action.
        TopBarJvmKt.setTopBarWithActionTextContentJvm(view.findViewById(R.id.compose_toolbar), gymName, this::onNavigateUp, null, null);
    }
}
