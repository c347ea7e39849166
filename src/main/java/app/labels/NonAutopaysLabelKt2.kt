/*
 * Maps a NonAutopaysLabel to its display text: the four fixed variants load their string resources
 * via the Context, and Custom passes its title through unchanged.
 */
package app.labels

import android.content.Context
import com.weldaza.fma.core.data.remote.model.NonAutopaysLabel
import com.weldaza.yogasenses.R

fun NonAutopaysLabel.toDisplayString(context: Context): String = when (this) {
    is NonAutopaysLabel.PricingOptions -> context.getString(R.string.pricing_options)
    is NonAutopaysLabel.Packages -> context.getString(R.string.packages)
    is NonAutopaysLabel.ClassPacks -> context.getString(R.string.class_packs)
    is NonAutopaysLabel.Services -> context.getString(R.string.services)
    is NonAutopaysLabel.Custom -> title
}
