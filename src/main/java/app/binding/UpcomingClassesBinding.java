/*
 * Binds an upcoming classes module to an UpcomingClassesViewModel. Its hasClasses LiveData drives
 * the state of the loading indicator and the view-all button, and its class item list fills a
 * RecyclerView. setViewModel and the two LiveData callbacks set dirty bits and request a rebind,
 * and executeBindings updates only the views whose bits are set. Bits: 0x1 hasClasses changed, 0x2
 * classes changed, 0x4 view model replaced, 0x8 full rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import callback.ClickCallbacks;

import com.weldaza.fma.feature.home.presentation.viewmodel.HomeClassViewModel;
import com.weldaza.fma.feature.home.presentation.viewmodel.UpcomingClassesViewModel;
import com.weldaza.yogasenses.R;

import java.util.List;

public class UpcomingClassesBinding extends ViewUpcomingClassesModuleBinding implements ClickCallbacks.ClickListener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The upcoming title view has an id but no binding tag, so this entry tells mapBindings to
     * place it at index 4 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.upcoming_title, 4);
    }
    
    private long dirtyFlags = -1;
    private final android.widget.LinearLayout layout;
    private final android.view.View.OnClickListener clickListener;

    public UpcomingClassesBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 view slots: indices 0 to 3 come from tags and index 4 comes from the id map
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UpcomingClassesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are 2 LiveData slots: 0 for hasClasses and 1 for the class list.
        super(bindingComponent, root, 2,
                (androidx.recyclerview.widget.RecyclerView) bindings[1],
                (android.view.View) bindings[2],
                (android.widget.TextView) bindings[4],
                (android.widget.Button) bindings[3]
        );
        this.classList.setTag(null);
        this.loadingIndicator.setTag(null);
        this.layout = (android.widget.LinearLayout) bindings[0];
        this.layout.setTag(null);
        this.viewAllButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 matches every mask in executeBindings, and it is the only bit that attaches the
            // click listener.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (14 != variableId) {
            variableSet = false;
        } else {
        setViewModel((UpcomingClassesViewModel) variable);
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable UpcomingClassesViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x4 is in both 0xd and 0xe, so both LiveData are read again and registered again
            // against the new view model.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateLiveDataRegistration calls. A fieldId other than 0 returns
        // false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeHasClasses((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeClasses((LiveData<List<HomeClassViewModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHasClasses(androidx.lifecycle.LiveData<java.lang.Boolean> HasClasses, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeClasses(LiveData<List<HomeClassViewModel>> Classes, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared together under the lock, so a change during this pass
        // schedules a new pass rather than being dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        List<HomeClassViewModel> viewModelClassesGet = null;
        java.lang.Boolean viewModelHasClassesGet = null;
        UpcomingClassesViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: if the class list emits alone, the bits are 0x2. Since 0x2 & 0xd is 0,
            // hasClasses is neither read nor registered again, and only setItems runs below.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<java.lang.Boolean> viewModelHasClasses = null;
                if (viewModel != null) {
                    // read viewModel.hasClasses
                    viewModelHasClasses = viewModel.getHasClasses();
                }
                updateLiveDataRegistration(0, viewModelHasClasses);

                if (viewModelHasClasses != null) {
                    // read viewModel.hasClasses.getValue()
                    viewModelHasClassesGet = viewModelHasClasses.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData<List<HomeClassViewModel>> viewModelClasses = null;
                if (viewModel != null) {
                    // read viewModel.classes
                    viewModelClasses = viewModel.getClassItems();
                }
                updateLiveDataRegistration(1, viewModelClasses);

                if (viewModelClasses != null) {
                    // read viewModel.classes.getValue()
                    viewModelClassesGet = viewModelClasses.getValue();
                }
            }
        }
        // The listener is attached only on a full rebind. It reads this.viewModel at click time,
        // so replacing the view model needs no new listener.
        if ((dirtyFlags & 0x8L) != 0) {
            this.viewAllButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Both views get the same value, which is null when there is no view model or the
            // LiveData holds no value.
            bindingadapters.BindingAdapters.setViewState(this.loadingIndicator, viewModelHasClassesGet);
            bindingadapters.BindingAdapters.setViewState(this.viewAllButton, viewModelHasClassesGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            bindingadapters.ListBindingAdapters.setItems(this.classList, viewModelClassesGet);
        }
    }

    @Override
    public final void onClick(int sourceId, android.view.View view) {
        // sourceId is not checked, so every click leads to refresh, and with no view model set a
        // click does nothing.
        UpcomingClassesViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.refresh();
        }
    }
}
