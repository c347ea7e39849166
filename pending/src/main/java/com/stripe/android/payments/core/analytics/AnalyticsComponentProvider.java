/*
 * Supplies an AnalyticsComponent whose one overridden method, errorReporter, returns a
 * DefaultErrorReporter. builder returns a new builder each time. build passes the Context and the
 * product-usage set to h.a and then wraps them in AnalyticsComponentImpl. Inside the impl,
 * defaultErrorReporter needs a request executor and a PaymentAnalyticsRequestFactory. That factory
 * in turn needs the context, the product usage and a publishable-key function derived from the
 * context.
 */
package com.stripe.android.payments.core.analytics;

import android.content.Context;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import providers.CoroutineContextProvider;
import providers.LoggerProvider;
import providers.PublishableKeyProvider;

import yo.h;

public final class AnalyticsComponentProvider {

  public static AnalyticsComponent.Builder builder() {
    return new AnalyticsComponentBuilder();
  }

  private static final class AnalyticsComponentBuilder implements AnalyticsComponent.Builder {
    @Override
    public AnalyticsComponent build(Context context, Set<String> productUsage) {
      h.a(context);
      h.a(productUsage);
      return new AnalyticsComponentImpl(context, productUsage);
    }
  }

  private static final class AnalyticsComponentImpl implements AnalyticsComponent {
    private final AnalyticsComponentImpl self = this;

    private final Context context;

    private final Set<String> productUsage;

    AnalyticsComponentImpl(Context context, Set<String> productUsage) {
      this.context = context;
      this.productUsage = productUsage;
    }

    @Override
    public ErrorReporter errorReporter() {
      // Nothing is cached, so every call builds a new DefaultErrorReporter with a new executor,
      // request factory and key function.
      return defaultErrorReporter();
    }

    DefaultAnalyticsRequestExecutor analyticsRequestExecutor() {
      return new DefaultAnalyticsRequestExecutor(LoggerProvider.logger(), CoroutineContextProvider.ioContext());
    }

    Function0<String> publishableKeyProvider() {
      return PublishableKeyProvider.create(context);
    }

    PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory() {
      return new PaymentAnalyticsRequestFactory(context, publishableKeyProvider(), productUsage);
    }

    DefaultErrorReporter defaultErrorReporter() {
      return new DefaultErrorReporter(analyticsRequestExecutor(), paymentAnalyticsRequestFactory());
    }
  }
}
