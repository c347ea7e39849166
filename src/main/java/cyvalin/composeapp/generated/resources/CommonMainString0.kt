/*
 * Holds one shared set of string resource handles. Each handle is built by its StringResources
 * factory call the first time its property is read, and that same instance is returned on every
 * later read. Callers reach a string only by naming its property, because no lookup by key happens
 * here. The default lazy delegate synchronizes the first build, so reads may come from any thread
 * and each handle is created at most once.
 */
package cyvalin.composeapp.generated.resources

import org.jetbrains.compose.resources.StringResource

/**
 * As an object, this is set up once on first use. Because the object is internal, its public
 * properties are visible only inside this module despite their modifier.
 */
internal object CommonMainString0   {
  /**
   * Being private, this handle can be read only from inside this object, so code elsewhere in the
   * module cannot reach it.
   */
  private val appName: StringResource by
      lazy { StringResources.createAppName() }

  /**
   * If the factory call throws, lazy stores no value and the next read calls the factory again
   * instead of caching the failure.
   */
  public val cancelFailed: StringResource by
      lazy { StringResources.createCancelFailed() }

  private val clickMe: StringResource by
      lazy { StringResources.createClickMe() }

  public val paymentErrorMessage: StringResource by
      lazy { StringResources.createPaymentErrorMessage() }

  public val paymentPendingToast: StringResource by
      lazy { StringResources.createPaymentPendingToast() }

  public val qrCancelButton: StringResource by
      lazy { StringResources.createQrCancelButton() }

  public val qrCancelConfirmBody: StringResource by
      lazy { StringResources.createQrCancelConfirmBody() }

  public val qrCancelConfirmTitle: StringResource by
      lazy { StringResources.createQrCancelConfirmTitle() }

  /**
   * The title, body and button handles of one dialog sit in separate properties, each built on its
   * own, so reading one never builds its siblings.
   */
  public val qrCancelFailedTitle: StringResource by
      lazy { StringResources.createQrCancelFailedTitle() }

  public val qrCancelNo: StringResource by
      lazy { StringResources.createQrCancelNo() }

  public val qrCancelNotAllowedBody: StringResource by
      lazy { StringResources.createQrCancelNotAllowedBody() }

  public val qrCancelNotAllowedOkay: StringResource by
      lazy { StringResources.createQrCancelNotAllowedOkay() }

  public val qrCancelNotAllowedTitle: StringResource by
      lazy { StringResources.createQrCancelNotAllowedTitle() }

  public val qrCancelProgressBody: StringResource by
      lazy { StringResources.createQrCancelProgressBody() }

  public val qrCancelProgressTitle: StringResource by
      lazy { StringResources.createQrCancelProgressTitle() }

  public val qrCancelYes: StringResource by
      lazy { StringResources.createQrCancelYes() }

  public val qrCompletePaymentTitle: StringResource by
      lazy { StringResources.createQrCompletePaymentTitle() }

  public val qrDownloadButton: StringResource by
      lazy { StringResources.createQrDownloadButton() }

  public val qrDownloadSuccessToast: StringResource by
      lazy { StringResources.createQrDownloadSuccessToast() }

  public val qrExpired: StringResource by
      lazy { StringResources.createQrExpired() }

  public val qrExpiresInLabel: StringResource by
      lazy { StringResources.createQrExpiresInLabel() }

  public val qrInstructionText: StringResource by
      lazy { StringResources.createQrInstructionText() }

  public val qrPaymentAmountLabel: StringResource by
      lazy { StringResources.createQrPaymentAmountLabel() }

  public val qrPermissionCancel: StringResource by
      lazy { StringResources.createQrPermissionCancel() }

  /**
   * A handle only refers to a resource. Turning it into text for the current locale is done
   * through the Compose resources API by whoever reads it.
   */
  public val qrPermissionOpenSettings: StringResource by
      lazy { StringResources.createQrPermissionOpenSettings() }

  public val qrPermissionSettingsBody: StringResource by
      lazy { StringResources.createQrPermissionSettingsBody() }

  public val qrPermissionSettingsTitle: StringResource by
      lazy { StringResources.createQrPermissionSettingsTitle() }

  public val qrSaveFailed: StringResource by
      lazy { StringResources.createQrSaveFailed() }

  public val qrStatusCheckLink: StringResource by
      lazy { StringResources.createQrStatusCheckLink() }

  public val qrStatusCheckText: StringResource by
      lazy { StringResources.createQrStatusCheckText() }

  public val serverNotReachableMsg: StringResource by
      lazy { StringResources.createServerNotReachableMsg() }

  public val somethingWentWrongMsg: StringResource by
      lazy { StringResources.createSomethingWentWrongMsg() }

  private val statusCheckFailed: StringResource by
      lazy { StringResources.createStatusCheckFailed() }

  /**
   * Like the other private handles, this one stays out of the module-wide surface, and its factory
   * runs only if code inside this object reads it.
   */
  private val triggerSmartling2: StringResource by
      lazy { StringResources.createTriggerSmartling2() }
}
