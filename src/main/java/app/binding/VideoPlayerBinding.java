/*
 * Wraps an already inflated video player layout with a FrameLayout root. It exposes the player
 * view, a thumbnail with its container and play icon, and the binding of an included
 * completed-actions layout. bind looks up each child by id in a fixed order, binds the included
 * layout through its own bind as soon as it is found, and passes everything to the private
 * constructor. The first absent child ends binding with a NullPointerException naming its
 * resource. There is no inflate method, so callers inflate the layout themselves.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;
import com.google.android.exoplayer2.ui.PlayerView;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Holds the binding of the included layout, not the view itself.
   */
  @NonNull
  public final VideoCompletedActionsBinding videoCompletedActions;

  @NonNull
  public final PlayerView videoPlayerView;

  @NonNull
  public final ImageView videoThumbnail;

  @NonNull
  public final FrameLayout videoThumbnailContainer;

  @NonNull
  public final ImageView videoThumbnailPlay;

  private VideoPlayerBinding(@NonNull FrameLayout root,
      @NonNull VideoCompletedActionsBinding videoCompletedActions,
      @NonNull PlayerView videoPlayerView, @NonNull ImageView videoThumbnail,
      @NonNull FrameLayout videoThumbnailContainer, @NonNull ImageView videoThumbnailPlay) {
    this.root = root;
    this.videoCompletedActions = videoCompletedActions;
    this.videoPlayerView = videoPlayerView;
    this.videoThumbnail = videoThumbnail;
    this.videoThumbnailContainer = videoThumbnailContainer;
    this.videoThumbnailPlay = videoThumbnailPlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.videoCompletedActions;
      View videoCompletedActions = ViewBindings.findChildViewById(rootView, id);
      if (videoCompletedActions == null) {
        break missingId;
      }
      // The included view is bound first, before the player and thumbnail lookups run.
      VideoCompletedActionsBinding videoCompletedActionsBinding = VideoCompletedActionsBinding.bind(videoCompletedActions);

      id = R.id.videoPlayerView;
      // PlayerView comes from the ExoPlayer UI library; bind only locates it and attaches no
      // player.
      PlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoThumbnail;
      ImageView videoThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnail == null) {
        break missingId;
      }

      id = R.id.videoThumbnailContainer;
      FrameLayout videoThumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.videoThumbnailPlay;
      ImageView videoThumbnailPlay = ViewBindings.findChildViewById(rootView, id);
      if (videoThumbnailPlay == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a different root type throws a ClassCastException.
      return new VideoPlayerBinding((FrameLayout) rootView, videoCompletedActionsBinding,
          videoPlayerView, videoThumbnail, videoThumbnailContainer, videoThumbnailPlay);
    }
    // Example: if the play icon is absent, id equals R.id.videoThumbnailPlay and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
