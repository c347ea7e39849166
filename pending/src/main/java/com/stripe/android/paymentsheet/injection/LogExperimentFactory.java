/*
 * Turns an ExperimentConfig into a LogExperiment through the stored CommonModule. get reads the
 * config provider each time. newInstance returns the result of module.logExperiment after h.c, so
 * the module, not this class, decides what is built from the config.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.common.analytics.experiment.ExperimentConfig;
import com.stripe.android.common.analytics.experiment.LogExperiment;

import yo.e;
import yo.h;
import yo.i;

public final class LogExperimentFactory implements e<LogExperiment> {
  private final CommonModule module;

  private final i<ExperimentConfig> experimentConfigProvider;

  private LogExperimentFactory(CommonModule module,
      i<ExperimentConfig> experimentConfigProvider) {
    this.module = module;
    this.experimentConfigProvider = experimentConfigProvider;
  }

  public static LogExperimentFactory create(CommonModule module,
      i<ExperimentConfig> experimentConfigProvider) {
    return new LogExperimentFactory(module, experimentConfigProvider);
  }

  public static LogExperiment newInstance(CommonModule module, ExperimentConfig experimentConfig) {
    return h.c(module.logExperiment(experimentConfig));
  }

  @Override
  public LogExperiment get() {
    return newInstance(module, experimentConfigProvider.get());
  }
}
