/*
 * Kotlin no-argument function that defers running an event: it stores a JobRunner and an Event,
 * and each invoke calls JobRunner.runEvent with them.
 */
package app.deferred;

import cr.Event;

import kotlin.jvm.functions.Function0;

class JobStarter implements Function0 {
    private final JobRunner jobRunner;
    private final Event event;

    public JobStarter(JobRunner jobRunner, Event event) {
        this.jobRunner = jobRunner;
        this.event = event;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return JobRunner.runEvent(this.jobRunner, this.event);
    }
}
