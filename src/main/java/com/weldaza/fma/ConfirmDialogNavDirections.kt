package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.yogasenses.R

public class ConfirmDialogNavDirections private constructor() {
  private data class ActionGlobalConfirmDialog(
    public val titleString: String?,
    public val messageString: String?,
    public val positiveButtonLabel: String?,
    public val negativeButtonLabel: String?,
    public val resultListenerKey: String?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_global_confirmDialog

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("titleString", this.titleString)
        result.putString("messageString", this.messageString)
        result.putString("positiveButtonLabel", this.positiveButtonLabel)
        result.putString("negativeButtonLabel", this.negativeButtonLabel)
        result.putString("resultListenerKey", this.resultListenerKey)
        return result
      }
  }

  public companion object {
    public fun actionToConfirmDialog(
      titleString: String?,
      messageString: String?,
      positiveButtonLabel: String?,
      negativeButtonLabel: String?,
      resultListenerKey: String?,
    ): NavDirections = ActionGlobalConfirmDialog(titleString, messageString, positiveButtonLabel,
        negativeButtonLabel, resultListenerKey)
  }
}
