/*
 * Wires the object graph for the address element screen. a() hands out builder d, whose a method
 * null-checks the context and arguments, then creates component a_2 with fresh module objects. a_2
 * builds all its providers once, in its constructor, and its a() returns a v_2 made from the r2_2
 * value plus two providers of subcomponent builders. Those builders, e and b, create f and c_2,
 * which build InputAddressViewModel and AutocompleteViewModel from the parent component's
 * providers. As a result, view models made from one component share its memoised r_2, p and c
 * values.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;
import android.content.Context;

import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.paymentsheet.addresselement.AddressElementActivityContract;
import com.stripe.android.paymentsheet.addresselement.AutocompleteViewModel;
import com.stripe.android.paymentsheet.addresselement.InputAddressViewModel;
import com.stripe.android.paymentsheet.addresselement.analytics.DefaultAddressLauncherEventReporter;
import com.stripe.android.paymentsheet.addresselement.r2_2;
import com.stripe.android.paymentsheet.addresselement.s2_2;

import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class o {

  /**
   * Each call returns a new builder, but d has no fields, so every builder behaves identically.
   */
  public static com.stripe.android.paymentsheet.injection.a_2.a_3 a() {
    return new d();
  }

  private static final class d implements com.stripe.android.paymentsheet.injection.a_2.a_3 {
    @Override
    public com.stripe.android.paymentsheet.injection.a_2 a(Context context, AddressElementActivityContract.a_2 args) {
      // checkNotNull throws NullPointerException on a null context or null args, so this path
      // builds no component with either missing.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(args);
      // Fresh module objects are created for each component rather than reused across components.
      return new a_2(new mn.p(), new ol.d(), new ol.a_2(), new com.stripe.android.paymentsheet.injection.b(),
          context, args);
    }
  }

  private static final class a_2 implements com.stripe.android.paymentsheet.injection.a_2 {
    /**
     * Memoised through DoubleCheck, so v_2 and every InputAddressViewModel from this component
     * receive the same r2_2.
     */
    Provider<r2_2> c;

    /**
     * Not memoised: each get creates a new e builder bound to this component.
     */
    Provider<y_2.a_2> d_4;

    Provider<n.a_2> e_3;

    Provider<Boolean> f_2;

    Provider<ll.d> g;

    Provider<CoroutineContext> h;

    Provider<DefaultAnalyticsRequestExecutor> i;

    Provider<Context> j;

    Provider<com.stripe.android.o> k;

    Provider<Function0<String>> l;

    Provider<Set<String>> m;

    Provider<PaymentAnalyticsRequestFactory> n;

    Provider<DefaultAddressLauncherEventReporter> o_3;

    Provider<com.stripe.android.paymentsheet.addresselement.analytics.b> p;

    Provider<AddressElementActivityContract.a_2> q_2;

    Provider<com.stripe.android.ui.core.elements.autocomplete.c_2> r_2;

    /**
     * Self-reference handed to the builders through the static b(); it always equals this
     * instance.
     */
    private final a_2 b = this;

    private final AddressElementActivityContract.a_2 a;

    a_2(mn.p commonModule, ol.d deviceInfoDeps, ol.a_2 networkDeps,
        com.stripe.android.paymentsheet.injection.b addressElementModule, Context context,
        AddressElementActivityContract.a_2 args) {
      // Kept as a plain field so that f can read it through the static c(); the same args also
      // back q_2.
      a = args;
      d(commonModule, deviceInfoDeps, networkDeps, addressElementModule, context, args);
    }

    static a_2 b(a_2 component) {
      return component.b;
    }

    static AddressElementActivityContract.a_2 c(a_2 component) {
      return component.a;
    }

    // Builds the providers of this component; the subcomponent builders are created on demand.
    private void d(mn.p commonModule, ol.d deviceInfoDeps, ol.a_2 networkDeps,
        com.stripe.android.paymentsheet.injection.b addressElementModule, Context context,
        AddressElementActivityContract.a_2 args) {
      // Order matters: each provider is assigned before any line that passes it on. Reading a
      // field that is still null here would pass null into the factory being built.
      c = DoubleCheck.provider(s2_2.a());
      // The anonymous providers resolve a_2.b(a_2.this) only when get is called, and return a new
      // builder each time.
      d_4 = new Provider<y_2.a_2>() {
        @Override
        public y_2.a_2 get() {
          return new e(a_2.b(a_2.this));
        }
      };
      e_3 = new Provider<n.a_2>() {
        @Override
        public n.a_2 get() {
          return new o.b(a_2.b(a_2.this));
        }
      };
      // The nested assignment stores the memoised Boolean in f_2 and passes that same provider to
      // ol.c_2 in one step.
      g = ol.c_2.a(networkDeps, f_2 = DoubleCheck.provider(p0_2.a()));
      // h is assigned and cast in one expression, so one object serves both the executor i here
      // and the event reporter below.
      ol.f workContextFactory = (ol.f) (h = ol.f.a(deviceInfoDeps));
      i = com.stripe.android.core.networking.s.a(g, workContextFactory);
      // Chain: j wraps the given context, mn.q builds k from j, and mn.r builds l from k. j and l
      // then feed the request factory n.
      l = mn.r.a(commonModule, k = mn.q.a(commonModule, j = InstanceFactory.create(context)));
      // Memoised, so the product-usage set from the module's e factory is computed once per
      // component.
      Provider productUsage = m = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.e.a(addressElementModule));
      com.stripe.android.networking.f requestFactory = (com.stripe.android.networking.f) (n = com.stripe.android.networking.f.a(j,
          l, productUsage));
      // o_3 memoises the DefaultAddressLauncherEventReporter built from executor i, request
      // factory n and work context h. p memoises what the module's c_2 derives from o_3, so c_2
      // and f view models share one p value.
      p = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.c_2.a(addressElementModule,
          o_3 = DoubleCheck.provider(com.stripe.android.paymentsheet.addresselement.analytics.c_2.a((Provider) i,
              (Provider) requestFactory, h))));
      Factory argsFactory = (Factory) (q_2 = InstanceFactory.create(args));
      // r_2 memoises the value d.a builds from the context and args; both view model kinds read
      // it.
      r_2 = DoubleCheck.provider(com.stripe.android.paymentsheet.injection.d.a(addressElementModule, j, argsFactory));
    }

    @Override
    public com.stripe.android.paymentsheet.addresselement.v_2 a() {
      // c.get() is resolved now, while the two builder providers are passed unresolved, so v_2
      // decides when each builder gets created.
      return new com.stripe.android.paymentsheet.addresselement.v_2(c.get(), d_4, e_3);
    }
  }

  /**
   * Subcomponent holding the application and autocomplete args given to b.a; everything else it
   * reads from the parent component c.
   */
  private static final class c_2 implements n {
    private final c_2 d = this;

    private final o.a_2 c;

    private final AutocompleteViewModel.a_2 a;

    private final Application b;

    c_2(o.a_2 component, Application application, AutocompleteViewModel.a_2 args) {
      c = component;
      a = args;
      b = application;
    }

    @Override
    public AutocompleteViewModel a() {
      // Each call makes a new AutocompleteViewModel, but the r_2 and p values come from the
      // parent's memoised providers and are therefore shared.
      return new AutocompleteViewModel(c.r_2.get(), a, c.p.get(), b);
    }
  }

  /**
   * Takes no arguments of its own: the view model gets the parent's args through the static c(),
   * plus the memoised c, p and r_2.
   */
  private static final class f implements y_2 {
    private final f b = this;

    private final o.a_2 a;

    f(o.a_2 component) {
      a = component;
    }

    @Override
    public InputAddressViewModel a() {
      return new InputAddressViewModel(o.a_2.c(a), a.c.get(), a.p.get(), a.r_2.get());
    }
  }

  /**
   * Bound to one parent component; a rejects a null application or null args before creating c_2.
   */
  private static final class b implements n.a_2 {
    private final a_2 a;

    @Override
    public n a(Application application, AutocompleteViewModel.a_2 args) {
      Preconditions.checkNotNull(application);
      Preconditions.checkNotNull(args);
      return new c_2(a, application, args);
    }

    private b(a_2 component) {
      a = component;
    }
  }

  /**
   * Each a() call creates a new f bound to the same parent component.
   */
  private static final class e implements y_2.a_2 {
    private final a_2 a;

    @Override
    public y_2 a() {
      return new f(a);
    }

    private e(a_2 component) {
      a = component;
    }
  }
}
