/*
 * Wraps the contract details screen layout. inflate builds the view tree from
 * activity_contract_details, and bind looks up each required child by id and passes the root and
 * thirteen children to the private constructor. Callers reach the views through public final
 * fields that are set once. getRoot returns the RelativeLayout the tree starts with. If any child
 * is absent, bind throws, so a binding either holds every view or is never created.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.views.widgets.MiniContractSummaryView;
import com.weldaza.fma.views.widgets.SuccessButton;
import com.weldaza.fma.views.widgets.custom.TotalsRowView;
import com.weldaza.yogasenses.R;

/**
 * A view binding for the activity_contract_details.xml layout.
 */
public final class ContractDetailsBinding implements ViewBinding {
    /**
     * Root of the inflated tree; it is private and exposed only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ComposeView composeContainer;

    @NonNull
    public final ComposeView composeToolbar;

    @NonNull
    public final AppCompatTextView contractDescription;

    @NonNull
    public final TextView contractDetailsButtonChangeDate;

    @NonNull
    public final SuccessButton contractDetailsButtonNext;

    @NonNull
    public final TextView contractDetailsDescriptionLabel;

    @NonNull
    public final LinearLayout contractDetailsItemsList;

    @NonNull
    public final MiniContractSummaryView contractDetailsMiniSummary;

    @NonNull
    public final TextView contractDetailsPaymentStartDate;

    @NonNull
    public final TotalsRowView contractDetailsTotalsRow;

    @NonNull
    public final TextView contractFinePrint;

    @NonNull
    public final CardView layoutFooter;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private ContractDetailsBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ComposeView composeContainer,
        @NonNull ComposeView composeToolbar,
        @NonNull AppCompatTextView contractDescription,
        @NonNull TextView contractDetailsButtonChangeDate,
        @NonNull SuccessButton contractDetailsButtonNext,
        @NonNull TextView contractDetailsDescriptionLabel,
        @NonNull LinearLayout contractDetailsItemsList,
        @NonNull MiniContractSummaryView contractDetailsMiniSummary,
        @NonNull TextView contractDetailsPaymentStartDate,
        @NonNull TotalsRowView contractDetailsTotalsRow,
        @NonNull TextView contractFinePrint,
        @NonNull CardView layoutFooter,
        @NonNull ScrollView scrollView
    ) {
        this.rootView = rootView;
        this.composeContainer = composeContainer;
        this.composeToolbar = composeToolbar;
        this.contractDescription = contractDescription;
        this.contractDetailsButtonChangeDate = contractDetailsButtonChangeDate;
        this.contractDetailsButtonNext = contractDetailsButtonNext;
        this.contractDetailsDescriptionLabel = contractDetailsDescriptionLabel;
        this.contractDetailsItemsList = contractDetailsItemsList;
        this.contractDetailsMiniSummary = contractDetailsMiniSummary;
        this.contractDetailsPaymentStartDate = contractDetailsPaymentStartDate;
        this.contractDetailsTotalsRow = contractDetailsTotalsRow;
        this.contractFinePrint = contractFinePrint;
        this.layoutFooter = layoutFooter;
        this.scrollView = scrollView;
    }

    /**
     * Typed as RelativeLayout rather than View, which narrows the ViewBinding return type for
     * callers.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContractDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload with no parent, so the root gets no parent layout params and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContractDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater use the parent's layout params
        // while the view stays detached; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_contract_details, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // Both inflate paths end in bind, so freshly inflated views and views bound directly go
        // through the same checks.
        return bind(root);
    }

    @NonNull
    public static ContractDetailsBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block and reports its id below.
        int id;
        // Each lookup stores its id in id before searching, so a break leaves id naming exactly
        // the view that was not found, and reaching the return skips the throw. For example, if
        // contract_description is missing, the two compose views are found, id is
        // R.id.contract_description at the break, and the message names that resource.
        missingId: {
            id = R.id.composeContainer;
            // ViewBindings.findChildViewById searches the children below rootView, not rootView
            // itself.
            ComposeView composeContainer = ViewBindings.findChildViewById(rootView, id);
            if (composeContainer == null) {
                break missingId;
            }

            id = R.id.compose_toolbar;
            ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (composeToolbar == null) {
                break missingId;
            }

            id = R.id.contract_description;
            AppCompatTextView contractDescription = ViewBindings.findChildViewById(rootView, id);
            if (contractDescription == null) {
                break missingId;
            }

            id = R.id.contract_details_button_change_date;
            TextView contractDetailsButtonChangeDate = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsButtonChangeDate == null) {
                break missingId;
            }

            id = R.id.contract_details_button_next;
            SuccessButton contractDetailsButtonNext = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsButtonNext == null) {
                break missingId;
            }

            id = R.id.contract_details_description_label;
            TextView contractDetailsDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsDescriptionLabel == null) {
                break missingId;
            }

            id = R.id.contract_details_items_list;
            LinearLayout contractDetailsItemsList = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsItemsList == null) {
                break missingId;
            }

            id = R.id.contract_details_mini_summary;
            MiniContractSummaryView contractDetailsMiniSummary = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsMiniSummary == null) {
                break missingId;
            }

            id = R.id.contract_details_payment_start_date;
            TextView contractDetailsPaymentStartDate = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsPaymentStartDate == null) {
                break missingId;
            }

            id = R.id.contract_details_totals_row;
            TotalsRowView contractDetailsTotalsRow = ViewBindings.findChildViewById(rootView, id);
            if (contractDetailsTotalsRow == null) {
                break missingId;
            }

            id = R.id.contract_fine_print;
            TextView contractFinePrint = ViewBindings.findChildViewById(rootView, id);
            if (contractFinePrint == null) {
                break missingId;
            }

            id = R.id.layout_footer;
            CardView layoutFooter = ViewBindings.findChildViewById(rootView, id);
            if (layoutFooter == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so binding a view whose root is another type
            // fails with ClassCastException even when all children exist.
            return new ContractDetailsBinding((RelativeLayout) rootView, composeContainer, composeToolbar,
                    contractDescription, contractDetailsButtonChangeDate, contractDetailsButtonNext,
                    contractDetailsDescriptionLabel, contractDetailsItemsList, contractDetailsMiniSummary,
                    contractDetailsPaymentStartDate, contractDetailsTotalsRow, contractFinePrint, layoutFooter,
                    scrollView);
        }
        // getResourceName returns the full package:type/name string, so the message shows a
        // readable resource name instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException here means the layout lacks a required view, not that an argument
        // was null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
