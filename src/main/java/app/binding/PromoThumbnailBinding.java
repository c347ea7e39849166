/*
 * Binds a promo card's PromoViewModel to its views: the title LiveData drives titleText, the URL
 * LiveData drives the thumbnail image, and a card click calls publishPromoGroup. Setters and
 * LiveData callbacks only OR bits into mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits under the lock and updates only the views whose masks match. The
 * bits are 0x1 title changed, 0x2 URL changed, 0x4 view model replaced and 0x8 full refresh, which
 * every mask includes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import callback.ClickCallbacks;
import com.weldaza.fma.imaging.ImageLoader;
import com.weldaza.yogasenses.R;

public class PromoThumbnailBinding extends WhatsHotThumbnailBinding implements ClickCallbacks.ClickListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot 3 of the bindings array is filled by the view with this id, which the constructor
        // passes on as contentLayout; slots 0 to 2 are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.promo_thumbnail_holder, 3);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    /**
     * Bit set of pending changes; every read and write of it happens inside a synchronized(this)
     * block.
     */
    private long mDirtyFlags = -1L;

    public PromoThumbnailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View
    root) {
        // 4 is the number of binding slots: 0 is the card, 1 the thumbnail image, 2 the title and
        // 3 the content layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PromoThumbnailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the count of observed local fields, matching registration ids 0 (title) and 1 (URL)
        // in executeBindings.
        super(bindingComponent, root, 2
            , (androidx.cardview.widget.CardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        // Clears the tags used to locate these views, so the binding tags are not left on them.
        this.cardView.setTag(null);
        this.titleText.setTag(null);
        this.thumbnailImage.setTag(null);
        setRootTag(root);
        // Source id 1 is handed back to onClick, which ignores it because the card is the only
        // clickable view.
        this.mCallback4 = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is enough when every mask in
                // executeBindings includes it.
                mDirtyFlags = 0x8L;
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
        // 14 is the variable id for viewModel; any other id returns false so the caller knows the
        // value was not taken.
        if (14 == variableId) {
            setViewModel((com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 reruns both the title and URL paths, so the observers move to the new model's
            // LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeThumbnailUrl((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Local field 0 is the title LiveData; any fieldId other than 0 returns false and queues no
     * rebind.
     */
    private boolean onChangeTitle(androidx.lifecycle.LiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThumbnailUrl(androidx.lifecycle.LiveData<java.lang.String> ThumbnailUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear together, so a change that arrives while views are being set
            // marks new bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelPromoTitle = null;
        com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel viewModel = this.viewModel;
        java.lang.String viewModelPromoUrlGetValue = null;
        java.lang.String viewModelPromoTitleGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelPromoUrl = null;



        if ((dirtyFlags & 0xfL) != 0) {


                // Example: a title update sets only 0x1; 0x1 & 0xd is 1, so this block runs, while
                // 0x1 & 0xe is 0, so the image is not reloaded.
                if ((dirtyFlags & 0xdL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.promoTitle
                            viewModelPromoTitle = viewModel.getPromoTitle();
                        }
                        // Called even with a null LiveData, so a previous model's title observer
                        // is dropped when the view model is cleared.
                        updateLiveDataRegistration(0, viewModelPromoTitle);


                        if (viewModelPromoTitle != null) {
                            // read viewModel.promoTitle.getValue()
                            viewModelPromoTitleGetValue = viewModelPromoTitle.getValue();
                        }
                }
                if ((dirtyFlags & 0xeL) != 0) {


                        if (viewModel != null) {
                            // read viewModel.promoUrl
                            viewModelPromoUrl = viewModel.getPromoUrl();
                        }
                        updateLiveDataRegistration(1, viewModelPromoUrl);


                        if (viewModelPromoUrl != null) {
                            // read viewModel.promoUrl.getValue()
                            viewModelPromoUrlGetValue = viewModelPromoUrl.getValue();
                        }
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Only a full refresh sets the listener, since mCallback4 never changes and reads the
            // view model at click time.
            this.cardView.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPromoTitleGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // A null URL is passed on when there is no view model or no value; the placeholder
            // drawable and "centerCrop" are fixed arguments.
            ImageLoader.loadImage(this.thumbnailImage, viewModelPromoUrlGetValue, null, "centerCrop", AppCompatResources.getDrawable(thumbnailImage.getContext(), R.drawable.video_thumbnail_placeholder), null);
        }
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        com.weldaza.fma.feature.home.presentation.viewmodel.PromoViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read at click time, so a click before any model is set does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.publishPromoGroup();
        }
    }
}
