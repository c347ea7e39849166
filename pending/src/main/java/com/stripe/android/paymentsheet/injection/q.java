/*
 * Wires the standalone autocomplete graph. a() returns builder b, which null-checks the
 * Application and arguments, then creates component a_2 with fresh module objects. a_2 builds its
 * providers once, in its constructor, and each a() call assembles a new AutocompleteViewModel from
 * them. Here the Context is derived from the Application through k, and the Boolean passed to
 * ol.c_2 comes from l without DoubleCheck.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;
import android.content.Context;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.paymentsheet.addresselement.AutocompleteContract;
import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;
import com.stripe.android.paymentsheet.addresselement.analytics.DefaultAddressLauncherEventReporter;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class q {
  public static f.a_2 a() {
    return new b();
  }

  private static final class b implements f.a_2 {
    @Override
    public f a(Application application, AutocompleteContract.a_2 args) {
      // checkNotNull throws NullPointerException for a null application or null args, so this path
      // creates no component with either missing.
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(args);
      return new a_2(new ol.a_2(), new ol.d(), new mn.p(), application, args);
    }
  }

  private static final class a_2 implements f {
    Provider<Application> c;

    Provider<Context> d_4;

    Provider<AutocompleteContract.a_2> e;

    Provider<com.stripe.android.ui.core.elements.autocomplete.c_2> f_2;

    Provider<AutocompleteViewModel.a_2> g;

    Provider<ll.d> h_3;

    Provider<CoroutineContext> i_2;

    Provider<DefaultAnalyticsRequestExecutor> j_2;

    Provider<com.stripe.android.o> k_2;

    Provider<Function0<String>> l_2;

    Provider<Set<String>> m_3;

    Provider<PaymentAnalyticsRequestFactory> n;

    Provider<DefaultAddressLauncherEventReporter> o;

    Provider<com.stripe.android.paymentsheet.addresselement.analytics.b> p;

    private final q.a_2 b = this;

    private final Application a;

    a_2(ol.a_2 networkDeps, ol.d deviceInfoDeps, mn.p commonModule, Application application,
        AutocompleteContract.a_2 args) {
      a = application;
      b(networkDeps, deviceInfoDeps, commonModule, application, args);
    }

    // Builds the providers of this component.
    private void b(ol.a_2 networkDeps, ol.d deviceInfoDeps, mn.p commonModule, Application application,
        AutocompleteContract.a_2 args) {
      // c wraps the Application, and d_4 memoises the Context that k derives from it. d_4 then
      // feeds i, mn.q and the request factory n, so all of them see one Context.
      d_4 = DoubleCheck.provider(k.a(c = InstanceFactory.create(application)));
      // e is stored and also cast to a raw Factory for i.a; g reads the same args through j.a.
      Factory argsFactory = (Factory) (this.e = InstanceFactory.create(args));
      f_2 = DoubleCheck.provider(i.a(d_4, argsFactory));
      g = DoubleCheck.provider(j.a(this.e));
      // l.a() is passed without DoubleCheck, so this graph does not memoise the Boolean.
      h_3 = ol.c_2.a(networkDeps, l.a());
      ol.f workContextFactory = (ol.f) (i_2 = ol.f.a(deviceInfoDeps));
      j_2 = com.stripe.android.core.networking.s.a(h_3, workContextFactory);
      l_2 = mn.r.a(commonModule, k_2 = mn.q.a(commonModule, d_4));
      Provider productUsage = m_3 = DoubleCheck.provider(m.a());
      com.stripe.android.networking.f requestFactory = (com.stripe.android.networking.f) (n = com.stripe.android.networking.f.a(d_4,
          l_2, productUsage));
      // o memoises the event reporter built from executor j_2, request factory n and work context
      // i_2. p then memoises the value h derives from o.
      p = DoubleCheck.provider(h.a(o = DoubleCheck.provider(com.stripe.android.paymentsheet.addresselement.analytics.c_2.a((Provider) j_2,
          (Provider) requestFactory, i_2))));
    }

    @Override
    public AutocompleteViewModel a() {
      // Every call returns a new view model, but f_2, g and p are memoised, so successive view
      // models share those values. a is the Application given to the builder.
      return new AutocompleteViewModel(f_2.get(), g.get(), p.get(), a);
    }
  }
}
