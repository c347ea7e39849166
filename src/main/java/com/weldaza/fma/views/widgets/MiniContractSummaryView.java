/*
 * Shows a compact contract summary: start date, recurring amount, payment schedule, duration,
 * renewal information and a tax/fee disclaimer. There are two ways to fill it. setContractTemplate
 * derives every text from a ContractItemMetadataTemplate, then uses the cancel-flow flag to choose
 * updatedTreatment or previousTreatment for the renewal rows. bind instead copies
 * already-formatted strings from ContractDetailsViewData. The template path only toggles the
 * disclaimer's visibility, so its text comes from setContractRecurringSubText or from bind.
 * showStartDate, read once from attributes, controls the start date row on both paths.
 */
package com.weldaza.fma.views.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldaza.fma.StyleableAttributes;
import com.weldaza.fma.views.viewdata.ContractDetailsViewData;
import com.weldaza.yogasenses.R;
import com.galrelor.android.api.sales.model.payments.PaymentConfiguration;
import com.galrelor.android.api.sales.model.payments.ServiceFee;
import com.galrelor.android.api.sales.model.pos.catalog.ContractItemMetadataTemplate;
import com.galrelor.connect.utils.DateFormatUtils;
import com.galrelor.connect.utils.POSPaymentUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import flags.FlagChecksKt;

import text.OrdinalFormatter;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class MiniContractSummaryView extends FrameLayout {

    private TextView tv_duration;
    private TextView tv_paymentDate;
    private TextView tv_recurringAmount;
    private TextView tv_recurringAmountLabel;
    private TextView tv_start;
    private TextView tv_renewing;
    private TextView tv_renewingCalloutValue;

    private RelativeLayout parent_duration;
    private RelativeLayout parent_paymentDate;
    private RelativeLayout parent_startDate;
    private RelativeLayout parent_renewingDate;
    private RelativeLayout parent_renewingCallout;

    private TextView tv_taxDisclaimer;

    /**
     * It is false unless the first attribute in miniContractSummaryAttrs is true. Views built
     * without attributes never show the start date.
     */
    private boolean showStartDate;

    public MiniContractSummaryView(Context context) {
        super(context);

        init(context, null);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MiniContractSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MiniContractSummaryView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_mini_contract_summary, this, true);

        tv_duration = (TextView) findViewById(R.id.contract_details_duration_value);
        tv_paymentDate = (TextView) findViewById(R.id.contract_details_payment_date_value);
        tv_recurringAmount = (TextView) findViewById(R.id.contract_details_recurring_amount_value);
        tv_recurringAmountLabel = (TextView) findViewById(R.id.contract_details_recurring_amount_label);

        parent_startDate = (RelativeLayout)findViewById(R.id.contract_details_parent_start_date);
        parent_duration = (RelativeLayout)findViewById(R.id.contract_details_parent_duration);
        parent_paymentDate = (RelativeLayout)findViewById(R.id.contract_details_parent_payment_date);

        tv_start = (TextView) findViewById(R.id.contract_details_start_date_value);

        parent_renewingDate = (RelativeLayout) findViewById(R.id.contract_details_parent_renewing_date);
        tv_renewing = (TextView) findViewById(R.id.contract_details_renewing_date_value);

        tv_renewingCalloutValue = (TextView) findViewById(R.id.contract_details_renewing_callout_value);
        parent_renewingCallout = (RelativeLayout) findViewById(R.id.contract_details_parent_renewing_callout);

        tv_taxDisclaimer = (TextView)findViewById(R.id.tax_disclaimer);

        if (attrs != null) {
            // Load attributes
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                    StyleableAttributes.miniContractSummaryAttrs, 0, 0);
            try {
                showStartDate = a.getBoolean(0, false);
            } finally {
                a.recycle();
            }
        }
    }

    private void setDurationText(String duration) {
        // Only null hides the duration row. An empty string keeps the row visible with a blank
        // value.
        if (duration == null) {
            parent_duration.setVisibility(GONE);
        } else {
            parent_duration.setVisibility(VISIBLE);
            tv_duration.setText(duration);
        }
    }

    public void setContractRecurringSubText(ServiceFee[] serviceFeeData, PaymentConfiguration paymentConfiguration) {
        // A missing payment configuration counts as tax-inclusive, so with no fees the disclaimer
        // is hidden.
        boolean isTaxInclusive = paymentConfiguration == null || paymentConfiguration.isTaxInclusivePricing();
        int serviceFeeCount = serviceFeeData == null ? 0 : serviceFeeData.length;

        // If no taxes or fees, hide the sub description and return
        if (isTaxInclusive && serviceFeeCount == 0) {
            tv_taxDisclaimer.setVisibility(View.GONE);
            return;
        }

        String text;
        Resources res = getResources();
        // The cases are: tax-inclusive with 1 fee names that fee; tax-inclusive with 2 or more
        // fees uses the generic fees text; non-inclusive with 0 fees uses the plain tax subtext;
        // non-inclusive with 1 fee mentions tax and names the fee; non-inclusive with 2 or more
        // fees mentions tax and fees.
        if (isTaxInclusive) {
            // Tax inclusive, so reference fees only
            if (serviceFeeCount == 1) {
                text = res.getString(R.string.contract_recurring_amount_excluding, serviceFeeData[0].getDescription());
            }
            else {
                text = res.getString(R.string.contract_recurring_amount_fees);
            }
        }
        else {
            // Non tax inclusive
            if (serviceFeeCount == 0) {
                // No fees
                text = res.getString(R.string.contract_recurring_amount_subtext);
            }
            else if (serviceFeeCount == 1) {
                // One fee
                text = res.getString(R.string.contract_recurring_amount_tax_and, serviceFeeData[0].getDescription());
            }
            else {
                // More than one fee
                text = res.getString(R.string.contract_recurring_amount_tax_fees);
            }
        }

        // Lowercasing with Locale.ROOT keeps the result the same regardless of the device's locale
        // casing rules.
        tv_taxDisclaimer.setText(text.toLowerCase(java.util.Locale.ROOT));
        tv_taxDisclaimer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the start date, amount, payment schedule, duration and renewal details of the given contract template.
     */
    public void setContractTemplate(ContractItemMetadataTemplate template, BigDecimal amount, Locale locale, PaymentConfiguration paymentConfiguration, String renewalCallout) {
        String frequency = template.getBillingFrequencyType();
        // A null billing frequency becomes 0. totalDuration is cycles times frequency: 12 cycles
        // billed every 1 month gives 12, and 6 cycles every 2 weeks gives 12 weeks.
        int once = template.getBillingFrequency() == null ? 0 : template.getBillingFrequency();
        int totalDuration = (template.getTotalNumberOfBillingCycles() == null ? 0 : template.getTotalNumberOfBillingCycles()) * once;
        // A null flag counts as not month-to-month.
        boolean isMonthToMonth = template.isMonthToMonth() == Boolean.TRUE;

        // Without a template start date, the calendar stays at the current time, and later dates
        // are based on now.
        Calendar cal = Calendar.getInstance();
        if (template.getStartDate() != null) {
            cal.setTime(template.getStartDate());
        }

        FastDateFormat dateFormatter = DateFormatUtils.INSTANCE.getDateFormat(locale, TimeZone.getDefault());
        parent_startDate.setVisibility(showStartDate ? View.VISIBLE : View.GONE);
        if(showStartDate) {
            String startDate;
            startDate = dateFormatter.format(cal);
            tv_start.setText(startDate);
        }

        tv_recurringAmount.setText(POSPaymentUtils.getCurrencyFormat().format(amount));
        String payDate;
        Resources res = getResources();
        // A monthly frequency of 1 gives an "of every month" text with the start day as an
        // ordinal; a start on the 15th gives the ordinal form of 15. Week and year with a
        // frequency of 1 use dedicated singular strings. Other counts use plurals. Any other or
        // null frequency falls back to the "until pricing options run out" text.
        if ("Month".equals(frequency) && once == 1) {
            payDate = res.getString(R.string.of_every_month, OrdinalFormatter.formatDayOfMonth(getContext() , cal.get(Calendar.DAY_OF_MONTH)));
        } else {
            if ("Month".equals(frequency)) {
                payDate = res.getQuantityString(R.plurals.every_num_months, once, once);
            } else if ("Week".equals(frequency)) {
                if (once == 1) {
                    payDate = res.getString(R.string.every_num_weeks_one);
                } else {
                    payDate = res.getQuantityString(R.plurals.every_num_weeks, once, once);
                }
            } else if ("Year".equals(frequency)) {
                if (once == 1) {
                    payDate = res.getString(R.string.every_num_years_one);
                } else {
                    payDate = res.getQuantityString(R.plurals.every_num_years, once, once);
                }
            } else {
                payDate = res.getString(R.string.due_until_pricing_options_run_out);
            }
        }

        tv_paymentDate.setText(payDate);

        String duration = null;
        // The null check is needed because a switch on a null String throws. An unmatched
        // frequency leaves duration null, which hides the duration row.
        if (frequency != null) {
            switch(frequency){
                case "WhenThePricingOptionRunsOut": {
                    int count = (template.getTotalNumberOfBillingCycles() == null ? 0 : template.getTotalNumberOfBillingCycles());
                    // This case counts billing cycles directly, not cycles times frequency.
                    duration = getContext().getResources().getQuantityString(R.plurals.duration_contract, count, count);
                    break;
                }
                case "Week":
                    duration = res.getQuantityString(R.plurals.num_weeks, totalDuration, totalDuration);
                    break;
                case "Month":
                    if (isMonthToMonth) {
                        // Month-to-month always shows one month, whatever the cycle count.
                        duration = res.getQuantityString(R.plurals.num_months, 1, 1);
                    } else {
                        duration = res.getQuantityString(R.plurals.num_months, totalDuration, totalDuration);
                    }
                    break;
                case "Year":
                    duration = res.getQuantityString(R.plurals.num_years, totalDuration, totalDuration);
                    break;
            }
        }

        // Short-term templates, as decided by BillingDurations, hide the duration row even when a
        // duration was computed.
        setDurationText(BillingDurations.isShortTermTemplate(template) ? null : duration);

        // Both branches set the renewal row and the disclaimer's visibility. Only the updated one
        // also handles the renewal callout row.
        if (FlagChecksKt.isCancelFlowEnabled()) {
            updatedTreatment(template, paymentConfiguration, renewalCallout);
        } else {
            previousTreatment(template, locale, paymentConfiguration);
        }
    }

    /**
     * Here totalDuration means the template's duration in days, not the billing product used in
     * setContractTemplate. The start calendar is rebuilt the same way, defaulting to now.
     */
    private void previousTreatment(ContractItemMetadataTemplate template, Locale locale, PaymentConfiguration paymentConfiguration) {
        boolean isMonthToMonth = template.isMonthToMonth() == Boolean.TRUE;
        Calendar cal = Calendar.getInstance();
        if (template.getStartDate() != null) {
            cal.setTime(template.getStartDate());
        }
        FastDateFormat dateFormatter = DateFormatUtils.INSTANCE.getDateFormat(locale, TimeZone.getDefault());
        int totalDuration = template.getDurationDays() == null ? 0 : template.getDurationDays();
        boolean isAutoRenewing = template.isAutoRenewing() == Boolean.TRUE;

        parent_renewingDate.setVisibility(isAutoRenewing ? View.VISIBLE : View.GONE);
        if (isAutoRenewing) {
            String renew;
            // The renewal date is the start plus one month for month-to-month, otherwise the start
            // plus durationDays days. For example, 30 duration days gives a date 30 days after the
            // start.
            if (totalDuration > 0) {
                Calendar endDate = Calendar.getInstance();
                endDate.setTime(cal.getTime());

                if (isMonthToMonth) {
                    endDate.add(Calendar.MONTH, 1);
                } else {
                    endDate.add(Calendar.DAY_OF_MONTH, totalDuration);
                }

                renew = dateFormatter.format(endDate);
            } else if (template.getTotalNumberOfBillingCycles() != null) {
                int cycles = (template.getTotalNumberOfBillingCycles() == null ? 0 : template.getTotalNumberOfBillingCycles());
                // Zero or one remaining cycles share the singular string, and larger counts use
                // the plural. The same string is used when the template has no cycle count.
                if (cycles <= 1) {
                    renew = getContext().getResources().getString(R.string.renews_until_pricing_options_run_out_one_zero);
                } else {
                    renew = getContext().getResources().getQuantityString(R.plurals.num_renews_when_pricing_option_runs_out, cycles, cycles);
                }
            } else {
                renew = getContext().getResources().getString(R.string.renews_until_pricing_options_run_out_one_zero);
            }

            tv_renewing.setText(renew);
        }

        tv_taxDisclaimer.setVisibility(paymentConfiguration == null || paymentConfiguration.isTaxInclusivePricing() ? View.GONE : View.VISIBLE);
    }

    private void updatedTreatment(ContractItemMetadataTemplate template, PaymentConfiguration paymentConfiguration, String renewalCallout) {
        int totalDuration = template.getDurationDays() == null ? 0 : template.getDurationDays();
        boolean isAutoRenewing = template.isAutoRenewing() == Boolean.TRUE;
        AutoRenewalTextFormatter formatter = new ContractTextFormatter(getContext());

        // A non-blank renewal callout takes the place of the renewal date row. The date row
        // appears only for auto-renewing contracts without one.
        parent_renewingDate.setVisibility((isAutoRenewing && (renewalCallout == null || renewalCallout.isBlank())) ? View.VISIBLE : View.GONE);
        if (isAutoRenewing && (renewalCallout == null || renewalCallout.isBlank())) {
            String renew;
            if (totalDuration > 0) {
                // With a positive duration in days, the date text is built by
                // ContractTextFormatter from parameters mapped out of the template, not by the
                // local calendar arithmetic used in previousTreatment.
                FinePrintAutoRenewalDateParams dateParams = ContractParamsMapper.toDateParams(template);
                renew = formatter.formatAutoRenewalText(
                        dateParams.getStartDateMillis(), dateParams.isMonthToMonth(), dateParams.getDurationDays(), dateParams.isAutoRenewing());
            } else if (template.getTotalNumberOfBillingCycles() != null) {
                int cycles = (template.getTotalNumberOfBillingCycles() == null ? 0 : template.getTotalNumberOfBillingCycles());
                if (cycles <= 1) {
                    renew = getContext().getResources().getString(R.string.renews_until_pricing_options_run_out_one_zero);
                } else {
                    renew = getContext().getResources().getQuantityString(R.plurals.num_renews_when_pricing_option_runs_out, cycles, cycles);
                }
            } else {
                renew = getContext().getResources().getString(R.string.renews_until_pricing_options_run_out_one_zero);
            }

            tv_renewing.setText(renew);
        }

        // The callout row depends only on the callout text, not on whether the contract
        // auto-renews.
        if (renewalCallout == null || renewalCallout.isBlank()) {
            parent_renewingCallout.setVisibility(View.GONE);
        } else {
            parent_renewingCallout.setVisibility(View.VISIBLE);
            tv_renewingCalloutValue.setText(renewalCallout);
        }

        tv_taxDisclaimer.setVisibility(paymentConfiguration == null || paymentConfiguration.isTaxInclusivePricing() ? View.GONE : View.VISIBLE);
    }

    public void bind(ContractDetailsViewData.ContractDetailsSummaryViewData data) {

        // The start date row needs both a start date in the data and showStartDate from the
        // attributes.
        if (data.getStartDate() != null && showStartDate) {
            parent_startDate.setVisibility(View.VISIBLE);
            tv_start.setText(data.getStartDate());
        } else {
            parent_startDate.setVisibility(View.GONE);
        }

        // A null amount leaves the previous amount text in place, but the label below is always
        // updated.
        if (data.getRecurringAmount() != null) {
            tv_recurringAmount.setText(data.getRecurringAmount());
        }

        tv_recurringAmountLabel.setText(data.isSingleCharge() ? R.string.contract_amount_label : R.string.contract_recurring_amount_label);

        if (data.getDateDue() != null) {
            parent_paymentDate.setVisibility(View.VISIBLE);
            tv_paymentDate.setText(data.getDateDue());
        } else {
            parent_paymentDate.setVisibility(View.GONE);
        }

        setDurationText(data.getDuration());

        // The callout wins over the renewal info when both exist and the cancel flow is on. When
        // neither applies, both rows are hidden.
        boolean shouldShowRenewalCallout = data.getRenewalCallout() != null && FlagChecksKt.isCancelFlowEnabled();
        boolean shouldShowRenewalDate = !shouldShowRenewalCallout && data.getRenewalInfo() != null;

        parent_renewingCallout.setVisibility(shouldShowRenewalCallout ? View.VISIBLE : View.GONE);
        if (shouldShowRenewalCallout) {
            tv_renewingCalloutValue.setText(data.getRenewalCallout());
        }

        parent_renewingDate.setVisibility(shouldShowRenewalDate ? View.VISIBLE : View.GONE);
        if (shouldShowRenewalDate) {
            tv_renewing.setText(data.getRenewalInfo());
        }

        // Unlike the template path, bind sets the disclaimer text itself, so
        // setContractRecurringSubText is not needed here.
        if (data.getTaxDisclaimer() != null) {
            tv_taxDisclaimer.setVisibility(View.VISIBLE);
            tv_taxDisclaimer.setText(data.getTaxDisclaimer());
        } else {
            tv_taxDisclaimer.setVisibility(View.GONE);
        }
    }
}
