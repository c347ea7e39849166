package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.weldaza.yogasenses.R;

/**
 * View binding of video_shimmer, the placeholder the video screen shows while it loads. Its root
 * is the scrolling content itself.
 */
public final class VideoShimmerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ScrollView shimmerScrollingContent;

  private VideoShimmerBinding(@NonNull ScrollView rootView, @NonNull ScrollView shimmerScrollingContent) {
    this.rootView = rootView;
    this.shimmerScrollingContent = shimmerScrollingContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoShimmerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.video_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoShimmerBinding bind(@NonNull View rootView) {
    ScrollView shimmerScrollingContent = (ScrollView) rootView;
    return new VideoShimmerBinding(shimmerScrollingContent, shimmerScrollingContent);
  }
}
