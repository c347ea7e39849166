/*
 * Builds PaymentIntentFlowResultProcessor objects from six dependencies, each kept in its own
 * provider field. create only stores the six providers and reads none of them. get reads every
 * provider once and passes the six values to newInstance, which hands them to the processor
 * constructor unchanged. newInstance is static, so a caller that already has the six values can
 * build a processor without any providers. Nothing is cached: each get call constructs a new
 * processor.
 */
package com.stripe.android.payments;

import android.content.Context;

import com.stripe.android.networking.BreadcrumbsConsumer;
import com.stripe.android.polling.Breadcrumb2;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import sources.RepositorySource;
import yo.e;
import yo.i;

public final class PaymentIntentFlowResultProcessorFactory implements e<PaymentIntentFlowResultProcessor> {
  private final i<Context> contextProvider;

  private final i<Function0<String>> functionProvider;

  private final i<BreadcrumbsConsumer> paymentRequestProvider;

  private final i<RepositorySource> dispatcherProvider;

  private final i<CoroutineContext> coroutineContextProvider;

  private final i<Breadcrumb2> pollerProvider;

  /**
   * Private, so instances come only from create.
   */
  private PaymentIntentFlowResultProcessorFactory(i<Context> contextProvider,
      i<Function0<String>> functionProvider,
      i<BreadcrumbsConsumer> paymentRequestProvider,
      i<RepositorySource> dispatcherProvider,
      i<CoroutineContext> coroutineContextProvider,
      i<Breadcrumb2> pollerProvider) {
    this.contextProvider = contextProvider;
    this.functionProvider = functionProvider;
    this.paymentRequestProvider = paymentRequestProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.coroutineContextProvider = coroutineContextProvider;
    this.pollerProvider = pollerProvider;
  }

  public static PaymentIntentFlowResultProcessorFactory create(i<Context> contextProvider,
      i<Function0<String>> functionProvider,
      i<BreadcrumbsConsumer> paymentRequestProvider,
      i<RepositorySource> dispatcherProvider,
      i<CoroutineContext> coroutineContextProvider,
      i<Breadcrumb2> pollerProvider) {
    return new PaymentIntentFlowResultProcessorFactory(contextProvider, functionProvider, paymentRequestProvider, dispatcherProvider, coroutineContextProvider, pollerProvider);
  }

  public static PaymentIntentFlowResultProcessor newInstance(Context context,
      Function0<String> function, BreadcrumbsConsumer paymentRequest, RepositorySource dispatcher,
      CoroutineContext coroutineContext, Breadcrumb2 poller) {
    return new PaymentIntentFlowResultProcessor(context, function, paymentRequest, dispatcher, coroutineContext, poller);
  }

  @Override
  public PaymentIntentFlowResultProcessor get() {
    // Java evaluates arguments left to right, so the providers are read in the order context,
    // function, paymentRequest, dispatcher, coroutine context, poller. A provider that throws
    // stops the later ones from being read.
    return newInstance(contextProvider.get(), functionProvider.get(), paymentRequestProvider.get(), dispatcherProvider.get(), coroutineContextProvider.get(), pollerProvider.get());
  }
}
