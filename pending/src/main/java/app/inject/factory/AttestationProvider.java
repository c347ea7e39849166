/*
 * Builds a com.stripe.attestation.b from an Application through
 * AttestationModule.Companion.createAttestation, passing the result through Preconditions.c. get()
 * asks the injected provider for the Application on every call, and nothing is cached here.
 */
package app.inject.factory;

import android.app.Application;

import yo.Factory;
import yo.Preconditions;
import yo.Provider;

public final class AttestationProvider implements Factory<com.stripe.attestation.b> {
    private final Provider<Application> applicationProvider;

    private AttestationProvider(Provider<Application> provider) {
        this.applicationProvider = provider;
    }

    public static AttestationProvider create(Provider<Application> provider) {
        return new AttestationProvider(provider);
    }

    public static com.stripe.attestation.b provideInstance(Application application) {
        return Preconditions.c(AttestationModule.Companion.createAttestation(application));
    }

    @Override
    public com.stripe.attestation.b get() {
        // Each call asks the provider again, so whether the same object is reused depends on that
        // provider and the module, not on this class.
        return provideInstance(this.applicationProvider.get());
    }
}
