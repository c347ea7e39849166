package app.inject.factory;

import com.stripe.android.paymentsheet.analytics.EventReporter;

import yo.Factory;
import yo.Preconditions;

/**
 * Supplies the EventReporter.Mode chosen by DependencyGraph.Companion.eventReporterMode(), passed
 * through Preconditions.c. With no inputs and no state, the factory is a single shared instance
 * created when getInstance() first runs.
 */
public final class EventReporterModeProvider implements Factory<EventReporter.Mode> {

    private static final class SingletonHolder {
        static final EventReporterModeProvider instance = new EventReporterModeProvider();
    }

    public static EventReporterModeProvider getInstance() {
        return SingletonHolder.instance;
    }

    public static EventReporter.Mode provideInstance() {
        return Preconditions.c(DependencyGraph.Companion.eventReporterMode());
    }

    @Override
    public EventReporter.Mode get() {
        return provideInstance();
    }
}
