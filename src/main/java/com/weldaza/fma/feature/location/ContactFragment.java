/*
 * Fragment showing a gym's contact details as a list, optionally above a static map with a marker.
 * onCreateView hides the map when Play services are unusable or the gym settings ask for it. With
 * a map, loading waits for onMapReady; without one it starts at once. Loading binds any cached
 * contact and then fetches fresh data, which rebinds on success. bindContact turns the contact
 * into rows through ContactInfoAdapter and places the marker on a background thread. The address
 * row can enlarge the map, and a load cancelled in onPause is restarted in onResume.
 */
package com.weldaza.fma.feature.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.FragmentKt;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.weldaza.fma.core.data.remote.model.Contact;
import com.weldaza.fma.core.data.remote.model.ExtraLink;
import com.weldaza.fma.core.data.remote.model.GymInfo;
import com.weldaza.fma.core.data.remote.model.GymSettings;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.fma.feature.common.view.TextAndDescription;
import com.weldaza.fma.model.views.ContactInfo;
import com.weldaza.fma.model.views.ContactInfo.ContactInfoType;
import com.weldaza.fma.util.DateFormats;
import com.weldaza.fma.util.StringHelper;
import com.weldaza.fma.views.fragments.BaseFragment;
import com.weldaza.fma.views.widgets.LockableParallaxScrollView;
import com.weldaza.yogasenses.R;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;

import app.binding.ContactHoursBinding;
import app.binding.ContactHoursRowBinding;
import app.credentials.CredentialsManager;
import app.loaders.GymInfoLoader;
import logging.Logger2;
import navigation.BackNavigator;
import com.google.android.gms.common.GoogleApiAvailability;

import toolbars.TopBarJvmKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * This fragment displays a map along with contact information.
 */
public class ContactFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Request in flight, or null once it has succeeded or failed. A non-null value tells onPause
     * there is something to cancel.
     */
    private GymInfoLoader gymInfoLoader;

    private GoogleMap map;
    private ViewGroup mapContainer;
    private ViewGroup listContainer;
    private LockableParallaxScrollView scrollView;
    /**
     * Pixel height of the map when collapsed, read from a dimension resource in onCreateView.
     */
    private int defaultMapHeight;
    /**
     * View of list row 0, the address row, which toggleMapSize measures so it stays visible under
     * the enlarged map.
     */
    private View firstRow;
    /**
     * True while toggleMapSize has the map enlarged; it flips at the end of each toggle.
     */
    private boolean hoursExpanded;
    /**
     * Set in onCreateView. When true there is no map or map container, and the address row gets no
     * toggle action.
     */
    private boolean mapHidden;
    /**
     * Set when onPause cancels a pending load so that onResume knows to fetch again.
     */
    private boolean gymInfoCancelled;

    /**
     * Package-level accessor that lets MarkerTarget reach the map; it returns null until
     * onMapReady has run.
     */
    static GoogleMap getMap(ContactFragment fragment) {
        return fragment.map;
    }

    /**
     * Collects opening hours from Monday to Sunday and skips days whose value is null or empty.
     * The LinkedHashMap keeps that insertion order, so the rows appear in week order even though
     * the declared type is HashMap. Each key pairs the upper-cased short weekday name, which is
     * displayed, with the full name, used as the content description. Example: if only Monday
     * "9-5" and Sunday "10-2" are set, there are two entries with Monday first.
     */
    private HashMap<TextAndDescription, String> buildHours(Contact contact) {
        LinkedHashMap<TextAndDescription, String> hours = new LinkedHashMap<>();

        String mondayHours = contact.getMonday();
        if (mondayHours != null && !"".equals(mondayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.MONDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.MONDAY)), mondayHours);
        }

        String tuesdayHours = contact.getTuesday();
        if (tuesdayHours != null && !"".equals(tuesdayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.TUESDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.TUESDAY)), tuesdayHours);
        }

        String wednesdayHours = contact.getWednesday();
        if (wednesdayHours != null && !"".equals(wednesdayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.WEDNESDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.WEDNESDAY)), wednesdayHours);
        }

        String thursdayHours = contact.getThursday();
        if (thursdayHours != null && !"".equals(thursdayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.THURSDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.THURSDAY)), thursdayHours);
        }

        String fridayHours = contact.getFriday();
        if (fridayHours != null && !"".equals(fridayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.FRIDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.FRIDAY)), fridayHours);
        }

        String saturdayHours = contact.getSaturday();
        if (saturdayHours != null && !"".equals(saturdayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.SATURDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.SATURDAY)), saturdayHours);
        }

        String sundayHours = contact.getSunday();
        if (sundayHours != null && !"".equals(sundayHours)) {
            hours.put(new TextAndDescription(DateFormats.getShortWeekdayName(Calendar.SUNDAY).toUpperCase(Locale.getDefault()),
                    DateFormats.getFullWeekdayName(Calendar.SUNDAY)), sundayHours);
        }

        return hours;
    }

    /**
     * Builds the rows in a fixed order: address, then an hours placeholder, then comments, phone,
     * email, website and extra links. Each optional row is added only when its value is non-empty.
     * As a side effect it starts placing the map marker. The hours entry carries no data;
     * bindContact replaces it with the hours section.
     */
    private List<ContactInfo> buildContactInfos(Contact contact) {
        ArrayList<ContactInfo> infos = new ArrayList<>();
        ContactInfo.ContactItemActionClickListener actionClickListener = this::onContactClicked;

        String address = contact.getAddress();
        // The marker uses only the first address line, before address2 is appended.
        addMarker(address, contact.getTitle(), contact.getLatitude(), contact.getLongitude());

        // Only a null address2 is skipped; an empty one is still appended after a newline.
        if (contact.getAddress2() != null) {
            address += "\n" + contact.getAddress2();
        }
        ContactInfo addressInfo = new ContactInfo();
        addressInfo.setInfo(address);
        addressInfo.setTitle(getString(R.string.contact_title_address));
        addressInfo.setType(ContactInfoType.ContactLogo);
        // Without a map there is nothing to resize, so the address row gets no action and the
        // adapter hides its button.
        if (!mapHidden) {
            addressInfo.setActionListener(this::onHoursToggleClick);
        }
        infos.add(addressInfo);

        ContactInfo hoursInfo = new ContactInfo();
        hoursInfo.setType(ContactInfoType.ContactHours);
        infos.add(hoursInfo);

        String comments = contact.getComments();
        if (comments != null && !"".equals(comments)) {
            ContactInfo commentsInfo = new ContactInfo();
            commentsInfo.setType(ContactInfoType.ContactNormal);
            commentsInfo.setInfo(comments);
            commentsInfo.setTitle(getString(R.string.contact_title_comments));
            infos.add(commentsInfo);
        }

        String phone = contact.getPhone();
        if (phone != null && !"".equals(phone)) {
            ContactInfo phoneInfo = new ContactInfo();
            phoneInfo.setType(ContactInfoType.ContactPhone);
            phoneInfo.setInfo(phone);
            phoneInfo.setTitle(getString(R.string.contact_title_phone, phone));
            phoneInfo.setActionListener(actionClickListener);
            infos.add(phoneInfo);
        }

        String email = contact.getEmail();
        if (email != null && !"".equals(email)) {
            ContactInfo emailInfo = new ContactInfo();
            emailInfo.setType(ContactInfoType.ContactEmail);
            emailInfo.setInfo(email);
            emailInfo.setTitle(getString(R.string.contact_title_email));
            emailInfo.setActionListener(actionClickListener);
            infos.add(emailInfo);
        }

        String website = contact.getWebsite();
        if (website != null && !"".equals(website)) {
            ContactInfo websiteInfo = new ContactInfo();
            websiteInfo.setType(ContactInfoType.ContactButton);
            websiteInfo.setInfo(website);
            websiteInfo.setTitle(getString(R.string.contact_title_website));
            websiteInfo.setActionListener(actionClickListener);
            infos.add(websiteInfo);
        }

        List<ExtraLink> extraLinks = contact.getExtraLinks();
        // Each extra link becomes a button row with its label as the title and its URL as the
        // info. A null or empty list adds nothing.
        if (extraLinks != null && extraLinks.size() > 0) {
            for (ExtraLink extraContact : extraLinks) {
                ContactInfo extra = new ContactInfo();
                extra.setType(ContactInfoType.ContactButton);
                extra.setInfo(extraContact.getUrl());
                extra.setTitle(extraContact.getLabel());
                extra.setActionListener(actionClickListener);
                infos.add(extra);
            }
        }

        return infos;
    }

    /**
     * Clears the loader so a later onPause does not cancel a finished request. Binding then
     * replaces any cached rows shown earlier.
     */
    private void onGymInfoLoaded(GymInfo gymInfo) {
        gymInfoLoader = null;

        Contact contact = gymInfo.getContact();
        bindContact(contact);

        getDialogHelper().dismissProgressDialog();
    }

    /**
     * Clears the loader, hides progress and shows a network error dialog. Rows already bound from
     * the cache stay visible.
     */
    private void onGymInfoError(VolleyError error) {
        gymInfoLoader = null;

        getDialogHelper().dismissProgressDialog();

        getDialogHelper().showNetworkErrorDialog();
    }

    /**
     * Maps the row type to an intent. Email becomes a mailto: view, phone becomes a tel: dial, and
     * any other type views the trimmed text as a URI. Example: phone text " 123 " becomes tel:123.
     * A chooser opens only if some activity can handle the intent; otherwise an error dialog
     * appears. Nothing happens when the fragment has no activity.
     */
    private void onContactClicked(View view, ContactInfo info) {
        ContactInfoType type = info.getType();
        String contactDetail = StringHelper.isEmpty(info.getInfo()) ? "" : info.getInfo().trim();
        Intent contactIntent;
        if (type == ContactInfoType.ContactEmail) {
            contactIntent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("mailto:" + contactDetail);
            contactIntent.setData(data);
        } else if (type == ContactInfoType.ContactPhone) {
            contactIntent = new Intent(Intent.ACTION_DIAL);
            contactIntent.setData(Uri.parse("tel:" + contactDetail));
        } else {
            contactIntent = new Intent(Intent.ACTION_VIEW);
            contactIntent.setData(Uri.parse(contactDetail));
        }

        Context activity = getActivity();
        if (activity != null) {
            // Flags 0 lists every activity that can take the intent. An empty result means no
            // installed app handles this scheme.
            List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(contactIntent, 0);

            if (activities != null && activities.size() > 0) {
                getActivity().startActivity(Intent.createChooser(contactIntent, getString(R.string.bma_app_name)));
            } else {
                getDialogHelper().showErrorDialog(new ApplicationException(getString(R.string.contact_invalid_intent_action)));
            }
        }
    }

    /**
     * The rotation is set before toggleMapSize flips the flag, so it reflects the state before
     * this click: 180 if the map was enlarged, 0 otherwise.
     */
    private void onHoursToggleClick(View view, ContactInfo info) {
        view.setRotation(hoursExpanded ? 180 : 0);
        toggleMapSize();
    }

    /**
     * Clears the container and rebuilds it, so binding twice (cache, then network) still leaves
     * one set of rows. Each row comes from the adapter's getView without a recycled view. The
     * hours placeholder becomes an inflated header with one row per day, or nothing when no day
     * has hours.
     */
    private void bindContact(Contact contact) {
        List<ContactInfo> infos = buildContactInfos(contact);
        ContactInfoAdapter adapter = new ContactInfoAdapter(getActivity(), infos);

        listContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != ContactInfoType.ContactHours.ordinal()) {
                View child = adapter.getView(i, null, listContainer);
                listContainer.addView(child);

                // Index 0 is always the address row, because buildContactInfos adds it first.
                if (i == 0) {
                    firstRow = child;
                }
            } else {
                HashMap<TextAndDescription, String> hours = buildHours(contact);
                if (!hours.isEmpty()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    LayoutInflater infl = LayoutInflater.from(getContext());
                    ContactHoursBinding binding = ContactHoursBinding.inflate(infl);
                    binding.titleText.setText(R.string.contact_title_hours);
                    ViewGroup headerContainer = binding.getRoot();
                    for (TextAndDescription day : hours.keySet()) {
                        ContactHoursRowBinding rowBinding = ContactHoursRowBinding.inflate(infl, headerContainer, false);
                        rowBinding.dayText.setText(day.getTextValue());
                        rowBinding.dayText.setContentDescription(day.getContentDescription());
                        rowBinding.hoursText.setText(hours.get(day));
                        headerContainer.addView(rowBinding.getRoot());
                    }
                    listContainer.addView(headerContainer, params);
                }
            }
        }
    }

    /**
     * Shows any cached contact at once, then always starts a network fetch that rebinds on
     * success.
     */
    private void loadGymInfo() {
        CredentialsManager credentialsManager = getFmaApplication().getCredentialsManager();
        Contact contact = null;
        if (credentialsManager.getGymInfo() != null) {
            contact = credentialsManager.getGymInfo().getContact();
        }
        if (contact != null) {
            bindContact(contact);
        }

        fetchGymInfo(credentialsManager);
    }

    /**
     * Replaces gymInfoLoader with a new request and shows the progress dialog; the loader's
     * callbacks clear the field again. onResume also calls this to retry a cancelled load.
     */
    protected void fetchGymInfo(CredentialsManager credentialsManager) {
        gymInfoLoader = new GymInfoLoader(credentialsManager.getCredentials(), credentialsManager, this::onGymInfoLoaded, this::onGymInfoError);
        gymInfoLoader.execute();

        getDialogHelper().showProgressDialog();
    }

    /**
     * Does nothing while there is no map, whether it is hidden or not ready yet. Clearing first
     * keeps a second bind from stacking markers. The Handler binds to the calling thread's looper
     * so the background work can post back to it.
     */
    private void addMarker(String address, String title, Double latitude, Double longitude) {
        if (map != null) {
            map.clear();
            Handler handler = new Handler();
            // Resolving the location may hit the geocoder, so it runs off the main thread
            new Thread(() -> loadMapMarker(latitude, longitude, address, title, handler)).start();
        }
    }

    /**
     * Runs on a background thread. It uses the server's coordinates when both are present,
     * otherwise the first Geocoder match for the address. If neither gives a location, or the
     * fragment has no context, no marker is placed. Otherwise Glide loads the launcher icon at the
     * marker size and MarkerTarget applies it.
     */
    private void loadMapMarker(Double latitude, Double longitude, String address, String title, Handler handler) {
        LatLng addressLocation = null;
        if (latitude != null && longitude != null) {
            addressLocation = new LatLng(latitude, longitude);
            Logger2.d("Using Lat/Long From WAP: %s", addressLocation);
        } else {
            Geocoder coder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses;
            try {
                // Asks for at most one result. An IOException leaves the location null.
                addresses = coder.getFromLocationName(address, 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Logger2.d("GeoCoder Addresses: %s", addresses.toString());

                    double lat = addresses.get(0).getLatitude();
                    double lng = addresses.get(0).getLongitude();
                    addressLocation = new LatLng(lat, lng);
                }
            } catch (IOException e) {
                e.printStackTrace();
                addressLocation = null; // just to be explicit...
            }
        }

        final LatLng location = addressLocation;
        if (location != null) {
            // Zoom 14 frames the location, and the camera moves only after the icon has loaded.
            final CameraUpdate update = CameraUpdateFactory.newLatLngZoom(location, 14.0F);
            Context context = getContext();
            if (context != null) {
                Glide.with(context)
                        .load(R.mipmap.ic_launcher)
                        .centerCrop()
                        .override((int) context.getResources().getDimension(R.dimen.contact_marker_size))
                        .into(new MarkerTarget(this, location, title, handler, update));
            }
        }
    }

    /**
     * Enlarging sets the map height to the scroll view height minus the first row, enables map pan
     * and zoom, and locks the outer scroll. Collapsing restores the default height and reverses
     * both. Example: a 1800 px scroll view and a 200 px first row give a 1600 px map. It is
     * reached only from the address row action, which exists only when the map is shown.
     */
    private void toggleMapSize() {
        int scrollSize = scrollView.getHeight() - firstRow.getHeight();
        ViewGroup.LayoutParams params = mapContainer.getLayoutParams();
        // These settings use the value before the flip: gestures are enabled for the map about to
        // be enlarged, and outer scrolling is disabled.
        map.getUiSettings().setScrollGesturesEnabled(!hoursExpanded);
        map.getUiSettings().setZoomGesturesEnabled(!hoursExpanded);
        scrollView.setScrollingEnabled(hoursExpanded);

        if (hoursExpanded) {
            params.height = defaultMapHeight;
        } else {
            params.height = scrollSize;
        }

        mapContainer.setLayoutParams(params);
        hoursExpanded = !hoursExpanded;
    }

    /**
     * Returns Unit because the Kotlin toolbar helper takes a Kotlin function.
     */
    private Unit onToolbarNavigate() {
        BackNavigator.navigateBack(FragmentKt.findNavController(this), getActivity());
        return Unit.INSTANCE;
    }

    /**
     * Map callback
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // Stores the map and switches off every gesture and control so it acts as a static
        // preview. Loading starts only now so that addMarker finds a map.
        this.map = map;

        UiSettings settings = map.getUiSettings();
        settings.setScrollGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);

        loadGymInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        CredentialsManager credentialsManager = CredentialsManager.getInstance(getContext());
        GymSettings gymSettings = null;
        if (credentialsManager != null && credentialsManager.getGymInfo() != null) {
            gymSettings = credentialsManager.getGymInfo().getSettings();
        }
        // The hide flag defaults to false when the settings or the flag are missing.
        boolean shouldHideMap = gymSettings != null && gymSettings.getHideMap() != null ? gymSettings.getHideMap() : false;
        // A result of 0 (ConnectionResult.SUCCESS) means Play services are usable. Any other
        // result hides the map, just as the setting does.
        mapHidden = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) != 0 || shouldHideMap;

        defaultMapHeight = getResources().getDimensionPixelSize(R.dimen.contact_map_default_height);

        if (!mapHidden) {
            view = inflater.inflate(R.layout.fragment_contact, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_contact_no_map, container, false);
        }

        TopBarJvmKt.setTopBarWithActionTextContentJvm(
                view.findViewById(R.id.compose_toolbar),
                getString(R.string.contact_us),
                this::onToolbarNavigate,
                null,
                null
        );

        listContainer = view.findViewById(android.R.id.list);
        scrollView = view.findViewById(R.id.contactScrollView);

        if (!mapHidden) {
            mapContainer = view.findViewById(R.id.mapContainer);
            // The map is added as a child fragment, and loading starts in onMapReady rather than
            // here.
            SupportMapFragment fragment = SupportMapFragment.newInstance();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.mapContainer, fragment);
            transaction.commit();
            fragment.getMapAsync(this);
        } else {
            // With no map, the contact loads immediately.
            loadGymInfo();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Acts only on a request still running: it cancels it, records that it must restart, and
        // hides the progress dialog.
        if (gymInfoLoader != null) {
            gymInfoLoader.cancel();
            gymInfoCancelled = true;
            getDialogHelper().dismissProgressDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts a request that was cancelled when the fragment paused.
        if (gymInfoCancelled) {
            gymInfoCancelled = false;
            fetchGymInfo(getFmaApplication().getCredentialsManager());
        }
    }
}
