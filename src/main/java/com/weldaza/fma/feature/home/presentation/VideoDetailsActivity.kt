/*
 * Hosts the video detail navigation graph in a standalone activity and forces the detail screen
 * into modal mode. An intent without extras finishes the activity at once. Otherwise it inflates a
 * layout holding a NavHostFragment. It then converts this activity's nav args into
 * VideoDetailFragmentArgs through a Bundle and sets the graph with those arguments.
 */
package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.video.VideoDetailFragmentArgs
import com.weldaza.yogasenses.R
import databinding.ActivityVideoDetailsBinding

class VideoDetailsActivity : BmaAppCompatActivity() {
    private val navArgs: VideoDetailsActivityArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.extras == null) {
            finish()
            return
        }

        val binding = ActivityVideoDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the fragment found under this id is null or not a NavHostFragment.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                    as NavHostFragment

        // Modify the video detail fragment args to be modal.
        val videoDetailArgs = VideoDetailFragmentArgs
            .fromBundle(navArgs.toBundle())
            .copy(isModal = true)

        // set nav graph and arguments manually since the arguments come from the intent
        navHostFragment.navController.setGraph(R.navigation.video_details_nav, videoDetailArgs.toBundle())
    }
}
