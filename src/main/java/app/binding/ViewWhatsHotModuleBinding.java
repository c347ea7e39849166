/*
 * Hands the promo items of a what's-hot view model to a RecyclerView's list. setViewModel stores
 * the model, adds bit 0x40 and requests a rebind. executeBindings then registers the model's items
 * LiveData as local field 0 and passes its current list on. Each later emission reaches
 * onFieldChange, which adds bit 0x1 so the next rebind forwards the new list. The title view is
 * exposed to callers, but nothing here binds it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import bindingadapters.BindingAdapters;
import bindingadapters.ListBindingAdapters;
import com.weldaza.yogasenses.R;

/**
 * Binds a WhatsHotViewModel to the what's-hot module: its promo items go to the list's adapter. Local field 0 observes items. Dirty bits: 0x1 items, 0x40 viewModel, 0x80 full invalidate.
 */
public class ViewWhatsHotModuleBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.whats_hot_title, 2);
    }

    @NonNull
    public final android.widget.TextView whatsHotTitle;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView whatsHot;

    @Bindable
    protected com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel viewModel;

    /**
     * The -1 sets every bit, but the constructor's invalidateAll narrows it to 0x80 before the
     * first bind.
     */
    private long mDirtyFlags = -1L;

    public ViewWhatsHotModuleBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three mapped views: the root at 0, the list from its binding tag at 1, and the title
        // found by id at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ViewWhatsHotModuleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0, for the items LiveData.
        super(bindingComponent, root, 1);
        this.whatsHotTitle = (android.widget.TextView) bindings[2];
        this.whatsHot = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        ((View) bindings[0]).setTag(null);
        this.whatsHot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewWhatsHotModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewWhatsHotModuleBinding>inflateInternal(inflater, R.layout.view_whats_hot_module, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // This is the same id that setVariable accepts, so listeners on the viewModel property see
        // the replacement.
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 14 is the BR id of "viewModel".
        if (14 == variableId) {
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Accepts only whole-value changes (field id 0) on slot 0. With one slot, the shift below
        // always yields bit 0x1.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= 1) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A single read of the field, so the registration and the value come from the same model.
        com.weldaza.fma.feature.home.presentation.viewmodel.WhatsHotViewModel viewModel = this.viewModel;
        // 0xc1 joins the items bit 0x1, the model bit 0x40 and the full bit 0x80, so any of the
        // three rebuilds the list.
        if ((dirtyFlags & 0xc1L) != 0) {
            LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel>> items = viewModel != null ? viewModel.getItems() : null;
            updateLiveDataRegistration(0, items);
            // When there is no model, or no value has been emitted yet, null is passed on.
            ListBindingAdapters.setItems(this.whatsHot, items != null ? items.getValue() : null);
        }
    }
}
