/*
 * Builds the app's dialogs and two small view helpers. Each dialog getter first asks the
 * FragmentManager for a fragment under the given tag and only constructs a new AlertDialogFragment
 * or SelfDismissDialog when none is found, so a dialog that is already attached or restored keeps
 * its state instead of being duplicated. Reused dialogs keep the title and buttons they were built
 * with; some getters refresh the message and listeners on them, others return them unchanged. None
 * of the getters shows the dialog; the caller does.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.weldaza.yogasenses.R;

import java.util.concurrent.TimeUnit;

import ui.picker.SelfDismissDialog;
import dialogs.AlertDialogFragment;

public class DialogFactory {

    /**
     * Joins the two texts with a newline and styles everything from the newline to the end, so
     * text1 keeps the surrounding style; for text1 "Paid" and text2 "Today" the spans cover
     * indexes 4 to 10.
     */
    public static Spannable buildTwoLineSpannable(Context context,
                                                  String text1,
                                                  String text2,
                                                  int textSize,
                                                  boolean dip,
                                                  @ColorRes int colorRes) {

        int color = ContextCompat.getColor(context, colorRes);
        String joiner = "\n";
        String text = text1 + joiner + text2;
        Spannable spannable = new SpannableString(text);
        // With dip true the size is in density-independent pixels, otherwise in pixels;
        // INCLUSIVE_EXCLUSIVE makes text inserted at the span start take the style and text
        // appended at the end not.
        spannable.setSpan(
                new AbsoluteSizeSpan(textSize, dip),
                text1.length(),
                spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        spannable.setSpan(
                new ForegroundColorSpan(color),
                text1.length(),
                spannable.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );

        return spannable;
    }

    /**
     * Returns a full-width view one pixel high with the grey_5 background; it uses plain
     * ViewGroup.LayoutParams, so the parent may convert them when the view is added.
     */
    public static View createDividerView(Context context) {
        View separatorView = new View(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1
        );
        separatorView.setLayoutParams(layoutParams);
        separatorView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_5));
        return separatorView;
    }

    /**
     * An existing dialog under the tag is returned as it is, so a different isRecurring on a later
     * call does not change its message.
     */
    public static AlertDialogFragment getAddPaymentMethodDialog(FragmentManager manager, boolean isRecurring, String tag) {
        AlertDialogFragment dialog = (AlertDialogFragment) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AlertDialogFragment<>()
                    .setTitleRes(R.string.please_add_payment_method)
                    .setMessageRes(isRecurring ? R.string.add_payment_method_recurring_message : R.string.add_payment_method_message)
                    .setCancelableDialog(true)
                    .setPositiveButtonRes(R.string.button_continue)
                    .setNegativeButtonRes(android.R.string.cancel)
                    .setDialogTag(tag);
        }
        return dialog;
    }

    /**
     * isRecurring is a boxed Boolean that is unboxed only when a new dialog is built, so null
     * throws a NullPointerException at that point.
     */
    public static AlertDialogFragment getAddCardInfoDialog(FragmentManager manager,
                                                           String tag,
                                                           Boolean isRecurring) {

        AlertDialogFragment dialog = (AlertDialogFragment) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AlertDialogFragment<>()
                    .setTitleRes(R.string.add_card_info_title)
                    .setMessageRes(isRecurring ? R.string.save_card_dialog_message : R.string.add_card_info_message)
                    .setCancelableDialog(true)
                    .setPositiveButtonRes(android.R.string.ok)
                    .setNegativeButtonText(null)
                    .setDialogTag(tag);
        }

        return dialog;
    }

    /**
     * The new dialog closes itself after three seconds. The listener is attached to new and reused
     * dialogs alike, but a null listener leaves whatever listener a reused dialog already has.
     */
    public static SelfDismissDialog getCardAddedDialog(FragmentManager manager,
                                                       String tag,
                                                       DialogInterface.OnDismissListener listener) {

        SelfDismissDialog dialog = (SelfDismissDialog) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new SelfDismissDialog()
                    .setMessageRes(R.string.card_added_message)
                    .setIconRes(2131231133, R.color.primaryAction)
                    .setAutoDismiss(3L, TimeUnit.SECONDS);
        }

        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }

        return dialog;
    }

    /**
     * Unlike the creation-only getters, a reused dialog gets its message replaced, though its
     * title stays the labelId it was built with.
     */
    public static AlertDialogFragment getMessageDialog(FragmentManager manager,
                                                       String tag,
                                                       @StringRes int labelId,
                                                       @StringRes int messageId,
                                                       DialogInterface.OnDismissListener onDismissListener,
                                                       AlertDialogFragment.OnButtonClickListener onClickListener) {

        AlertDialogFragment dialog = (AlertDialogFragment) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AlertDialogFragment<>()
                    .setDialogTag(tag)
                    .setTitleRes(labelId)
                    .setMessageRes(messageId)
                    .setCancelableDialog(true)
                    .setCanceledOnOutsideTouch(false)
                    .setPositiveButtonRes(android.R.string.ok);
        } else {
            dialog.setMessageRes(messageId);
        }

        // we will just reassign the onClickListener
        dialog.setOnButtonClickListener(onClickListener);

        // Only a non-null dismiss listener replaces the current one, whereas the click listener
        // above is set even when null.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        return dialog;
    }

    /**
     * The message is chosen only when the dialog is created: both names non-null give the
     * personalized string, while firstName set and lastName null, for example, falls back to the
     * generic purchase message. Like the card-added dialog, it dismisses itself after three
     * seconds.
     */
    public static SelfDismissDialog getPurchaseCompleteDialog(Context context,
                                                              FragmentManager manager,
                                                              String tag,
                                                              DialogInterface.OnDismissListener listener,
                                                              String firstName,
                                                              String lastName) {

        SelfDismissDialog dialog = (SelfDismissDialog) manager.findFragmentByTag(tag);
        if (dialog == null) {
            String message;
            if (firstName != null && lastName != null) {
                message = context.getString(R.string.product_applied_to_user, firstName, lastName);
            } else {
                message = context.getString(R.string.purchase_complete_message);
            }

            dialog = new SelfDismissDialog()
                    .setMessage(message)
                    .setIconRes(2131231132, R.color.primaryAction)
                    .setAutoDismiss(3L, TimeUnit.SECONDS);

        }

        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }

        return dialog;
    }

    /**
     * A cancelable dialog with OK and Cancel; a reused one gets the new message and click
     * listener.
     */
    public static AlertDialogFragment getOkCancelDialog(FragmentManager manager,
                                                        String tag,
                                                        @StringRes int messageId,
                                                        AlertDialogFragment.OnButtonClickListener onClickListener) {
        AlertDialogFragment dialog = (AlertDialogFragment) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AlertDialogFragment<>()
                    .setDialogTag(tag)
                    .setMessageRes(messageId)
                    .setCancelableDialog(true)
                    .setPositiveButtonRes(android.R.string.ok)
                    .setNegativeButtonRes(android.R.string.cancel);
        } else {
            dialog.setMessageRes(messageId);
        }

        dialog.setOnButtonClickListener(onClickListener);

        return dialog;
    }

    /**
     * Never calls setCancelableDialog and blocks cancelling by an outside touch; a reused dialog
     * gets the new message and listener.
     */
    public static AlertDialogFragment getOkDialog(FragmentManager manager,
                                                  String tag,
                                                  @StringRes int messageId,
                                                  AlertDialogFragment.OnButtonClickListener onClickListener) {

        AlertDialogFragment dialog = (AlertDialogFragment) manager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AlertDialogFragment<>()
                    .setDialogTag(tag)
                    .setMessageRes(messageId)
                    .setCanceledOnOutsideTouch(false)
                    .setPositiveButtonRes(android.R.string.ok);
        } else {
            dialog.setMessageRes(messageId);
        }

        dialog.setOnButtonClickListener(onClickListener);

        return dialog;
    }
}
