/*
 * Resolves the display text for a What's Hot label, either from string resources or from a custom
 * title.
 */
package app.home.mapping

import android.content.Context
import com.weldaza.fma.core.data.remote.model.WhatsHotLabel
import com.weldaza.yogasenses.R

/**
 * Extension function to get the localized text for each label type.
 */
fun WhatsHotLabel.getLabelText(context: Context): String {
  // The fixed label types read string resources, and Custom returns its own title. The trailing !!
  // turns a null result into a NullPointerException.
  return when (this) {
    is WhatsHotLabel.Updates -> context.getString(R.string.updates)
    is WhatsHotLabel.Promotions -> context.getString(R.string.promotions)
    is WhatsHotLabel.News -> context.getString(R.string.news)
    is WhatsHotLabel.Stories -> context.getString(R.string.stories)
    is WhatsHotLabel.WorkoutOfTheDay -> context.getString(R.string.workout_of_the_day)
    is WhatsHotLabel.Custom -> this.title
  }!!
}
