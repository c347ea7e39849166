/*
 * Binds a ClassListViewModel to a RecyclerView of class items and wires a text view click to
 * refresh the model. Dirty bits record what changed: 0x1 for a new value of the observed
 * classItems LiveData, 0x2 for a new view model and 0x4 for a full invalidation. executeBindings
 * takes and clears these bits under the lock, re-reads the LiveData and registers it as observed
 * field 0. It then pushes the LiveData's current list to the RecyclerView. When that LiveData
 * emits, onFieldChange sets 0x1, so the next pass picks up the new list.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel;
import com.weldaza.yogasenses.R;

import bindingadapters.ListBindingAdapters;
import callback.ClickCallbacks;

public class NewVideosBindingImpl extends NewVideosModuleBinding implements ClickCallbacks.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Only the title is located by id, into slot 3.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    private final LinearLayout header;

    @Nullable
    private final android.view.View.OnClickListener clickListener;

    /**
     * Every bit is set at first, but the constructor's invalidateAll call replaces the value with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.new_videos_title, 3);
    }

    public NewVideosBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 header, 1 view-all text, 2 video list and 3 title, matching the casts
        // below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private NewVideosBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
              , (android.widget.TextView) bindings[3]
              , (androidx.recyclerview.widget.RecyclerView) bindings[2]
              , (android.widget.TextView) bindings[1]
              );
        this.header = (android.widget.LinearLayout) bindings[0];
        this.header.setTag(null);
        this.videoList.setTag(null);
        this.viewAllText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 14 is accepted, which is the id setViewModel reports to notifyPropertyChanged.
        // Other ids return false, and a value of the wrong type throws ClassCastException.
        if (14 == variableId) {
            setViewModel((ClassListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ClassListViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVideos((androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVideos(androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel>> Videos, int fieldId) {
        // field id 0 stands for a change of the whole value
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel> classHomeItemViewModelsGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel>> viewModelClassItems = null;
        com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel viewModel = this.viewModel;

        // Example: after setViewModel the flags are 0x2, and 0x2 & 0x7 is non-zero, so classItems
        // is fetched and registered. A later emission on its own gives 0x1 and repeats the same
        // steps.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.classItems
                    viewModelClassItems = viewModel.getClassItems();
                }
                // Called with null too, so a LiveData observed earlier is dropped when the model
                // is null.
                updateLiveDataRegistration(0, viewModelClassItems);


                if (viewModelClassItems != null) {
                    // read viewModel.classItems.getValue()
                    classHomeItemViewModelsGetValue = viewModelClassItems.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            ListBindingAdapters.setItems(this.videoList, classHomeItemViewModelsGetValue);
        }
        // A new view model needs no reattachment, because onClick reads this.viewModel at the
        // moment the click happens.
        if ((dirtyFlags & 0x4L) != 0) {

            this.viewAllText.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackId, android.view.View callbackArg0) {

            com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel viewModel = this.viewModel;

            // callbackId is not checked, and clicks made before a view model is set do nothing.
            boolean viewModelNonNull = (viewModel) != (null);
            if (viewModelNonNull) {

                viewModel.refresh();
            }

    }
}
