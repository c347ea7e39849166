/*
 * Creates and holds the views of activity_splash_page, whose root is a RelativeLayout. inflate
 * builds the layout unattached, adds it to the parent only when asked, and hands the root to bind.
 * bind looks up the splash image and the watermark by id and reuses the root as container. A
 * missing image or watermark ends in a NullPointerException naming the resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.yogasenses.R;

public final class SplashPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatImageView splashImage;

  /**
   * Same object as root, not a separate child.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView watermark;

  private SplashPageBinding(@NonNull RelativeLayout root,
      @NonNull AppCompatImageView splashImage, @NonNull RelativeLayout container,
      @NonNull AppCompatImageView watermark) {
    this.root = root;
    this.splashImage = splashImage;
    this.container = container;
    this.watermark = watermark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_splash_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.splash_image;
      AppCompatImageView splashImage = ViewBindings.findChildViewById(rootView, id);
      if (splashImage == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so it can never trigger the missing-view path.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.watermark;
      AppCompatImageView watermark = ViewBindings.findChildViewById(rootView, id);
      if (watermark == null) {
        break missingId;
      }

      return new SplashPageBinding((RelativeLayout) rootView, splashImage, container, watermark);
    }
    // Only the two looked-up ids can reach this point, for example R.id.watermark when the
    // watermark is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
