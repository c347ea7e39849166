/*
 * Kotlin no-argument function holding a session and profile data; each invoke hands both to
 * CheckoutEvent.computeForProfile and returns what it yields.
 */
package app.deferred;

import iq.ProfileData;

import kotlin.jvm.functions.Function0;

class DeferredCallB implements Function0 {
    private final Session session;
    private final ProfileData profileData;

    public DeferredCallB(Session session, ProfileData profileData) {
        this.session = session;
        this.profileData = profileData;
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return CheckoutEvent.computeForProfile(this.session, this.profileData);
    }
}
