/*
 * Feeds three LiveData strings of a class item view model into a thumbnail layout and routes taps
 * to that model. Setting the model adds bit 0x40 and requests a rebind. executeBindings then
 * registers each LiveData under its own local field and writes its current value to the image
 * loader or a text view. When one of those LiveData emits, onFieldChange adds only that field's
 * bit, so the next rebind redoes only the matching view. The tap listener is installed once, in
 * the constructor, and reads the model at tap time.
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
 * Binds a ClassItemViewModel to a video thumbnail: its image, title and duration; a tap on the thumbnail publishes the item's action. Local fields 0, 1 and 2 observe titleText (the thumbnail's URL), durationText and subtitleText (the title). Dirty bits: 0x1 titleText, 0x2 durationText, 0x4 subtitleText, 0x40 viewModel, 0x80 full invalidate.
 */
public class ViewVideoThumbnailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    public final android.widget.ImageView videoThumbnailImage;
    @NonNull
    public final android.widget.TextView videoThumbnailTitle;
    @NonNull
    public final android.widget.TextView videoThumbnailDuration;

    @Bindable
    protected com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel viewModel;

    /**
     * Every bit is set until the constructor's invalidateAll leaves only 0x80, which every branch
     * of executeBindings tests.
     */
    private long mDirtyFlags = -1L;

    public ViewVideoThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // No ids are mapped, so all four views (root, image, title and duration) come from the
        // layout's binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewVideoThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3);
        this.videoThumbnailImage = (android.widget.ImageView) bindings[1];
        this.videoThumbnailTitle = (android.widget.TextView) bindings[2];
        this.videoThumbnailDuration = (android.widget.TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        this.videoThumbnailImage.setTag(null);
        this.videoThumbnailTitle.setTag(null);
        this.videoThumbnailDuration.setTag(null);
        setRootTag(root);
        // The listener reads the binding's field rather than capturing a model, so it follows
        // later setViewModel calls. A tap with no model set does nothing.
        root.setOnClickListener(v -> {
            com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel model = this.viewModel;
            if (model != null) {
                model.publishAction();
            }
        });
        invalidateAll();
    }

    @NonNull
    public static ViewVideoThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewVideoThumbnailBinding>inflateInternal(inflater, R.layout.view_video_thumbnail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Nullable
    public com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        // 14 is the same id that setVariable accepts, so observers of the viewModel property hear
        // about the swap.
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
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (field id 0) on slots 0 to 2 count. Any other id or slot is
        // ignored and reported as unhandled.
        if (fieldId != 0 || localFieldId < 0 || localFieldId >= 3) {
            return false;
        }
        synchronized(this) {
            // The slot number is the bit position. For example, slot 1, the duration text, sets 1L
            // << 1, which is 0x2, and only the 0xc2 test below passes.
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
        // Read into a local once so all three branches bind against the same model, even if it is
        // replaced meanwhile.
        com.weldaza.fma.feature.home.presentation.viewmodel.ClassItemViewModel viewModel = this.viewModel;
        // 0xc1 is the title-text bit 0x1 plus the model bit 0x40 and the full-invalidate bit 0x80.
        // The two branches below use 0xc4 and 0xc2 the same way.
        if ((dirtyFlags & 0xc1L) != 0) {
            // The view model's title text is the thumbnail's URL; its subtitle is the video's title.
            LiveData<String> titleText = viewModel != null ? viewModel.getTitleText() : null;
            updateLiveDataRegistration(0, titleText);
            // A null URL still reaches the loader together with the placeholder drawable, which is
            // fetched again on each image rebind.
            com.weldaza.fma.imaging.ImageLoader.loadImage(this.videoThumbnailImage, titleText != null ? titleText.getValue() : null, null, "centerCrop",
                    androidx.appcompat.content.res.AppCompatResources.getDrawable(videoThumbnailImage.getContext(), R.drawable.video_thumbnail_placeholder), null);
        }
        // Bound from slot 2. With no model or no value yet, the title view gets null.
        if ((dirtyFlags & 0xc4L) != 0) {
            LiveData<String> subtitleText = viewModel != null ? viewModel.getSubtitleText() : null;
            updateLiveDataRegistration(2, subtitleText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoThumbnailTitle, subtitleText != null ? subtitleText.getValue() : null);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            LiveData<String> durationText = viewModel != null ? viewModel.getDurationText() : null;
            updateLiveDataRegistration(1, durationText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.videoThumbnailDuration, durationText != null ? durationText.getValue() : null);
        }
    }
}
