/*
 * Binds one staff row. The model goes into the data-binding layout and a Compose avatar is set
 * into the binding's toolbar view. Pending bindings are then run at once, so the row is complete
 * before it is measured.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.weldaza.fma.core.compose.Avatar
import com.weldaza.fma.core.compose.AvatarSource
import app.binding.ViewClassStaffV2Binding
import theme.AppBarHost

class StaffViewHolder(private val binding: ViewClassStaffV2Binding) : RecyclerView.ViewHolder(binding.root) {

    @Composable
    private fun StaffRow(model: StaffModel) {
        AppBarHost {
            StaffAvatarContent(model)
        }
    }

    @Composable
    private fun StaffAvatarContent(model: StaffModel) {
        // This is a 32dp avatar built from imageUrl, and a null URL is passed through as is.
        Avatar(
            type = AvatarSource.LabelModelText(
                imageModel = model.imageUrl,
                size = 32.dp,
            )
        )
    }

    fun bind(model: StaffModel) {
        binding.setUiModel(model)
        // The content is set again on every bind, so a recycled holder shows the new model and not
        // the previous one.
        binding.toolbar.setContent {
            StaffRow(model)
        }
        // This applies the binding straight away rather than on the next frame, so RecyclerView
        // lays out the row with the current model.
        binding.executePendingBindings()
    }
}
