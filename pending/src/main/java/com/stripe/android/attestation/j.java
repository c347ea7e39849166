/*
 * Builds an AttestationViewModel from an Application, a publishable key supplier and a set of
 * product usage strings. a() returns a b factory, which checks each argument with yo.h.a and
 * builds an a_2 graph with new ol.a_2 and ol.d instances. a_2 builds a new executor, request
 * factory and analytics c_2 on every call. Its DurationProvider comes from one i that the
 * constructor creates.
 */
package com.stripe.android.attestation;

import android.app.Application;
import android.content.Context;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import java.util.Set;

import app.inject.factory.f0_2;

import kotlin.jvm.functions.Function0;

import yo.h;
import yo.i;

public final class j {

    private static final class b implements d.a_2 {
        @Override
        public d a(Application application, Function0<String> publishableKeyProvider, Set<String> productUsage) {
            h.a(application);
            h.a(publishableKeyProvider);
            h.a(productUsage);
            return new a_2(new ol.a_2(), new ol.d(), application, publishableKeyProvider, productUsage);
        }
    }

    public static d.a_2 a() {
        return new b();
    }

    private static final class a_2 implements d {
        i<DurationProvider> g_3;
        private final j.a_2 f_2 = this;
        private final Application a;
        private final ol.d b;
        private final ol.a_2 c;
        private final Function0<String> d_4;
        private final Set<String> e_3;

        a_2(ol.a_2 networkDeps, ol.d deviceInfoDeps, Application application, Function0<String> publishableKeyProvider, Set<String> productUsage) {
            this.a = application;
            this.b = deviceInfoDeps;
            this.c = networkDeps;
            this.d_4 = publishableKeyProvider;
            this.e_3 = productUsage;
            // e must run inside the constructor, because g_3 is not final and b() would fail on a
            // null g_3 if it were never set.
            e(networkDeps, deviceInfoDeps, application, publishableKeyProvider, productUsage);
        }

        private void e(ol.a_2 networkDeps, ol.d deviceInfoDeps, Application application, Function0<String> publishableKeyProvider, Set<String> productUsage) {
            this.g_3 = yo.d.c(f.a());
        }

        @Override
        public AttestationViewModel a() {
            // d() and h() run once inside b() and again inside i(), so each view model gets two
            // executors and two request factories.
            return new AttestationViewModel(f(), ol.f.c(b), b(), i());
        }

        vk.b b() {
            return vk.d.c(d(), h(), g_3.get());
        }

        Context c() {
            // A Context is derived from the stored Application on each call, not kept in a field.
            return g.a(a);
        }

        DefaultAnalyticsRequestExecutor d() {
            return new DefaultAnalyticsRequestExecutor(g(), ol.f.c(b));
        }

        com.stripe.attestation.b f() {
            return f0_2.c(a);
        }

        ll.d g() {
            // Field c holds the network deps passed in as ol.a_2, and they are combined here with
            // e.a.c().
            return ol.c_2.c(c, e.a.c());
        }

        PaymentAnalyticsRequestFactory h() {
            return new PaymentAnalyticsRequestFactory(c(), d_4, e_3);
        }

        com.stripe.android.payments.core.analytics.c_2 i() {
            return new com.stripe.android.payments.core.analytics.c_2(d(), h());
        }
    }
}
