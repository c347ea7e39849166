/*
 * Typed references for the video detail layout. Only the player frame is required, and every other
 * view may be absent. bind looks up each view by id and keeps null for any that are missing. It
 * wraps the loading overlay in its own LoadingOverlayBinding only when that view is found. A
 * NullPointerException is raised only when exoplayerFrame is missing, so callers must null-check
 * every @Nullable field before use.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class VideoDetailBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FragmentContainerView exoplayerFrame;

  @Nullable
  public final ScrollView detailLayout;

  @Nullable
  public final View divider;

  @Nullable
  public final LoadingOverlayBinding loadingOverlay;

  @Nullable
  public final ComposeView toolbar;

  @Nullable
  public final TextView videoDescription;

  @Nullable
  public final TextView videoDifficulty;

  @Nullable
  public final TextView videoInstructorCategory;

  @Nullable
  public final TextView videoTitle;

  private VideoDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull FragmentContainerView exoplayerFrame, @Nullable ScrollView detailLayout,
      @Nullable View divider, @Nullable LoadingOverlayBinding loadingOverlay,
      @Nullable ComposeView toolbar, @Nullable TextView videoDescription,
      @Nullable TextView videoDifficulty, @Nullable TextView videoInstructorCategory,
      @Nullable TextView videoTitle) {
    this.rootView = rootView;
    this.container = container;
    this.exoplayerFrame = exoplayerFrame;
    this.detailLayout = detailLayout;
    this.divider = divider;
    this.loadingOverlay = loadingOverlay;
    this.toolbar = toolbar;
    this.videoDescription = videoDescription;
    this.videoDifficulty = videoDifficulty;
    this.videoInstructorCategory = videoInstructorCategory;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No null check: a missing detailLayout leaves the field null instead of failing.
      id = R.id.detailLayout;
      ScrollView detailLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);

      id = R.id.exoplayerFrame;
      // This is the only required lookup. When it breaks, id still holds R.id.exoplayerFrame,
      // because no later assignment to id can run first, so the thrown message always names that
      // id.
      FragmentContainerView exoplayerFrame = ViewBindings.findChildViewById(rootView, id);
      if (exoplayerFrame == null) {
        break missingId;
      }

      // The root serves as container and must be a ConstraintLayout for the cast to succeed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      LoadingOverlayBinding loadingOverlayBinding;
      // The nested binding is created only for a view that is present, so
      // LoadingOverlayBinding.bind never receives null from here.
      if (loadingOverlay != null) {
        loadingOverlayBinding = LoadingOverlayBinding.bind(loadingOverlay);
      } else {
        loadingOverlayBinding = null;
      }

      id = R.id.compose_toolbar;
      // An absent toolbar leaves the field null.
      ComposeView toolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.videoDescription;
      TextView videoDescription = ViewBindings.findChildViewById(rootView, id);

      id = R.id.videoDifficulty;
      TextView videoDifficulty = ViewBindings.findChildViewById(rootView, id);

      id = R.id.videoInstructorCategory;
      TextView videoInstructorCategory = ViewBindings.findChildViewById(rootView, id);

      id = R.id.videoTitle;
      TextView videoTitle = ViewBindings.findChildViewById(rootView, id);

      // Optional fields are passed on as found, possibly null.
      return new VideoDetailBinding((ConstraintLayout) rootView, container, exoplayerFrame,
          detailLayout, divider, loadingOverlayBinding, toolbar, videoDescription, videoDifficulty,
          videoInstructorCategory, videoTitle);
    }
    // Reached only from the exoplayerFrame break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
