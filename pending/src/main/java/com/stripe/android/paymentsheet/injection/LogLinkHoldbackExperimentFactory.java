/*
 * Obtains a LogLinkHoldbackExperiment from a DefaultLogLinkHoldbackExperiment by routing it
 * through CommonModule.logLinkHoldbackExperiment. get reads the provider for the default
 * implementation on every call. newInstance hands that value, together with the stored module, to
 * the module method and returns the outcome after h.c.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.common.analytics.experiment.DefaultLogLinkHoldbackExperiment;
import com.stripe.android.common.analytics.experiment.LogLinkHoldbackExperiment;

import yo.e;
import yo.h;
import yo.i;

public final class LogLinkHoldbackExperimentFactory implements e<LogLinkHoldbackExperiment> {
  private final CommonModule module;

  private final i<DefaultLogLinkHoldbackExperiment> experimentProvider;

  private LogLinkHoldbackExperimentFactory(CommonModule module,
      i<DefaultLogLinkHoldbackExperiment> experimentProvider) {
    this.module = module;
    this.experimentProvider = experimentProvider;
  }

  public static LogLinkHoldbackExperimentFactory create(CommonModule module,
      i<DefaultLogLinkHoldbackExperiment> experimentProvider) {
    return new LogLinkHoldbackExperimentFactory(module, experimentProvider);
  }

  public static LogLinkHoldbackExperiment newInstance(CommonModule module,
      DefaultLogLinkHoldbackExperiment experiment) {
    return h.c(module.logLinkHoldbackExperiment(experiment));
  }

  @Override
  public LogLinkHoldbackExperiment get() {
    return newInstance(module, experimentProvider.get());
  }
}
