package com.weldaza.fma.feature.familyaccounts.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.UserItemBinding
import com.weldaza.fma.feature.authentication.domain.IdentityUserId

/**
 * The users the account can act for, one row each (the signed-in user first). The list comes from
 * the bound view model's users; a tap on a row hands that user's id on. [owner] is the screen the
 * rows are bound for: when it is a LifecycleOwner, the rows follow its lifecycle.
 */
class UserSelectionAdapter(
    private val owner: Any?,
    private val onUserSelected: (IdentityUserId) -> Unit,
) : ListAdapter<UserIdentityState, UserSelectionAdapter.UserViewHolder>(UserDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val binding = UserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.lifecycleOwner = owner as? LifecycleOwner
        return UserViewHolder(binding)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = getItem(position)
        holder.binding.setUserIdentity(user)
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { onUserSelected(user.userId) }
    }

    class UserViewHolder(val binding: UserItemBinding) : RecyclerView.ViewHolder(binding.root)

    private object UserDiff : DiffUtil.ItemCallback<UserIdentityState>() {
        override fun areItemsTheSame(oldItem: UserIdentityState, newItem: UserIdentityState) =
            oldItem.userId == newItem.userId

        override fun areContentsTheSame(oldItem: UserIdentityState, newItem: UserIdentityState) =
            oldItem == newItem
    }
}
