/*
 * Wraps a layout that holds a compose toolbar, a video content list and its shimmer placeholder,
 * plus a rootContainer frame, under a LinearLayout root. Only bind exists: it finds each child by
 * id. The two included layouts are bound through their own binding classes, so callers get typed
 * bindings for them rather than plain views. If a child is missing, bind throws with that child's
 * resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

/**
 * A view binding holding a toolbar, the video category content and its shimmer placeholder.
 */
public final class VideoCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ComposeView composeToolbar;

    @NonNull
    public final ContentListBinding videoCategoryActual;

    @NonNull
    public final ShimmerVideosBinding videoCategoryShimmer;

    @NonNull
    public final FrameLayout rootContainer;

    private VideoCategoryBinding(
        @NonNull LinearLayout rootView,
        @NonNull ComposeView composeToolbar,
        @NonNull ContentListBinding videoCategoryActual,
        @NonNull ShimmerVideosBinding videoCategoryShimmer,
        @NonNull FrameLayout rootContainer
    ) {
        this.rootView = rootView;
        this.composeToolbar = composeToolbar;
        this.videoCategoryActual = videoCategoryActual;
        this.videoCategoryShimmer = videoCategoryShimmer;
        this.rootContainer = rootContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoCategoryBinding bind(@NonNull View rootView) {
        // Any missing view leaves the block and reports its id below.
        int id;
        // id is updated before each lookup, so a break reports the view that was not found. For
        // example, if fragmentVideoCategoryShimmer is absent, the toolbar and content list are
        // already bound and the message names that id.
        missingId: {
            id = R.id.compose_toolbar;
            ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (composeToolbar == null) {
                break missingId;
            }

            id = R.id.fragmentVideoCategoryActual;
            View videoCategoryActual = ViewBindings.findChildViewById(rootView, id);
            if (videoCategoryActual == null) {
                break missingId;
            }
            // The content list is bound right after it is found, before the shimmer lookup runs.
            ContentListBinding binding_videoCategoryActual = ContentListBinding.bind(videoCategoryActual);

            id = R.id.fragmentVideoCategoryShimmer;
            View videoCategoryShimmer = ViewBindings.findChildViewById(rootView, id);
            if (videoCategoryShimmer == null) {
                break missingId;
            }
            // The shimmer placeholder is wrapped the same way, so the binding exposes it through
            // ShimmerVideosBinding.
            ShimmerVideosBinding binding_videoCategoryShimmer = ShimmerVideosBinding.bind(videoCategoryShimmer);

            id = R.id.rootContainer;
            FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
            if (rootContainer == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a root of another type throws
            // ClassCastException.
            return new VideoCategoryBinding((LinearLayout) rootView, composeToolbar, binding_videoCategoryActual,
                    binding_videoCategoryShimmer, rootContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
