/*
 * Declares the data-binding base for a staff list layout: it holds the bound ClassStaffViewModel
 * and the RecyclerView found in the layout, and leaves setViewModel to a concrete subclass.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassStaffViewModel;

public abstract class ClassStaffBinding extends ViewDataBinding {

    /**
     * Marked bindable, so the binding library gives it a property id for change notifications.
     */
    @Bindable
    protected ClassStaffViewModel classStaffViewModel;
    @NonNull
    public final RecyclerView recyclerView;

    protected ClassStaffBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(
            @Nullable ClassStaffViewModel viewModel
    );
}
