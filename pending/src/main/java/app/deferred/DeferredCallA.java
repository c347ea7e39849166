/*
 * Kotlin no-argument function that captures a session and a container descriptor when built, and
 * on each invoke passes both to CheckoutEvent.computeForContainer and returns its result.
 */
package app.deferred;

import descriptors.ContainerDescriptor;

import kotlin.jvm.functions.Function0;

class DeferredCallA implements Function0 {
    private final Session session;
    private final ContainerDescriptor descriptor;

    public DeferredCallA(Session session, ContainerDescriptor containerDescriptor) {
        this.session = session;
        this.descriptor = containerDescriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return CheckoutEvent.computeForContainer(this.session, this.descriptor);
    }
}
