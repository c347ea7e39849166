/*
 * Abstract data-binding base for a module with a title, a RecyclerView of videos and a view-all
 * label, exposing one bindable ClassListViewModel. Callers inflate it, optionally into a parent.
 * They then call setViewModel so that the layout's expressions, evaluated by the concrete
 * subclass, can read the model.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.weldaza.fma.feature.home.presentation.viewmodel.ClassListViewModel;
import com.weldaza.yogasenses.R;

public abstract class NewVideosModuleBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView videoList;

  @NonNull
  public final TextView viewAllText;

  /**
   * Bindable so that assigning it through setViewModel can notify the expressions that read it.
   */
  @Bindable
  protected ClassListViewModel viewModel;

  protected NewVideosModuleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RecyclerView videoList, TextView viewAllText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.videoList = videoList;
    this.viewAllText = viewAllText;
  }

  public abstract void setViewModel(@Nullable ClassListViewModel viewModel);

  /**
   * If attachToRoot is true, root must be non-null, because LayoutInflater needs a parent to
   * attach to; when it is false, root only supplies layout parameters.
   */
  @NonNull
  public static NewVideosModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the app-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewVideosModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the data-binding runtime creates
    // for it, cast to this type.
    return ViewDataBinding.<NewVideosModuleBinding>inflateInternal(inflater, R.layout.view_new_videos_module, root, attachToRoot, component);
  }
}
