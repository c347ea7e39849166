/*
 * Builds a PassiveChallengeViewModel from a Context, a publishable key supplier, a set of product
 * usage strings and an m0_2 store. a() returns an a_3 factory, which checks all four arguments
 * with yo.h.a and builds a b graph with new ol.a_2 and ol.d instances. b passes the store straight
 * to the view model, together with an hcaptcha g. That g wraps an hm.b built from an executor, a
 * request factory, the DurationProvider from h and an analytics c_2.
 */
package com.stripe.android.challenge.passive;

import android.content.Context;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.hcaptcha.c_2;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import um.m0_2;

import yo.i;

public final class a_2 {

    private static final class a_3 implements f.a_2 {
        @Override
        public f a(Context context, Function0<String> publishableKeyProvider, Set<String> productUsage, m0_2 viewModelStore) {
            yo.h.a(context);
            yo.h.a(publishableKeyProvider);
            yo.h.a(productUsage);
            yo.h.a(viewModelStore);
            return new b(new ol.a_2(), new ol.d(), context, publishableKeyProvider, productUsage, viewModelStore);
        }
    }

    public static f.a_2 a() {
        return new a_3();
    }

    private static final class b implements f {
        i<DurationProvider> h_3;
        private final b g_3 = this;
        private final m0_2 a;
        private final ol.a_2 b;
        private final ol.d c;
        private final Context d_4;
        private final Function0<String> e_3;
        private final Set<String> f_2;

        b(ol.a_2 networkDeps, ol.d deviceInfoDeps, Context context, Function0<String> publishableKeyProvider, Set<String> productUsage, m0_2 viewModelStore) {
            this.a = viewModelStore;
            this.b = networkDeps;
            this.c = deviceInfoDeps;
            this.d_4 = context;
            this.e_3 = publishableKeyProvider;
            this.f_2 = productUsage;
            // e has to run here, before any call to b(), because h_3 is not final and stays null
            // until e sets it.
            e(networkDeps, deviceInfoDeps, context, publishableKeyProvider, productUsage, viewModelStore);
        }

        private void e(ol.a_2 networkDeps, ol.d deviceInfoDeps, Context context, Function0<String> publishableKeyProvider, Set<String> productUsage, m0_2 viewModelStore) {
            this.h_3 = yo.d.c(h.a());
        }

        @Override
        public PassiveChallengeViewModel a() {
            return new PassiveChallengeViewModel(a, d());
        }

        hm.b b() {
            // c() and g() are called here and again inside h(), so each hm.b uses two separate
            // executors and two request factories.
            return c_2.a(c(), g(), h_3.get(), h());
        }

        DefaultAnalyticsRequestExecutor c() {
            // In this class c holds the device-info deps and b the network deps, the reverse of
            // the fields of the same letters in j.a_2.
            return new DefaultAnalyticsRequestExecutor(f(), ol.f.c(c));
        }

        com.stripe.android.hcaptcha.g d() {
            return com.stripe.android.hcaptcha.e.a(com.stripe.android.hcaptcha.d.a(), b());
        }

        ll.d f() {
            // The network deps are combined with g.a.b() from this package, not with the e.a.c()
            // that the attestation graph uses.
            return ol.c_2.c(b, g.a.b());
        }

        PaymentAnalyticsRequestFactory g() {
            // The Context argument is used directly, whereas the attestation graph first derives a
            // Context from its Application.
            return new PaymentAnalyticsRequestFactory(d_4, e_3, f_2);
        }

        com.stripe.android.payments.core.analytics.c_2 h() {
            return new com.stripe.android.payments.core.analytics.c_2(c(), g());
        }
    }
}
