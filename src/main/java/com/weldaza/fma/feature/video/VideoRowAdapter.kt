/*
 * Shows rows that are each a list of videos, using the category row layout with a nested
 * horizontal list. A filled row is titled with the new videos string and has its view-all control
 * hidden. An empty row clears its title and its nested list. Every row holder is an inner class,
 * so all nested lists share the adapter's view pool and video callback.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.yogasenses.R
import databinding.VideoCategoryRowBinding
import app.video.VideoEntity

class VideoRowAdapter(val videoClickListener: ((VideoEntity) -> Unit)?) :
    ListAdapter<List<VideoEntity>, VideoRowAdapter.VideoRowViewHolder>(diffCallback) {
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<List<VideoEntity>>() {
            // rows are considered the same when they hold the same number of videos
            override fun areItemsTheSame(oldItem: List<VideoEntity>, newItem: List<VideoEntity>):
                    Boolean = oldItem.size == newItem.size

            // Once two rows are matched by size, equality of their lists decides whether the row
            // needs rebinding.
            override fun areContentsTheSame(oldItem: List<VideoEntity>, newItem: List<VideoEntity>) =
                oldItem == newItem
        }
    }

    /**
     * One pool for every row's nested list lets video item views be reused across rows.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: VideoRowViewHolder, position: Int) {
        getItem(position)?.let {
            holder.bindVideos(it)
        } ?: holder.bindEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoRowViewHolder =
        VideoRowViewHolder(VideoCategoryRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class VideoRowViewHolder(
        private val binding: VideoCategoryRowBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        private val horizontalAdapter = VideoListAdapter(videoClickListener)

        private fun onViewAllClick(view: View) {
        }

        init {
            binding.videoRecycler.setRecycledViewPool(recycledViewPool)
            binding.videoRecycler.adapter = horizontalAdapter
        }

        fun bindVideos(item: List<VideoEntity>) {
            horizontalAdapter.submitList(item)
            // hide view all
            binding.viewAll.visibility = View.GONE
            binding.rowTitle.text = binding.root.context.getString(R.string.new_videos)
        }

        fun bindEmpty() {
            // Submitting an empty list clears any videos left from an earlier binding of this
            // holder.
            horizontalAdapter.submitList(listOf())
            binding.viewAll.setOnSafeClickListener(::onViewAllClick)
            binding.rowTitle.text = ""
        }
    }
}
