/*
 * Holds a location name and a reward amount as immutable strings in a ViewModel.
 */
package app.viewmodel2

import androidx.lifecycle.ViewModel

class RewardViewModel(
    val locationName: String,
    val rewardAmount: String
) : ViewModel()
