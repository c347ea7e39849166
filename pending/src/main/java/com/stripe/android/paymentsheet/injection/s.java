/*
 * Assembles everything PaymentOptionsViewModel needs from an Application, a SavedStateHandle and
 * PaymentOptionContract arguments. The factory returned by a() takes those three inputs and builds
 * component f. The constructor of f stores eight module objects and the inputs, then wires its
 * provider fields in two passes, m() before n(). Its a() reads those providers and calls helper
 * methods that build fresh objects from the stored modules. Link parts sit in nested components:
 * c_2 for analytics and e for one link configuration, reached through factories b and d, which
 * both hold the same f and read its provider fields.
 */
package com.stripe.android.paymentsheet.injection;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.common.taptoadd.DefaultTapToAddHelper;
import com.stripe.android.core.networking.DefaultAnalyticsRequestExecutor;
import com.stripe.android.core.utils.DurationProvider;
import com.stripe.android.link.LinkActivityContract;
import com.stripe.android.link.NativeLinkActivityContract;
import com.stripe.android.link.RealLinkConfigurationCoordinator;
import com.stripe.android.link.WebLinkActivityContract;
import com.stripe.android.link.account.DefaultLinkAccountManager;
import com.stripe.android.link.account.DefaultLinkAuth;
import com.stripe.android.link.analytics.DefaultLinkEventsReporter;
import com.stripe.android.link.analytics.LinkEventsReporter;
import com.stripe.android.link.attestation.DefaultLinkAttestationCheck;
import com.stripe.android.link.repositories.LinkApiRepository;
import com.stripe.android.networking.PaymentAnalyticsRequestFactory;
import com.stripe.android.networking.RequestSurface;
import com.stripe.android.networking.StripeApiRepository;
import com.stripe.android.paymentsheet.LinkHandler;
import com.stripe.android.paymentsheet.PaymentOptionContract;
import com.stripe.android.paymentsheet.PaymentOptionsViewModel;
import com.stripe.android.paymentsheet.analytics.DefaultEventReporter;
import com.stripe.android.paymentsheet.analytics.EventReporter;
import com.stripe.android.paymentsheet.repositories.CheckoutSessionRepository;
import com.stripe.android.paymentsheet.repositories.CustomerApiRepository;
import com.stripe.android.paymentsheet.repositories.DefaultSavedPaymentMethodRepository;

import java.util.Locale;
import java.util.Set;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

/**
 * Builds the dependency graph behind {@link PaymentOptionsViewModel}.
 */
public final class s {
  /**
   * Each call returns a new factory, and the component is built only when that factory's a() is
   * called with the three inputs.
   */
  public static d0_2.a_2 a() {
    return new a_2();
  }

  private static final class a_2 implements d0_2.a_2 {
    @Override
    public d0_2 a(Application application, SavedStateHandle handle, PaymentOptionContract.a_2 contractArgs) {
      // Each of the three inputs goes through yo.h.a before anything is built, and the same three
      // objects are then passed unchanged to the component.
      yo.h.a(application);
      yo.h.a(handle);
      yo.h.a(contractArgs);
      // Every module is created here with no arguments, so each component gets its own module
      // instances. The argument order matches f's constructor, with the configuration module first
      // and the contract arguments last.
      return new f(new mn.p(), new ol.g(), new fl.d(), new com.stripe.android.networking.g(), new e0_2(), new bl.f(), new ol.d(), new ol.a_2(), application, handle, contractArgs);
    }
  }

  private static final class f implements d0_2 {
    /**
     * Always refers to this same instance; b() returns it, so nested factories hold the component
     * they were created from.
     */
    private final f k = this;

    /**
     * The stored inputs and modules below are what helper methods such as d(), r(), v() and z()
     * read to compute values directly, without provider fields.
     */
    private final PaymentOptionContract.a_2 a;

    private final ol.a_2 b_5;

    private final ol.d c;

    private final e0_2 d_4;

    private final Application e_3;

    private final mn.p f_2;

    private final ol.g g_3;

    private final SavedStateHandle h_3;

    private final com.stripe.android.networking.g i_2;

    private final fl.d j_2;

    /**
     * Provider fields, filled by m() and n() during construction. Several are assigned inside
     * larger expressions rather than on their own lines, for example A inside the B assignment.
     */
    yo.i<ll.d> A;

    yo.i<DefaultAnalyticsRequestExecutor> B;

    yo.i<StripeApiRepository> C;

    yo.i<com.stripe.android.payments.core.analytics.c_2> D;

    yo.i<WebLinkActivityContract> E;

    yo.i<LinkActivityContract> F;

    yo.i<com.stripe.android.link.account.d> G;

    yo.i<com.stripe.android.link.y_2> H;

    yo.i<EventReporter.Mode> I;

    yo.i<com.stripe.android.core.networking.k> J;

    yo.i<DurationProvider> K;

    yo.i<wm.b> L;

    yo.i<com.stripe.android.core.utils.i> M;

    yo.i<com.stripe.android.lpmfoundations.paymentmethod.a_2> N;

    yo.i<DefaultEventReporter> O;

    yo.i<EventReporter> P;

    yo.i<CustomerApiRepository> Q;

    yo.i<String> R;

    yo.i<jm.f.a_2> S;

    yo.i<RealLinkConfigurationCoordinator> T;

    yo.i<LinkHandler> U;

    yo.i<DefaultLinkEventsReporter> V;

    yo.i<LinkEventsReporter> W;

    yo.i<Function0<String>> X;

    yo.i<com.stripe.android.repository.a_2> Y;

    yo.i<Locale> Z;

    yo.i<LinkApiRepository> a0;

    yo.i<com.stripe.android.link.repositories.b> b0;

    yo.i<com.stripe.attestation.b> c0;

    yo.i<SavedStateHandle> l;

    yo.i<com.stripe.android.link.account.f> m;

    yo.i<Boolean> n;

    yo.i<Application> o;

    yo.i<Context> p;

    yo.i<com.stripe.android.o> q_2;

    yo.i<jm.c_2.a_2> r_2;

    yo.i<PaymentOptionContract.a_2> s_2;

    yo.i<String> t;

    yo.i<RequestSurface> u;

    yo.i<NativeLinkActivityContract> v;

    yo.i<Function0<String>> w;

    yo.i<CoroutineContext> x;

    yo.i<Set<String>> y;

    yo.i<PaymentAnalyticsRequestFactory> z;

    f(mn.p configurationModuleParam, ol.g networkClientModuleParam, fl.d scanModuleParam,
        com.stripe.android.networking.g requestSurfaceModuleParam, e0_2 paymentOptionsModuleParam,
        bl.f checkoutModuleParam, ol.d coroutineModuleParam, ol.a_2 coreModuleParam,
        Application applicationParam, SavedStateHandle savedStateHandleParam,
        PaymentOptionContract.a_2 contractArgsParam) {
      this.a = contractArgsParam;
      this.b_5 = coreModuleParam;
      this.c = coroutineModuleParam;
      this.d_4 = paymentOptionsModuleParam;
      this.e_3 = applicationParam;
      this.f_2 = configurationModuleParam;
      this.g_3 = networkClientModuleParam;
      this.h_3 = savedStateHandleParam;
      this.i_2 = requestSurfaceModuleParam;
      this.j_2 = scanModuleParam;
      // m() must run first because n() reads fields it sets, such as B, C, D, x, z and A. Without
      // it those fields would still be null when handed to the factories.
      m(configurationModuleParam, networkClientModuleParam, scanModuleParam, requestSurfaceModuleParam, paymentOptionsModuleParam, checkoutModuleParam, coroutineModuleParam, coreModuleParam, applicationParam, savedStateHandleParam, contractArgsParam);
      n(configurationModuleParam, networkClientModuleParam, scanModuleParam, requestSurfaceModuleParam, paymentOptionsModuleParam, checkoutModuleParam, coroutineModuleParam, coreModuleParam, applicationParam, savedStateHandleParam, contractArgsParam);
    }

    // Self reference handed to the nested factories.
    static f b(f component) {
      return component.k;
    }

    // First half of the provider bindings.
    private void m(mn.p configurationModuleParam, ol.g networkClientModuleParam,
        fl.d scanModuleParam, com.stripe.android.networking.g requestSurfaceModuleParam,
        e0_2 paymentOptionsModuleParam, bl.f checkoutModuleParam, ol.d coroutineModuleParam,
        ol.a_2 coreModuleParam, Application applicationParam, SavedStateHandle savedStateHandleParam,
        PaymentOptionContract.a_2 contractArgsParam) {
      // Assigning l inside the call keeps the saved-state provider in a field while m is built
      // from it; the nested e component later reads m.
      this.m = yo.d.c(s0_2.a(l = yo.f.a(savedStateHandleParam)));
      this.n = yo.d.c(p0_2.a());
      // Application provider o feeds g0_2, which together with the payment options module gives
      // Context provider p. q_2 is then built from p, so the three are set in that order.
      this.q_2 = mn.q.a(configurationModuleParam, p = g0_2.a(paymentOptionsModuleParam, o = yo.f.a(applicationParam)));
      // Each get() creates a new s.b factory bound to this same component, so analytics
      // subcomponents built from it share f's providers.
      this.r_2 = new yo.i<jm.c_2.a_2>() {
        @Override
        public jm.c_2.a_2 get() {
          return new s.b(f.b(f.this));
        }
      };
      // t is the provider form of v(): both go through f0_2 with the payment options module and
      // the contract arguments.
      this.t = f0_2.a(paymentOptionsModuleParam, s_2 = yo.f.a(contractArgsParam));
      com.stripe.android.networking.h requestSurfaceFactory = (com.stripe.android.networking.h) (u = com.stripe.android.networking.h.a(requestSurfaceModuleParam));
      this.v = com.stripe.android.link.l0_2.a(t, requestSurfaceFactory);
      this.w = mn.r.a(configurationModuleParam, q_2);
      this.x = ol.f.a(coroutineModuleParam);
      // y is the provider form of r(): both go through j0_2 with the payment options module and
      // the contract arguments.
      j0_2 stringSetFactory = (j0_2) (y = j0_2.a(paymentOptionsModuleParam, s_2));
      this.z = com.stripe.android.networking.f.a(p, w, stringSetFactory);
      // A is built from the core module and n, the same inputs o() passes to ol.c_2.c; B then
      // combines A with the coroutine context x.
      com.stripe.android.core.networking.s executorFactory = (com.stripe.android.core.networking.s) (B = com.stripe.android.core.networking.s.a(A = ol.c_2.a(coreModuleParam, n), x));
      // C depends on most providers set above (p, w, u, x, y, z, B and A), so it has to stay after
      // them.
      this.C = com.stripe.android.networking.h0_2.a(p, w, u, x, y, z, (yo.i) executorFactory, A);
      ln.g analyticsFactory = (ln.g) (D = ln.g.a((yo.i) B, (yo.i) z));
      com.stripe.android.link.u0_2 webContractFactory = (com.stripe.android.link.u0_2) (E = com.stripe.android.link.u0_2.a((yo.i) C, (yo.i) analyticsFactory));
      this.F = com.stripe.android.link.i.a(v, webContractFactory, (yo.i) im.c_2.a());
      yo.i linkAccountProvider = G = yo.d.c(com.stripe.android.link.account.e.a(p));
      // H combines the analytics factory provider r_2, the string provider t, the activity
      // contract provider F and the link account provider G.
      this.H = yo.d.c(com.stripe.android.link.z_2.a(r_2, t, F, linkAccountProvider));
      this.I = yo.d.c(h0_2.a(paymentOptionsModuleParam));
      this.J = mn.k0_2.a(p, x, A);
    }

    // Remaining provider bindings; relies on those set up in m().
    private void n(mn.p configurationModuleParam, ol.g networkClientModuleParam,
        fl.d scanModuleParam, com.stripe.android.networking.g requestSurfaceModuleParam,
        e0_2 paymentOptionsModuleParam, bl.f checkoutModuleParam, ol.d coroutineModuleParam,
        ol.a_2 coreModuleParam, Application applicationParam, SavedStateHandle savedStateHandleParam,
        PaymentOptionContract.a_2 contractArgsParam) {
      this.K = yo.d.c(o0_2.a());
      // L is built through q0_2 from string provider t, the same source v() reads directly.
      this.L = q0_2.a(t);
      this.M = com.stripe.android.core.utils.j.a(p);
      i0_2 paymentMethodFactory = (i0_2) (N = i0_2.a(paymentOptionsModuleParam, s_2));
      // O holds the unwrapped event reporter provider and P wraps it via yo.d.c. The view model
      // and the helpers h(), j() and w() all read P.
      this.P = yo.d.c(O = com.stripe.android.paymentsheet.analytics.a_2.a(p, I, (yo.i) B, J, z, K, L, x, (yo.i) M, paymentMethodFactory));
      this.Q = yo.d.c(com.stripe.android.paymentsheet.repositories.e.a((yo.i) C, q_2, A, (yo.i) D, x, y));
      this.R = bl.g.a(checkoutModuleParam);
      // S is an anonymous provider whose get() makes a new d factory on this component; T wraps S
      // and U wraps T. e components are created only by that d factory's a(), one for each link
      // configuration passed in.
      this.U = yo.d.c(com.stripe.android.paymentsheet.h0_2.a(T = yo.d.c(com.stripe.android.link.q0_2.a(S = new yo.i<jm.f.a_2>() {
        @Override
        public jm.f.a_2 get() {
          return new d(f.b(f.this));
        }
      }))));
      // W wraps the link analytics provider V, built from B, z, D, x, A and K; W is the one that
      // c_2 and e read.
      this.W = yo.d.c(V = com.stripe.android.link.analytics.c_2.a((yo.i) B, z, (yo.i) D, x, A, K));
      this.X = mn.s.a(configurationModuleParam, q_2);
      this.Y = yo.d.c(jm.e.a(A, x));
      // Z keeps the locale provider in a field, and the same provider is passed as localeProvider
      // to the link repository below.
      yo.i localeProvider = Z = yo.d.c(ol.b.a(coreModuleParam));
      // a0 and b0 come from the same repository factory, and b0 is the one the nested e component
      // reads.
      this.b0 = yo.d.c(a0 = com.stripe.android.link.repositories.a_2.a(o, u, w, X, (yo.i) C, Y, x, localeProvider, (yo.i) D));
      // c0 depends only on the Application provider o and is also read by e.
      this.c0 = jm.f0_2.a(o);
    }

    @Override
    public PaymentOptionsViewModel a() {
      return new PaymentOptionsViewModel(a, m.get(), new im.a_2.a_3(), y(), H.get(), P.get(), i(), ol.f.c(c), h_3, U.get(), f(), j(), h(), I.get(), n0_2.c(), k0_2.a(d_4), w(), x());
    }

    CheckoutSessionRepository c() {
      // Every argument comes from a helper method, so each call gets new instances of whatever
      // those methods construct, such as the executor from e() and the factory from u().
      return new CheckoutSessionRepository(k(), z(), e(), u(), p(), q());
    }

    Context d() {
      // Direct form of provider p: both call g0_2 with the payment options module and the
      // Application.
      return g0_2.c(d_4, e_3);
    }

    DefaultAnalyticsRequestExecutor e() {
      // Builds a new executor from o() and the coroutine context on every call, so f(), y() and
      // c() each receive their own.
      return new DefaultAnalyticsRequestExecutor(o(), ol.f.c(c));
    }

    com.stripe.android.cards.i f() {
      return new com.stripe.android.cards.i(d(), r(), com.stripe.android.networking.h.c(i_2), e());
    }

    hl.a_2 g() {
      return new hl.a_2(new hl.i(), l());
    }

    com.stripe.android.common.nfcscan.c_2 h() {
      return new com.stripe.android.common.nfcscan.c_2(g(), t(), P.get(), I.get());
    }

    DefaultSavedPaymentMethodRepository i() {
      return new DefaultSavedPaymentMethodRepository(Q.get(), c());
    }

    DefaultTapToAddHelper.b j() {
      return new DefaultTapToAddHelper.b(d(), r(), v(), P.get(), h_3, I.get());
    }

    com.stripe.android.paymentsheet.repositories.i k() {
      // Combines the Application-derived string from s() with the checkout module's provider R
      // through bl.e.c.
      return bl.e.c(s(), R);
    }

    hl.c_2 l() {
      return new hl.c_2(d());
    }

    ll.d o() {
      // Reads n on each call and unboxes it, so n must yield a non-null Boolean. The module and n
      // are the same inputs used for provider A.
      return ol.c_2.c(b_5, n.get().booleanValue());
    }

    Function0<String> p() {
      // p() and q() call mn.r and mn.s with q_2, matching the provider fields w and X built in m()
      // and n().
      return mn.r.c(f_2, q_2);
    }

    Function0<String> q() {
      return mn.s.c(f_2, q_2);
    }

    Set<String> r() {
      return j0_2.c(d_4, a);
    }

    String s() {
      return bl.b.c(e_3);
    }

    fl.c_2 t() {
      return fl.e.c(j_2, e_3);
    }

    PaymentAnalyticsRequestFactory u() {
      return new PaymentAnalyticsRequestFactory(d(), p(), r());
    }

    String v() {
      return f0_2.c(d_4, a);
    }

    com.stripe.android.paymentsheet.repositories.l w() {
      // Reads P, so the returned object shares the event reporter given to the view model.
      return l0_2.a(d_4, a, P.get());
    }

    com.stripe.android.ui.core.elements.autocomplete.c_2 x() {
      // Calls the module's e() directly with the Context, the contract arguments and a new y()
      // result.
      return d_4.e(d(), a, y());
    }

    com.stripe.android.payments.core.analytics.c_2 y() {
      return new com.stripe.android.payments.core.analytics.c_2(e(), u());
    }

    com.stripe.android.core.networking.t0_2 z() {
      return ol.h.c(g_3, o(), ol.f.c(c));
    }
  }

  private static final class e extends jm.f {
    private final e c = this;

    private final f b_5;

    private final com.stripe.android.link.r a;

    yo.i<com.stripe.android.link.r> d_4;

    yo.i<im.a_2> e;

    yo.i<im.d> f_2;

    yo.i<String> g;

    yo.i<DefaultLinkAuth> h_3;

    yo.i<com.stripe.android.link.account.h> i;

    yo.i<DefaultLinkAccountManager> j;

    yo.i<com.stripe.android.link.account.g> k;

    yo.i<DefaultLinkAttestationCheck> l_2;

    yo.i<com.stripe.android.link.attestation.b> m;

    com.stripe.android.link.ui.inline.f n;

    yo.i<jm.g> o;

    /**
     * One component is created per link configuration. Its providers mix the configuration
     * provider d_4 with providers read from the parent f, whose fields must already be wired.
     */
    e(f parentParam, com.stripe.android.link.r linkConfigurationParam) {
      this.b_5 = parentParam;
      this.a = linkConfigurationParam;

      f(linkConfigurationParam);
    }

    private void f(com.stripe.android.link.r linkConfiguration) {
      // d_4 wraps the given configuration, e is built on it and f_2 wraps e; f_2 then feeds both
      // the auth provider and the attestation check.
      this.f_2 = yo.d.c(e = im.b.a(d_4 = yo.f.a(linkConfiguration)));
      bl.b applicationNameFactory = (bl.b) (g = bl.b.a(this.b_5.o));
      yo.i<im.d> derivedProvider = this.f_2;
      f parent = this.b_5;
      this.i = yo.d.c(h_3 = com.stripe.android.link.account.b.a(derivedProvider, parent.b0, parent.c0, (yo.i) parent.D, this.d_4, applicationNameFactory));
      f parentForManager = this.b_5;
      // k wraps the account manager provider j, which takes the parent's saved-state provider m,
      // the configuration, b0, W, D and i. k is returned by c() and also reused by the attestation
      // and inline signup providers.
      yo.i rawManagerProvider = this.k = yo.d.c(j = com.stripe.android.link.account.a_2.a(parentForManager.m, this.d_4, parentForManager.b0, parentForManager.W, (yo.i) parentForManager.D, jm.l.a(), i));
      yo.i<im.d> derivedProviderForCheck = this.f_2;
      f parentForCheck = this.b_5;
      this.m = yo.d.c(l_2 = com.stripe.android.link.attestation.a_2.a(derivedProviderForCheck, parentForCheck.c0, rawManagerProvider, this.d_4, (yo.i) parentForCheck.D, parentForCheck.x));
      yo.i<com.stripe.android.link.r> configurationProvider = this.d_4;
      yo.i<com.stripe.android.link.account.g> managerProvider = this.k;
      f parentForSignup = this.b_5;
      // n keeps the inline signup factory, and o is derived from it through jm.h.b; b() returns
      // o's value.
      this.o = jm.h.b(n = com.stripe.android.link.ui.inline.f.a(configurationProvider, managerProvider, parentForSignup.W, parentForSignup.A));
    }

    @Override
    public com.stripe.android.link.r a() {
      return a;
    }

    @Override
    public jm.g b() {
      return o.get();
    }

    @Override
    public com.stripe.android.link.account.g c() {
      return k.get();
    }

    @Override
    public com.stripe.android.link.attestation.b d() {
      return m.get();
    }

    @Override
    public im.d e() {
      return f_2.get();
    }
  }

  private static final class c_2 implements jm.c_2 {
    private final c_2 b_5 = this;

    private final f a;

    yo.i<com.stripe.android.link.analytics.a_2> c;

    yo.i<com.stripe.android.link.analytics.d> d_4;

    c_2(f parentParam) {
      this.a = parentParam;

      b();
    }

    private void b() {
      // d_4 wraps c, which reads the parent's link analytics provider W, so every c_2 built from
      // one f shares that provider.
      this.d_4 = yo.d.c(c = com.stripe.android.link.analytics.b.a(this.a.W));
    }

    @Override
    public com.stripe.android.link.analytics.d a() {
      return d_4.get();
    }
  }

  private static final class d implements jm.f.a_2 {
    private final f a;

    private d(f parentParam) {
      this.a = parentParam;
    }

    @Override
    public jm.f a(com.stripe.android.link.r linkConfiguration) {
      // Each call builds a new e for the given configuration, and every such e shares parent a.
      yo.h.a(linkConfiguration);
      return new e(a, linkConfiguration);
    }
  }

  private static final class b implements jm.c_2.a_2 {
    private final f a;

    private b(f parentParam) {
      this.a = parentParam;
    }

    @Override
    public jm.c_2 a() {
      // Each call creates a new c_2 over the same parent component.
      return new c_2(a);
    }
  }
}
