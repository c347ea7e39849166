/*
 * Wraps the bar chart metrics view. inflate builds view_performance_metrics_bar_chart, and bind
 * looks up an MPAndroidChart BarChart, two ConstraintLayout Groups, a VerticalTextView label, an
 * image and four text views by id before constructing the binding. A Group sets the visibility of
 * all the views it references together, so contentGroup and emptyViewGroup each toggle a set of
 * views at once. If any child is absent, bind throws with that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView;
import com.weldaza.yogasenses.R;
import com.github.mikephil.charting.charts.BarChart;

/**
 * A view binding for the view_performance_metrics_bar_chart.xml layout.
 */
public final class PerformanceMetricsBarChartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarChart barChart;

    @NonNull
    public final Group contentGroup;

    @NonNull
    public final VerticalTextView durationLabel;

    @NonNull
    public final Group emptyViewGroup;

    /**
     * Looked up under R.id.ivEmptyGraphic, so an error for it names that id, not this field.
     */
    @NonNull
    public final ImageView heartRateGraphic;

    @NonNull
    public final TextView rpmHeader;

    @NonNull
    public final TextView rpmLabel;

    @NonNull
    public final TextView timeInZones;

    /**
     * Found under R.id.tvNoData; the field name differs from the id that appears in any error.
     */
    @NonNull
    public final TextView noDataText;

    private PerformanceMetricsBarChartBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull BarChart barChart,
        @NonNull Group contentGroup,
        @NonNull VerticalTextView durationLabel,
        @NonNull Group emptyViewGroup,
        @NonNull ImageView heartRateGraphic,
        @NonNull TextView rpmHeader,
        @NonNull TextView rpmLabel,
        @NonNull TextView timeInZones,
        @NonNull TextView noDataText
    ) {
        // All fields are final and set once here; the binding never swaps a view afterwards.
        this.rootView = rootView;
        this.barChart = barChart;
        this.contentGroup = contentGroup;
        this.durationLabel = durationLabel;
        this.emptyViewGroup = emptyViewGroup;
        this.heartRateGraphic = heartRateGraphic;
        this.rpmHeader = rpmHeader;
        this.rpmLabel = rpmLabel;
        this.timeInZones = timeInZones;
        this.noDataText = noDataText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PerformanceMetricsBarChartBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view is inflated without parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PerformanceMetricsBarChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent only supplies layout params here. Attaching happens in the next step if
        // requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.view_performance_metrics_bar_chart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PerformanceMetricsBarChartBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block and reports its id below.
        int id;
        // id is set before each lookup, and a failed lookup breaks with id still naming that view.
        // For example, with no rpmLabel the first six views are found, the break happens at
        // R.id.rpmLabel, and the message names it.
        missingId: {
            id = R.id.barChart;
            BarChart barChart = ViewBindings.findChildViewById(rootView, id);
            if (barChart == null) {
                break missingId;
            }

            id = R.id.contentGroup;
            // A Group is itself a view in the hierarchy, so it is found like any other child.
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = R.id.durationLabel;
            VerticalTextView durationLabel = ViewBindings.findChildViewById(rootView, id);
            if (durationLabel == null) {
                break missingId;
            }

            id = R.id.emptyViewGroup;
            Group emptyViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewGroup == null) {
                break missingId;
            }

            id = R.id.ivEmptyGraphic;
            ImageView heartRateGraphic = ViewBindings.findChildViewById(rootView, id);
            if (heartRateGraphic == null) {
                break missingId;
            }

            id = R.id.rpmHeader;
            TextView rpmHeader = ViewBindings.findChildViewById(rootView, id);
            if (rpmHeader == null) {
                break missingId;
            }

            id = R.id.rpmLabel;
            TextView rpmLabel = ViewBindings.findChildViewById(rootView, id);
            if (rpmLabel == null) {
                break missingId;
            }

            id = R.id.timeInZones;
            TextView timeInZones = ViewBindings.findChildViewById(rootView, id);
            if (timeInZones == null) {
                break missingId;
            }

            id = R.id.tvNoData;
            TextView noDataText = ViewBindings.findChildViewById(rootView, id);
            if (noDataText == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so another root type throws
            // ClassCastException.
            return new PerformanceMetricsBarChartBinding((ConstraintLayout) rootView, barChart, contentGroup,
                    durationLabel, emptyViewGroup, heartRateGraphic, rpmHeader, rpmLabel, timeInZones, noDataText);
        }
        // getResourceName turns the stored id into a readable package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
