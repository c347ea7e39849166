/*
 * Typed view references for the location picker layout: three SmartSpinner pickers for country,
 * state and studio, a save button, a brand image and the LinearLayout around the pickers. inflate
 * creates the view and calls bind. bind finds each child by id in a fixed order and throws a
 * NullPointerException naming the first missing id. container and rootView refer to the same
 * ConstraintLayout, the layout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.views.widgets.SmartSpinner;
import com.weldaza.yogasenses.R;

public final class LocationPickerBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView brandImage;

  @NonNull
  public final SmartSpinner countrySpinner;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final SmartSpinner stateSpinner;

  @NonNull
  public final SmartSpinner studioSpinner;

  @NonNull
  public final LinearLayout pickerContainer;

  private LocationPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView brandImage,
      @NonNull SmartSpinner countrySpinner, @NonNull Button saveButton,
      @NonNull SmartSpinner stateSpinner, @NonNull SmartSpinner studioSpinner,
      @NonNull LinearLayout pickerContainer) {
    this.rootView = rootView;
    this.container = container;
    this.brandImage = brandImage;
    this.countrySpinner = countrySpinner;
    this.saveButton = saveButton;
    this.stateSpinner = stateSpinner;
    this.studioSpinner = studioSpinner;
    this.pickerContainer = pickerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_location_picker, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPickerBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides which id is reported when several are missing: brandImage, country,
    // pickerContainer, saveLocation, state, studio.
    missingId: {
      id = R.id.brandImage;
      ImageView brandImage = ViewBindings.findChildViewById(rootView, id);
      if (brandImage == null) {
        break missingId;
      }

      // Field names differ from the ids: the country, state and studio ids fill countrySpinner,
      // stateSpinner and studioSpinner.
      id = R.id.country;
      SmartSpinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = R.id.pickerContainer;
      LinearLayout pickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (pickerContainer == null) {
        break missingId;
      }

      // The root itself serves as container, so it needs no lookup or null check, but it must be a
      // ConstraintLayout or the cast throws.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The saveLocation id fills the saveButton field.
      id = R.id.saveLocation;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.state;
      SmartSpinner stateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (stateSpinner == null) {
        break missingId;
      }

      id = R.id.studio;
      SmartSpinner studioSpinner = ViewBindings.findChildViewById(rootView, id);
      if (studioSpinner == null) {
        break missingId;
      }

      // rootView and container receive the same object.
      return new LocationPickerBinding((ConstraintLayout) rootView, container, brandImage,
          countrySpinner, saveButton, stateSpinner, studioSpinner, pickerContainer);
    }
    // Reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
