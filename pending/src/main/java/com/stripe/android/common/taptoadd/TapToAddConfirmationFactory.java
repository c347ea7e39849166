/*
 * Builds ProfileFieldRequirements, the type that TapToAddActivityInjector.injectStateHolder stores
 * on the activity, from a confirmation handler, an activity result caller and a lifecycle owner.
 */
package com.stripe.android.common.taptoadd;

import androidx.activity.result.ActivityResultCaller;
import androidx.lifecycle.LifecycleOwner;

import com.stripe.android.paymentelement.confirmation.ConfirmationHandler;

public final class TapToAddConfirmationFactory implements yo.e<ProfileFieldRequirements> {
  private final yo.i<ConfirmationHandler> handlerProvider;

  private final yo.i<ActivityResultCaller> callerProvider;

  private final yo.i<LifecycleOwner> ownerProvider;

  private TapToAddConfirmationFactory(yo.i<ConfirmationHandler> handlerProvider, yo.i<ActivityResultCaller> callerProvider, yo.i<LifecycleOwner> ownerProvider) {
    this.handlerProvider = handlerProvider;
    this.callerProvider = callerProvider;
    this.ownerProvider = ownerProvider;
  }

  public static TapToAddConfirmationFactory create(
      yo.i<ConfirmationHandler> handlerProvider, yo.i<ActivityResultCaller> callerProvider, yo.i<LifecycleOwner> ownerProvider) {
    return new TapToAddConfirmationFactory(handlerProvider, callerProvider, ownerProvider);
  }

  /**
   * Static path for callers that already hold the three values; the arguments go to the
   * constructor in the same order.
   */
  public static ProfileFieldRequirements newInstance(ConfirmationHandler handler,
      ActivityResultCaller caller, LifecycleOwner owner) {
    return new ProfileFieldRequirements(handler, caller, owner);
  }

  /**
   * Resolves all three handles on every call and builds a new object each time; nothing is kept
   * between calls.
   */
  @Override
  public ProfileFieldRequirements get() {
    return newInstance(handlerProvider.get(), callerProvider.get(), ownerProvider.get());
  }
}
