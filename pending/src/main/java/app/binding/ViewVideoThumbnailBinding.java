package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.weldaza.yogasenses.R;

/**
 * Binding of view_video_thumbnail: the layout binds no variables, so the binding only holds its views.
 */
public class ViewVideoThumbnailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_thumbnail_image, 1);
        sViewsWithIds.put(R.id.video_thumbnail_title, 2);
        sViewsWithIds.put(R.id.video_thumbnail_duration, 3);
    }
    @NonNull
    public final android.widget.ImageView videoThumbnailImage;
    @NonNull
    public final android.widget.TextView videoThumbnailTitle;
    @NonNull
    public final android.widget.TextView videoThumbnailDuration;
    private long mDirtyFlags = -1L;

    public ViewVideoThumbnailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ViewVideoThumbnailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.videoThumbnailImage = (android.widget.ImageView) bindings[1];
        this.videoThumbnailTitle = (android.widget.TextView) bindings[2];
        this.videoThumbnailDuration = (android.widget.TextView) bindings[3];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ViewVideoThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<ViewVideoThumbnailBinding>inflateInternal(inflater, R.layout.view_video_thumbnail, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewVideoThumbnailBinding bind(@NonNull View view) {
        return (ViewVideoThumbnailBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_video_thumbnail);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
