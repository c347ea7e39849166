/*
 * Shows paged category rows, each holding its own horizontal list of videos, and passes taps on a
 * row's view-all control and on its videos to the two optional callbacks. The paging adapter
 * matches rows by category id. getItemViewType gives rows with no videos a bare empty view, and
 * onCreateViewHolder builds either that view or an inflated row. Every row holder is an inner
 * class, so it reads the adapter's callbacks and attaches its nested list to the one view pool the
 * adapter owns.
 */
package com.weldaza.fma.feature.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import databinding.VideoCategoryRowBinding
import app.video.CategoryVideoQuery
import app.video.VideoEntity
import app.video.VideoList

class CategoryAdapter(
    val categoryClickListener: ((CategoryVideoQuery) -> Unit)?,
    val videoClickListener: ((VideoEntity) -> Unit)?
) : PagedListAdapter<VideoList, CategoryAdapter.CategoryBaseViewHolder>(diffCallback) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<VideoList>() {
            override fun areItemsTheSame(
                oldItem: VideoList,
                newItem: VideoList
            ): Boolean {
                // Two rows count as the same row when their category ids match, even if their
                // titles or videos differ.
                return oldItem.header.category.id == newItem.header.category.id
            }

            override fun areContentsTheSame(
                oldItem: VideoList,
                newItem: VideoList
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Every row's nested list shares this pool, so item views scrolled out of one row can be
     * reused in another instead of being inflated again.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: CategoryBaseViewHolder, position: Int) {
        // An empty holder shows nothing, so binding stops here.
        if (holder is EmptyViewHolder) return

        // A null item is a paging placeholder, so the row is reset instead of keeping the previous
        // row's data.
        getItem(position)?.let(holder::bind) ?: holder.bindEmpty()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryBaseViewHolder =
        when (viewType) {
            VIEW_TYPE_EMPTY -> {
                val context: Context = parent.context
                EmptyViewHolder(View(context))
            }
            else -> CategoryViewHolder(
                VideoCategoryRowBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }

    /**
     * A row whose videos list is empty gets VIEW_TYPE_EMPTY. A placeholder falls through to the
     * default type, which matches neither constant, so onCreateViewHolder gives it a full row and
     * onBindViewHolder calls bindEmpty on it.
     */
    override fun getItemViewType(position: Int): Int = getItem(position)?.let { item ->
        when (item.videos.isEmpty()) {
            true -> VIEW_TYPE_EMPTY
            false -> VIEW_TYPE_ITEM
        }
    } ?: super.getItemViewType(position)

    abstract inner class CategoryBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: VideoList) {}

        open fun bindEmpty() {}
    }

    inner class EmptyViewHolder(view: View) : CategoryBaseViewHolder(view)

    inner class CategoryViewHolder(private val binding: VideoCategoryRowBinding) :
        CategoryBaseViewHolder(binding.root) {

        private val videoAdapter = VideoListAdapter(videoClickListener)

        init {
            binding.videoRecycler.setRecycledViewPool(recycledViewPool)
            binding.videoRecycler.adapter = videoAdapter
        }

        private fun handleCategoryClick(item: VideoList, view: View) {
            categoryClickListener?.invoke(item.header.category)
        }

        private fun handleEmptyClick(view: View) {
        }

        override fun bind(item: VideoList) {

            videoAdapter.submitList(item.videos)

            binding.apply {
                rowTitle.text = item.header.category.name
                viewAll.setOnSafeClickListener { view -> handleCategoryClick(item, view) }
            }
        }

        override fun bindEmpty() {
            videoAdapter.submitList(listOf())

            binding.apply {
                rowTitle.text = ""
                viewAll.setOnSafeClickListener(::handleEmptyClick)
            }

        }

    }

}

private const val VIEW_TYPE_EMPTY = 1
private const val VIEW_TYPE_ITEM = 2
