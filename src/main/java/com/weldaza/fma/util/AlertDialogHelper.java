/*
 * Builds and shows the app's dialogs for one activity: alert dialogs through AlertDialogBuilder,
 * indeterminate progress dialogs, expiry-date pickers and dialog fragments. Static helpers do the
 * building, and the instance methods pass in the stored activity and choose the title, button map
 * and dialog type. Many paths check isFinishing first, so nothing is shown on an activity that is
 * closing. Buttons are described by a SparseArray keyed by the DialogInterface button constants,
 * and one OnClickListener receives that key as its `which` argument. The instance holds one
 * progress dialog, and pickers and fragments use fixed fragment tags so a previous one can be
 * found and removed before a new one is shown.
 */
package com.weldaza.fma.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import dialog.AlertDialogBuilder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.weldaza.fma.Application;
import com.weldaza.fma.exception.ApplicationException;
import com.weldaza.yogasenses.R;

import ui.picker.ExpirationDatePickerDialog;

import java.util.Calendar;

public class AlertDialogHelper {

    /**
     * Host for every instance method; the date-picker methods cast it to FragmentActivity, so
     * those calls need a FragmentActivity host or the cast throws ClassCastException.
     */
    private final Activity activity;
    /**
     * The progress dialog this helper owns. It stays null until the first progress dialog is
     * shown, or when the activity was finishing at that time, and dismissing it does not clear it.
     */
    private Dialog dialog;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Same as the days variant with allowedDaysOfWeek passed as null.
     */
    private static void showDatePickerDialog(FragmentActivity activity, int currentCardMonth, int allowedMonths, int allowedYears, Calendar cardExpiryMax, int enabledDateFields, DatePickerDialog.OnDateSetListener onDateSetListener, DialogInterface.OnDismissListener onDismissListener) {
        showDatePickerDialogWithDays(activity, currentCardMonth, allowedMonths, allowedYears, cardExpiryMax, enabledDateFields, null, onDateSetListener, onDismissListener);
    }

    private static void showDatePickerDialogWithDays(FragmentActivity activity, int currentCardMonth, int allowedMonths, int allowedYears, Calendar cardExpiryMax, int enabledDateFields, int[] allowedDaysOfWeek, DatePickerDialog.OnDateSetListener onDateSetListener, DialogInterface.OnDismissListener onDismissListener) {
        if (activity.isFinishing()) {
            return;
        }
        // Removes any picker already under the "dialogExpDate" tag, so a second call replaces the
        // first picker instead of stacking another on top.
        dismissExpiryDateDialog(activity);

        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

        ExpirationDatePickerDialog datePicker = ExpirationDatePickerDialog.newInstance(currentCardMonth, allowedMonths, allowedYears, cardExpiryMax, enabledDateFields, allowedDaysOfWeek, onDateSetListener, onDismissListener);
        // Tag must match findExpiryDateFragment, otherwise the next call could not find this
        // picker to dismiss it.
        datePicker.show(ft, "dialogExpDate");
    }

    /**
     * Replaces whatever fragment is registered under "dialogFragment", so one dialog fragment at
     * most is kept under that tag.
     */
    public static void showDialogFragment(FragmentActivity activity, DialogFragment dialogFrag) {
        if (!activity.isFinishing()) {
            dismissDialogFragment(activity);
            dialogFrag.show(activity.getSupportFragmentManager().beginTransaction(), "dialogFragment");
        }
    }

    /**
     * Custom dialog with a single OK button; the dismiss listener is attached only when given, so
     * it fires however the dialog closes.
     */
    private static void showDismissableCustomDialog(Activity activity, CharSequence title, CharSequence message, @DrawableRes int iconId, @ColorRes int colorId, DialogInterface.OnDismissListener dismissListener) {
        if (!activity.isFinishing()) {
            Dialog dialog = createCustomDialog(activity, title, message, iconId, colorId);
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            dialog.show();
        }
    }

    /**
     * Builds generic alert dialog. Uses the ok string if no buttonMap is configured
     *
     * @param context context
     * @param title title
     * @param message dialog message
     * @param buttonMap optional button configuration - defines which buttons are enabled. The key is used by {@link android.content.DialogInterface.OnClickListener} to identify the button that is clicked
     * @param listener optional {@link android.content.DialogInterface.OnClickListener}
     */
    public static AlertDialogBuilder buildDialog(Context context, CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        // When buttonMap is null a map holding only a positive OK button is used, while an empty
        // map gives no buttons at all. Each key is read separately and absent keys are skipped.
        // For example createButtonMap(null, "OK", "Cancel") yields OK as positive and Cancel as
        // negative, and the listener then receives BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
        // The title is set only when non-null, so a null title leaves the builder's default.
        AlertDialogBuilder builder = createBuilder(context);
        builder.setMessage(message);
        if (buttonMap == null) {
            buttonMap = createButtonMap(null, context.getString(android.R.string.ok), null);
        }

        CharSequence negativeButton = buttonMap.get(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, listener);
        }

        CharSequence positiveButton = buttonMap.get(DialogInterface.BUTTON_POSITIVE);
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, listener);
        }

        CharSequence neutralButton = buttonMap.get(DialogInterface.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton, listener);
        }

        if (title != null) {
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * Null arguments are left out of the map, so buildDialog creates buttons only for the labels
     * passed here.
     */
    public static SparseArray<CharSequence> createButtonMap(CharSequence neutral, CharSequence positive, CharSequence negative) {
        SparseArray<CharSequence> buttonMap = new SparseArray<>();
        if (neutral != null) {
            buttonMap.put(DialogInterface.BUTTON_NEUTRAL, neutral);
        }
        if (positive != null) {
            buttonMap.put(DialogInterface.BUTTON_POSITIVE, positive);
        }
        if (negative != null) {
            buttonMap.put(DialogInterface.BUTTON_NEGATIVE, negative);
        }

        return buttonMap;
    }

    /**
     * Builds an error dialog for the given throwable, or returns null if the activity is finishing.
     *
     * @param activity activity showing the dialog
     * @param title dialog title
     * @param throwable error whose message is shown
     */
    private static AlertDialogBuilder buildErrorDialog(Activity activity, CharSequence title, Throwable throwable, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        // The message is chosen in order: ApplicationException.getErrorMessage, then
        // Throwable.getMessage, then a fixed string by exception type. For example a TimeoutError
        // with no message shows network_operation_error. Returns null when the activity is
        // finishing, so every caller must null-check before calling show.
        String message = null;
        if (!activity.isFinishing()) {
            if (throwable instanceof ApplicationException) {
                message = ((ApplicationException) throwable).getErrorMessage();
            }
            if (message == null) {
                message = throwable.getMessage();
            }
            if (message == null) {
                // last resort to show some kind of message if no other is available
                if (throwable instanceof ServerError) {
                    // Fallback strings are read from the application context, not from the
                    // activity.
                    message = Application.requireApplication().getString(R.string.server_data_error);
                } else if (throwable instanceof TimeoutError) {
                    message = Application.requireApplication().getString(R.string.network_operation_error);
                } else {
                    message = Application.requireApplication().getString(R.string.generic_error_message);
                }
            }

            // Marked ERROR_DIALOG so the builder styles it as an error; the buttons follow
            // buildDialog's rules, so a null buttonMap gives a single OK.
            return buildDialog(activity, title, message, buttonMap, listener).setDialogType(AlertDialogBuilder.EngageDialogType.ERROR_DIALOG);
        }
        return null;
    }

    private static Dialog createCustomDialog(Context context, CharSequence title, CharSequence message, @DrawableRes int iconId, @ColorRes int colorId) {
        AlertDialogBuilder builder = createBuilder(context);
        // colorId is resolved through ContextCompat.getColor, so it must name a color resource;
        // the OK button has a null listener and only closes the dialog.
        return builder.setDialogIcon(iconId).setIconColor(ContextCompat.getColor(context, colorId)).setDialogType(AlertDialogBuilder.EngageDialogType.CUSTOM_DIALOG).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }

    /**
     * Returns null instead of a dialog when the activity is finishing, and
     * showProgressDialogWithMessage skips show in that case.
     */
    private static Dialog createProgressDialog(Activity activity, int messageResId) {
        if (activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(messageResId));
        dialog.setIndeterminate(true);
        // Not cancelable, so back and outside touches do not close it; only dismissProgressDialog
        // does.
        dialog.setCancelable(false);
        return dialog;
    }

    @SuppressWarnings("WeakerAccess")
    public static AlertDialogBuilder createBuilder(Context context) {
        return new AlertDialogBuilder(context);
    }

    /**
     * Returns null when nothing is registered under "dialogFragment"; a fragment of another type
     * under that tag would fail the cast.
     */
    public static DialogFragment findDialogFragment(FragmentActivity context) {
        FragmentManager fragmentManager = context.getSupportFragmentManager();
        final String dialogTag = "dialogFragment";
        return (DialogFragment) fragmentManager.findFragmentByTag(dialogTag);
    }

    private static DialogFragment findExpiryDateFragment(FragmentActivity context) {
        final String dialogTag = "dialogExpDate";
        Fragment frag = context.getSupportFragmentManager().findFragmentByTag(dialogTag);
        // Gives null both when the tag is unused and when it belongs to a fragment that is not a
        // DialogFragment.
        return frag instanceof DialogFragment ? (DialogFragment) frag : null;
    }

    private static void dismissExpiryDateDialog(FragmentActivity activity) {
        // Remove and dismiss happen in one transaction; commit runs even when nothing was found,
        // which then commits an empty transaction.
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        DialogFragment prev = findExpiryDateFragment(activity);
        if (prev != null) {
            ft.remove(prev);
            prev.dismiss();
        }
        ft.commit();
    }

    private static void dismissDialogFragment(FragmentActivity activity) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // Any fragment found under "dialogFragment" is treated as a DialogFragment when it is
        // dismissed.
        Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (prev != null) {
            ft.remove(prev);
            ((DialogFragment) prev).dismiss();
        }
        ft.commit();
    }

    private static void showDefaultTypeDialog(Activity activity, CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        // DEFAULT type and no dismiss callback.
        showTypedDialog(AlertDialogBuilder.EngageDialogType.DEFAULT, activity, title, message, buttonMap, listener, null);
    }

    /**
     * onDismissCallback may be null. showDefaultTypeDialog always passes null.
     */
    private static void showTypedDialog(AlertDialogBuilder.EngageDialogType dialogType, Activity activity, CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener, AlertDialogBuilder.OnDismissCallback onDismissCallback) {
        if (!activity.isFinishing()) {
            // Builds through buildDialog so the button-map rules apply, then sets type and
            // callback before showing; nothing happens on a finishing activity.
            AlertDialogBuilder builder = AlertDialogHelper.buildDialog(activity, title, message, buttonMap, listener);
            builder.setDialogType(dialogType).setOnDismissCallback(onDismissCallback).show();
        }
    }

    public void showErrorDialog(Throwable throwable) {
        // Uses the standard error title and the throwable's message rules from buildErrorDialog.
        showThrowableDialog(activity.getString(R.string.dialog_error_title), throwable);
    }

    public void showDefaultDatePicker(int currentCardMonth, DatePickerDialog.OnDateSetListener onDateSetListener, DialogInterface.OnDismissListener onDismissListener) {
        // Passes the current time as the picker's calendar argument.
        showDatePickerForCalendar(currentCardMonth, Calendar.getInstance(), onDateSetListener, onDismissListener);
    }

    public void showDatePickerForCalendar(int currentCardMonth, Calendar calendar, DatePickerDialog.OnDateSetListener onDateSetListener, DialogInterface.OnDismissListener onDismissListener) {
        // Only the month and year fields are enabled; 0 and 15 go through as allowedMonths and
        // allowedYears.
        showDatePickerDialog((FragmentActivity) activity, currentCardMonth, 0, 15, calendar, ExpirationDatePickerDialog.FIELD_MONTH | ExpirationDatePickerDialog.FIELD_YEAR, onDateSetListener, onDismissListener);
    }

    public void showCustomDialog(CharSequence title, CharSequence message, @DrawableRes int iconId, @ColorRes int colorId, DialogInterface.OnDismissListener dismissListener) {
        showDismissableCustomDialog(activity, title, message, iconId, colorId, dismissListener);
    }

    public void showProgressDialog() {
        showProgressDialogWithMessage(R.string.progress_dialog_loading_message);
    }

    public void showProgressDialogWithMessage(int messageResId) {
        // Dismissing first matters because the field is overwritten next; an earlier dialog would
        // otherwise lose its only reference here while still on screen.
        dismissProgressDialog();
        dialog = createProgressDialog(activity, messageResId);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Allow and cancel share one listener, which tells them apart by the `which` argument; not
     * cancelable, so one of the two buttons must be pressed.
     */
    public void showNotificationPermissionDialog(DialogInterface.OnClickListener clickListener) {
        createBuilder(activity)
                .setDialogType(AlertDialogBuilder.EngageDialogType.CUSTOM_DIALOG)
                .setDialogIcon(R.drawable.ic_notifications)
                .setIconDescription(activity.getString(R.string.alert_icon_description))
                .setIconColor(ContextCompat.getColor(activity, R.color.successAction))
                .setMessage(R.string.permission_dialog_notifications)
                .setPositiveButton(R.string.permission_dialog_notifications_cta_allow, clickListener)
                .setNegativeButton(R.string.permission_dialog_notifications_cta_cancel, clickListener)
                .setCancelable(false)
                .show();
    }

    /**
     * Same look and message as the permission dialog but with only an OK button.
     */
    public void showNotificationInfoDialog(DialogInterface.OnClickListener clickListener) {
        createBuilder(activity)
                .setDialogType(AlertDialogBuilder.EngageDialogType.CUSTOM_DIALOG)
                .setDialogIcon(R.drawable.ic_notifications)
                .setIconDescription(activity.getString(R.string.alert_icon_description))
                .setIconColor(ContextCompat.getColor(activity, R.color.successAction))
                .setMessage(R.string.permission_dialog_notifications)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setCancelable(false)
                .show();
    }

    /**
     * A single update button and no cancel, so the user can leave the dialog only through the
     * listener.
     */
    public void showAppVersionDeprecatedDialog(DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_app_version_deprecated_title)
                .setMessage(R.string.dialog_app_version_obsolete_message)
                .setPositiveButton(R.string.dialog_app_version_button_update, clickListener)
                .setCancelable(false)
                .show();
    }

    public void showLocalizedDialog(int title, int message, DialogInterface.OnClickListener clickListener) {
        // Resolves both string resources, then follows showDialog, so the dialog gets
        // SUCCESS_DIALOG type and a default OK button.
        showDialog(activity.getString(title), activity.getString(message), clickListener);
    }

    public void showSuccessDialog(CharSequence message, DialogInterface.OnClickListener listener) {
        // Success title, default OK button and no dismiss callback.
        showSuccessDialogWithOptions(message, null, listener, null);
    }

    public void showSuccessDialogWithOptions(CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener, AlertDialogBuilder.OnDismissCallback onDismissCallback) {
        // The title is fixed to dialog_success_title; only the message, buttons and callbacks
        // vary.
        showTypedSuccessDialog(activity.getString(R.string.dialog_success_title), message, buttonMap, listener, onDismissCallback);
    }

    public void showDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener listener) {
        // A null button map means buildDialog adds a single OK button.
        showDialogWithButtons(title, message, null, listener);
    }

    public void showDialogWithButtons(CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        // Goes through showTypedSuccessDialog, so these general dialogs also get the
        // SUCCESS_DIALOG type.
        showTypedSuccessDialog(title, message, buttonMap, listener, null);
    }

    public void showTypedSuccessDialog(CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener, AlertDialogBuilder.OnDismissCallback onDismissCallback) {
        showTypedDialog(AlertDialogBuilder.EngageDialogType.SUCCESS_DIALOG, activity, title, message, buttonMap, listener, onDismissCallback);
    }

    public void dismissProgressDialog() {
        // Skipped when not showing or when the activity is finishing; the field keeps the dialog
        // reference afterwards.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    public boolean isProgressDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialogWithButtonMap(CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        // Uses the DEFAULT dialog type, unlike showDialogWithButtons, which uses SUCCESS_DIALOG.
        showDefaultTypeDialog(activity, title, message, buttonMap, listener);
    }

    public void showYesNoDialog(CharSequence title, CharSequence message, DialogInterface.OnClickListener listener) {
        // OK is the positive button and cancel the negative one, so the listener gets
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        showCustomButtonDialog(title, message, createButtonMap(null, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel)), listener);
    }

    public void showCustomButtonDialog(CharSequence title, CharSequence message, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        showDialogWithButtonMap(title, message, buttonMap, listener);
    }

    public void showNetworkErrorDialog() {
        // Without a listener, pressing OK only closes the dialog.
        showNetworkErrorDialogWith(null);
    }

    public void showNetworkErrorDialogWith(DialogInterface.OnClickListener clickListener) {
        // The network error text is wrapped in an ApplicationException so it travels through
        // buildErrorDialog's message lookup like any other error.
        ApplicationException error = new ApplicationException(activity.getString(R.string.network_operation_error));
        AlertDialogBuilder builder = buildErrorDialog(activity, activity.getString(R.string.dialog_error_title), error, null, clickListener);
        // Null while the activity is finishing; otherwise the dialog gets the wifi icon and a
        // single OK button.
        if (builder != null) {
            builder.setDialogIcon(R.drawable.ic_wifi);
            builder.show();
        }
    }

    public void showDatePickerWithRange(int currentDateField, int allowedSelectionRange, int allowedPastRange, Calendar firstDate, int enabledDateFields, DatePickerDialog.OnDateSetListener onDateSetListener) {
        // No dismiss listener is passed for this range picker.
        showDatePickerDialog((FragmentActivity) activity, currentDateField, allowedSelectionRange, allowedPastRange, firstDate, enabledDateFields, onDateSetListener, null);
    }

    public void showAppVersionDeprecatedOptionalDialog(DialogInterface.OnClickListener clickListener) {
        // Update and not-now share one listener; not cancelable, so one of them must be chosen.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_app_version_deprecated_title)
                .setMessage(R.string.dialog_app_version_deprecated_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_app_version_button_update, clickListener)
                .setNegativeButton(R.string.dialog_app_version_button_not_now, clickListener)
                .show();
    }

    public void showApiUserDisabledDialog(DialogInterface.OnClickListener clickListener) {
        // The message is formatted with the app name as its argument.
        String message = activity.getString(R.string.dialog_api_user_disabled_message, activity.getString(R.string.bma_app_name));
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, clickListener)
                .show();
    }

    /**
     * Shows a dialog with message and title, and a checkbox to not show again next time.
     * If the checkbox is checked next time {@link #showDoNotShowAgainDialog(int, int, String, DialogInterface.OnDismissListener)} is called,
     * dialog will not be presented and only the listener methods will be called
     * @param title dialog title
     * @param message dialog message
     * @param preferenceKey preference key to keep in storage the "don't show again" option
     * @param listener dialog ok listener
     */
    public void showDoNotShowAgainDialog(int title, int message, String preferenceKey, final DialogInterface.OnDismissListener listener) {
        // The flag defaults to false, so the first call for a key shows the dialog. It is written
        // only from the OK handler, so closing the dialog another way stores nothing and does not
        // call the listener.
        final SharedPreferences preferences = activity.getSharedPreferences("FMAPref", Context.MODE_PRIVATE);
        //Check if the "do not show again" is checked in the preferences
        if (preferences.getBoolean(preferenceKey, false)) {
            if (listener != null) {  //If there is a listener, run it just as if the dialog was presented
                // Called with a null DialogInterface because no dialog exists, so listeners must
                // accept null.
                listener.onDismiss(null);
            }
            return;
        }
        //Create a checkbox to present within the dialog
        final CheckBox checkbox = new CheckBox(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        checkbox.setLayoutParams(params);
        checkbox.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        checkbox.setText(R.string.do_not_show_again);
        checkbox.setTextColor(ContextCompat.getColor(activity, R.color.menuPrimaryText));

        createBuilder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            //Save the checkbox state to the preferences
            final SharedPreferences.Editor editor = preferences.edit();
            // The checkbox state is stored on every OK, so unchecking it writes false and the
            // dialog appears again next time.
            editor.putBoolean(preferenceKey, checkbox.isChecked());
            editor.apply();
            if (listener != null) { //If there is a listener, run it
                listener.onDismiss(dialogInterface);
            }
        }).setView(checkbox).create().show();
    }

    public void showThrowableDialog(CharSequence title, Throwable throwable) {
        // No custom buttons or listener: a single OK that only closes the dialog.
        showThrowableDialogWithOptions(title, throwable, null, null);
    }

    public void showThrowableDialogWithOptions(CharSequence title, Throwable throwable, SparseArray<CharSequence> buttonMap, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = buildErrorDialog(activity, title, throwable, buttonMap, listener);
        // Null when the activity is finishing, and then nothing is shown.
        if (builder != null) {
            builder.show();
        }
    }
}
