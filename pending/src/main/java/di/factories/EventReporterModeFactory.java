/*
 * Supplies the EventReporter.Mode returned by PaymentDependencies.INSTANCE.h(), passed through
 * Preconditions.c. Each get() fetches it again, and getInstance shares one stateless factory
 * created on first use.
 */
package di.factories;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import yo.Factory;
import yo.Preconditions;

public final class EventReporterModeFactory implements Factory<EventReporter.Mode> {
  public static EventReporterModeFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static EventReporter.Mode provideMode() {
    return Preconditions.c(PaymentDependencies.INSTANCE.h());
  }

  @Override
  public EventReporter.Mode get() {
    return provideMode();
  }

  private static final class SingletonHolder {
    static final EventReporterModeFactory INSTANCE = new EventReporterModeFactory();
  }
}
