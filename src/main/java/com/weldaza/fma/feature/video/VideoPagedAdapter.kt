/*
 * Displays a paged list of videos, turning each entity into display values through VideoMapper and
 * passing taps to a click callback. Rows are matched by videoId, and any holder bound to a
 * placeholder is wiped by clear.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import databinding.VideoItemBinding
import app.video.VideoEntity
import mapper.VideoMapper
import viewdata.VideoImages

class VideoPagedAdapter : PagedListAdapter<VideoEntity, VideoPagedAdapter.VideoViewHolder>(VideoDiffCallback()) {
    /**
     * This can be set after construction. Each click reads it at that moment, so a change also
     * reaches rows that are already bound.
     */
    var videoClickListener: ((VideoEntity) -> Unit)? = null

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // A null placeholder clears the holder, so it shows nothing from a previous row until
        // real data arrives.
        getItem(position)?.let { holder.bind(it) } ?: holder.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder =
        VideoViewHolder(VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    inner class VideoViewHolder(private val binding: VideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private fun handleVideoClick(item: VideoEntity, view: View) {
            videoClickListener?.invoke(item)
        }

        // Resets every field that bind sets and removes the row's click listener, so tapping a
        // placeholder does nothing.
        fun clear() {
            binding.videoTag.text = ""
            binding.videoPreviewImage.setImageDrawable(null)
            binding.videoTitle.text = ""
            binding.videoSubtitle.text = ""
            binding.videoDuration.text = ""
            binding.videoDuration.contentDescription = null
            itemView.setOnClickListener(null)
        }

        fun bind(item: VideoEntity) {

            val viewData  = VideoMapper.toViewData(item, itemView.context)

            binding.videoTag.apply {

                setText(viewData.tag.text)

                // The array holds one slot per side, and any side without a drawable is null.
                // Those nulls are dropped before each drawable is tinted with the tag color.
                compoundDrawablesRelative
                    .filterNotNull()
                    .forEach { it.setTint(viewData.tag.tintColor) }

            }

            VideoImages.loadPreview(viewData, binding.videoPreviewImage)
            binding.videoTitle.text = viewData.title
            binding.videoSubtitle.text = viewData.subtitle
            binding.videoDuration.apply {
                text = viewData.duration
                contentDescription = viewData.durationDescription
            }

            itemView.setOnSafeClickListener { view -> handleVideoClick(item, view) }
        }
    }

    class VideoDiffCallback : DiffUtil.ItemCallback<VideoEntity>() {
        override fun areItemsTheSame(
            oldItem: VideoEntity,
            newItem: VideoEntity
        ): Boolean {
            // Identity is the videoId alone. areContentsTheSame then uses equality to decide
            // whether the row needs rebinding.
            return oldItem.videoId == newItem.videoId
        }

        override fun areContentsTheSame(
            oldItem: VideoEntity,
            newItem: VideoEntity
        ): Boolean {
            return oldItem == newItem
        }
    }

}
