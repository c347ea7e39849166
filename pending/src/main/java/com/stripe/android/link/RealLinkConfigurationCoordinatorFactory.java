/*
 * Builds a RealLinkConfigurationCoordinator from a single f.a_2 source. get() reads that source
 * and passes the value to newInstance, creating a new coordinator on every call.
 */
package com.stripe.android.link;

import app.inject.factory.f;

import yo.e;
import yo.i;

public final class RealLinkConfigurationCoordinatorFactory implements e<RealLinkConfigurationCoordinator> {
    private final i<f.a_2> configProvider;

    private RealLinkConfigurationCoordinatorFactory(i<f.a_2> provider) {
        this.configProvider = provider;
    }

    public static RealLinkConfigurationCoordinatorFactory create(i<f.a_2> provider) {
        return new RealLinkConfigurationCoordinatorFactory(provider);
    }

    public static RealLinkConfigurationCoordinator newInstance(f.a_2 factory) {
        return new RealLinkConfigurationCoordinator(factory);
    }

    @Override
    public RealLinkConfigurationCoordinator get() {
        // One read of configProvider per call; the coordinator receives exactly that value.
        return newInstance(this.configProvider.get());
    }
}
