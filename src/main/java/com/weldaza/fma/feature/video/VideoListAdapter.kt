/*
 * Shows a list of VideoEntity items in rows inflated from VideoItemBinding, converting each entity
 * to display data with VideoMapper before filling the row's views. DIFF_CALLBACK diffs each new
 * list submitted to the ListAdapter, and a clicked row passes its own entity to the optional
 * listener.
 */
package com.weldaza.fma.feature.video

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.VideoItemBinding
import app.video.VideoEntity
import mapper.VideoMapper
import viewdata.VideoImages
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.yogasenses.R

/**
 * videoClickListener may be null, and then row clicks do nothing.
 */
class VideoListAdapter(
    val videoClickListener: ((item: VideoEntity) -> Unit)?
) : ListAdapter<VideoEntity, VideoListAdapter.VideoViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val binding = VideoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VideoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val item = getItem(position)
        // A null entry is drawn as a blank placeholder instead of being bound.
        if (item != null) {
            holder.bind(item)
        } else {
            holder.showPlaceholder()
        }
    }

    inner class VideoViewHolder(private val binding: VideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: VideoEntity) {
            val viewData = VideoMapper.toViewData(item, itemView.context)
            binding.badge.text = viewData.tag.text
            // compoundDrawablesRelative has four slots and any of them may be null, so each tint
            // call uses a safe call.
            binding.badge.compoundDrawablesRelative.forEach { it?.setTint(viewData.tag.tintColor) }
            VideoImages.loadPreview(viewData, binding.thumbnail)
            binding.title.text = viewData.title
            binding.subtitle.text = viewData.subtitle
            binding.detail.text = viewData.duration
            // Screen readers announce the mapped description for the detail view instead of its
            // visible text.
            binding.detail.contentDescription = viewData.durationDescription
            itemView.setOnSafeClickListener { videoClickListener?.invoke(item) }
        }

        fun showPlaceholder() {
            binding.badge.compoundDrawablesRelative.forEach {
                it?.setTint(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.transparent
                    )
                )
            }
            binding.thumbnail.setImageResource(R.drawable.video_thumbnail_placeholder)
            binding.badge.text = ""
            binding.title.text = ""
            binding.subtitle.text = ""
            binding.detail.text = ""
            // Holders are recycled, so this resets each field that bind sets. The empty click
            // action stops a reused row from opening the video it last showed.
            itemView.setOnSafeClickListener { }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoEntity>() {
            // Rows are matched by videoId, so a video whose other fields changed is redrawn in
            // place and is not removed and reinserted. areContentsTheSame is checked only for
            // pairs matched here.
            override fun areItemsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean =
                oldItem.videoId == newItem.videoId

            override fun areContentsTheSame(oldItem: VideoEntity, newItem: VideoEntity): Boolean =
                oldItem == newItem
        }
    }
}
