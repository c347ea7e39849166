/*
 * Abstract data-binding base for the performance metrics line chart layout. It exposes the header,
 * the bpm label, the duration label, the chart and the time-in-zones text as final fields, which a
 * subclass constructor fills from its mapped views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.performancemetrics.presentation.CustomLineChart;
import com.weldaza.fma.feature.performancemetrics.presentation.VerticalTextView;
import com.weldaza.yogasenses.R;

public abstract class PerformanceMetricsLineChartBinding extends ViewDataBinding {
  @NonNull
  public final TextView bpmHeader;

  @NonNull
  public final VerticalTextView bpmLabel;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final CustomLineChart lineChart;

  @NonNull
  public final TextView timeInZones;

  protected PerformanceMetricsLineChartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView bpmHeader, VerticalTextView bpmLabel, TextView durationLabel,
      CustomLineChart lineChart, TextView timeInZones) {
    // _localFieldCount is the number of observable slots the subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.bpmHeader = bpmHeader;
    this.bpmLabel = bpmLabel;
    this.durationLabel = durationLabel;
    this.lineChart = lineChart;
    this.timeInZones = timeInZones;
  }

  @NonNull
  public static PerformanceMetricsLineChartBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component held by DataBindingUtil, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PerformanceMetricsLineChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and unattached, so the root gets no layout params from a container.
    return ViewDataBinding.<PerformanceMetricsLineChartBinding>inflateInternal(inflater, R.layout.view_performance_metrics_line_chart, null, false, component);
  }
}
