/*
 * Binds an empty-visit module layout to an ActionViewModel. The constructor maps four views,
 * clears their tags and schedules a full rebind, during which executeBindings attaches the single
 * click listener to the action button. A click reads the current view model field and calls
 * trigger on it, so swapping the view model never needs a listener rebind. mDirtyFlags, read and
 * written under synchronized(this), records what changed between setter calls and the next
 * executeBindings pass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.yogasenses.R;

import callback.ClickCallbacks;

public class EmptyVisitBinding extends ViewNoUpcomingVisitModuleBinding implements ClickCallbacks.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that have no binding expressions to slots in the bindings array: the
     * title to slot 2 and the subheading to slot 3.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // 0x1: view model changed, 0x2: full rebind
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.next_visit_title, 2);
        sViewsWithIds.put(R.id.empty_subheading, 3);
    }

    public EmptyVisitBinding(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        // mapBindings fills an array of four slots: slot 0 is the container, slot 1 the action
        // button, and slots 2 and 3 come from sViewsWithIds.
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root,
                        4,
                        sIncludes,
                        sViewsWithIds
                )
        );
    }

    private EmptyVisitBinding(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // localFieldCount 0 means nothing observable is registered, which is why onFieldChange
        // always returns false.
        super(
                bindingComponent,
                root,
                0,
                (android.widget.LinearLayout) bindings[0],
                (TextView) bindings[3],
                (Button) bindings[1],
                (TextView) bindings[2]
        );
        // Once the views are mapped, their tags are no longer needed and are cleared.
        this.container.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new ClickCallbacks(this, 1);
        // binding
        invalidateAll();
    }

    /**
     * Both arguments are ignored; when no view model is set, the click does nothing.
     */
    @Override
    public final void onClick(
            int callbackArg_0,
            android.view.View callbackArg_1
    ) {
        // viewModel
        com.weldaza.fma.feature.home.presentation.viewmodel.ActionViewModel viewModel = this.upcomingVisitViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.trigger();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing under the lock means a flag set while the pass below runs is
            // kept for the next pass, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full rebind (0x2) installs the listener. A view model change (0x1) alone needs no
        // view update, because onClick reads the field at click time.
        if ((dirtyFlags & 0x2L) != 0) {

            this.actionButton.setOnClickListener(mCallback4);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR, so a full rebind replaces any pending bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setUpcomingVisitViewModel(
            @Nullable com.weldaza.fma.feature.home.presentation.viewmodel.ActionViewModel ViewModel
    ) {
        this.upcomingVisitViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 14 is the same variable id that setVariable routes to this setter.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable
    ) {
        boolean variableSet = true;
        // Any other id returns false, so callers can tell the variable does not belong to this
        // binding.
        switch (variableId) {
            case 14:
                setUpcomingVisitViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.ActionViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

}
