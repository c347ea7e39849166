/*
 * Wraps the views of the fragment_edit_profile layout so callers reach each widget through a
 * typed, non-null field instead of repeated id lookups. Callers use inflate, which inflates the
 * layout and passes its root to bind, or they call bind directly on a root they already hold. bind
 * looks up the required views by id in a fixed order and binds three nested layouts through their
 * own binding classes. It then hands everything to the private constructor. If any lookup returns
 * null, binding stops at that view and throws a NullPointerException naming its resource id, so a
 * partly filled binding is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.weldaza.fma.feature.profile.NoInputAutocompleteTextView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances hold only references. Every field is final and assigned once in the constructor, so
 * the set of views cannot change after binding, though the views themselves stay mutable and
 * remain part of the view hierarchy rooted at getRoot.
 */
public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Holds the same object as formRoot, because bind passes its cast root into both parameters.
   * Callers reach it through getRoot, which the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView additionalInfoHeader;

  @NonNull
  public final TextInputEditText birthdayInput;

  @NonNull
  public final TextInputLayout birthdayLayout;

  /**
   * A ConstraintLayout Group is itself a view with its own id, so it is looked up and required
   * like any widget. Its visibility is applied to the views it references, not to anything it
   * contains.
   */
  @NonNull
  public final Group callLocationGroup;

  /**
   * Holds the binding of a nested layout rather than a view. bind finds that layout under the id
   * callLocationLayout, which differs from this field's name, so renaming one does not rename the
   * other.
   */
  @NonNull
  public final CallLocationBinding callLocation;

  @NonNull
  public final View callLocationTopGutter;

  @NonNull
  public final LinearLayout cellPhoneContainer;

  @NonNull
  public final LinearLayout cellPhoneHelperRow;

  @NonNull
  public final TextInputEditText cellPhoneInput;

  @NonNull
  public final TextInputLayout cellPhoneLayout;

  @NonNull
  public final ImageButton cellPhoneTransactionalInfoIcon;

  @NonNull
  public final TextView cellPhoneTransactionalSubtitle;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputLayout cityLayout;

  /**
   * A ComposeView that hosts Compose content inside this view-based layout. Its id is
   * compose_toolbar, in snake case unlike the other ids here, so search by that spelling when
   * tracing the layout.
   */
  @NonNull
  public final ComposeView composeToolbar;

  @NonNull
  public final AutoCompleteTextView countryInput;

  @NonNull
  public final TextInputLayout countryLayout;

  @NonNull
  public final ImageView editOpenIcon;

  /**
   * A ConstraintLayout found inside the root by id. It is a different object from formRoot, which
   * is the root itself and is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout editProfileForm;

  /** The root view of the layout itself. */
  @NonNull
  public final ConstraintLayout formRoot;

  @NonNull
  public final TextView editProfileHeader;

  @NonNull
  public final MaterialCheckBox emailOptInCheckbox;

  @NonNull
  public final TextInputLayout emailOptInLayout;

  @NonNull
  public final TextInputEditText emergencyContactEmailInput;

  @NonNull
  public final TextInputLayout emergencyContactEmailLayout;

  @NonNull
  public final TextView emergencyContactInfoHeader;

  @NonNull
  public final TextInputEditText emergencyContactNameInput;

  @NonNull
  public final TextInputLayout emergencyContactNameLayout;

  @NonNull
  public final TextInputEditText emergencyContactPhoneInput;

  @NonNull
  public final TextInputLayout emergencyContactPhoneLayout;

  @NonNull
  public final TextInputEditText emergencyContactRelationshipInput;

  @NonNull
  public final TextInputLayout emergencyContactRelationshipLayout;

  /**
   * Holds the binding of the nested layout found under the id emptyLayout. The view is reached
   * through that binding's own getRoot and fields, not directly from here.
   */
  @NonNull
  public final EmptyViewBinding emptyLayout;

  @NonNull
  public final TextInputEditText firstNameInput;

  @NonNull
  public final TextInputLayout firstNameLayout;

  /**
   * A Flow helper positions the views it references. It is still a view with an id, so a layout
   * variant that drops it makes bind throw even though no widget depends on it in code.
   */
  @NonNull
  public final Flow formFieldsFlow;

  @NonNull
  public final NoInputAutocompleteTextView genderInput;

  @NonNull
  public final TextInputLayout genderLayout;

  @NonNull
  public final TextInputEditText homePhoneInput;

  @NonNull
  public final TextInputLayout homePhoneLayout;

  @NonNull
  public final TextInputEditText lastNameInput;

  @NonNull
  public final TextInputLayout lastNameLayout;

  @NonNull
  public final MaterialCheckBox liabilityWaiverCheckbox;

  @NonNull
  public final TextInputLayout liabilityWaiverLayout;

  @NonNull
  public final TextView liabilityWaiverMessage;

  /**
   * Holds the binding of the nested layout found under the id loadingOverlay. Like the other
   * nested bindings, it is created inside bind after its root view passes the null check.
   */
  @NonNull
  public final LoadingOverlayBinding loadingOverlay;

  @NonNull
  public final TextInputEditText middleNameInput;

  @NonNull
  public final TextInputLayout middleNameLayout;

  /**
   * A ConstraintLayout Layer applies shared transforms and background to the views it references.
   * It is required by bind like every other field here.
   */
  @NonNull
  public final Layer lorrenorAccountBackground;

  @NonNull
  public final TextView lorrenorAccountEditButton;

  @NonNull
  public final TextView lorrenorAccountHeader;

  /**
   * A Barrier takes its position from the views it references, so widgets constrained to it move
   * as those views change size. It is looked up and must exist even though callers rarely touch
   * it.
   */
  @NonNull
  public final Barrier nameBarrier;

  @NonNull
  public final TextInputEditText postalCodeInput;

  @NonNull
  public final TextInputLayout postalCodeLayout;

  @NonNull
  public final Button privacyPolicyLink;

  @NonNull
  public final NoInputAutocompleteTextView referredByInput;

  @NonNull
  public final TextInputLayout referredByLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AutoCompleteTextView stateInput;

  @NonNull
  public final TextInputLayout stateLayout;

  @NonNull
  public final TextInputEditText streetAddressInput;

  @NonNull
  public final TextInputLayout streetAddressLayout;

  /**
   * Another Group, so setting its visibility shows or hides the views it references together. It
   * is required by bind like the other helpers.
   */
  @NonNull
  public final Group userAccountGroup;

  @NonNull
  public final TextView userEmailAddress;

  @NonNull
  public final TextInputEditText workPhoneInput;

  @NonNull
  public final TextInputLayout workPhoneLayout;

  /**
   * Private, so bind is the only path that creates instances and the only place that guarantees
   * non-null arguments. Arguments are positional and many neighbours share a type, such as
   * TextInputEditText and TextInputLayout, so a swapped argument in bind compiles and silently
   * binds the wrong widget. Parameter order matches the field declaration order.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView additionalInfoHeader, @NonNull TextInputEditText birthdayInput,
      @NonNull TextInputLayout birthdayLayout, @NonNull Group callLocationGroup,
      @NonNull CallLocationBinding callLocation, @NonNull View callLocationTopGutter,
      @NonNull LinearLayout cellPhoneContainer, @NonNull LinearLayout cellPhoneHelperRow,
      @NonNull TextInputEditText cellPhoneInput, @NonNull TextInputLayout cellPhoneLayout,
      @NonNull ImageButton cellPhoneTransactionalInfoIcon,
      @NonNull TextView cellPhoneTransactionalSubtitle, @NonNull TextInputEditText cityInput,
      @NonNull TextInputLayout cityLayout, @NonNull ComposeView composeToolbar,
      @NonNull AutoCompleteTextView countryInput, @NonNull TextInputLayout countryLayout,
      @NonNull ImageView editOpenIcon, @NonNull ConstraintLayout editProfileForm,
      @NonNull ConstraintLayout formRoot, @NonNull TextView editProfileHeader,
      @NonNull MaterialCheckBox emailOptInCheckbox, @NonNull TextInputLayout emailOptInLayout,
      @NonNull TextInputEditText emergencyContactEmailInput,
      @NonNull TextInputLayout emergencyContactEmailLayout,
      @NonNull TextView emergencyContactInfoHeader,
      @NonNull TextInputEditText emergencyContactNameInput,
      @NonNull TextInputLayout emergencyContactNameLayout,
      @NonNull TextInputEditText emergencyContactPhoneInput,
      @NonNull TextInputLayout emergencyContactPhoneLayout,
      @NonNull TextInputEditText emergencyContactRelationshipInput,
      @NonNull TextInputLayout emergencyContactRelationshipLayout,
      @NonNull EmptyViewBinding emptyLayout, @NonNull TextInputEditText firstNameInput,
      @NonNull TextInputLayout firstNameLayout, @NonNull Flow formFieldsFlow,
      @NonNull NoInputAutocompleteTextView genderInput, @NonNull TextInputLayout genderLayout,
      @NonNull TextInputEditText homePhoneInput, @NonNull TextInputLayout homePhoneLayout,
      @NonNull TextInputEditText lastNameInput, @NonNull TextInputLayout lastNameLayout,
      @NonNull MaterialCheckBox liabilityWaiverCheckbox,
      @NonNull TextInputLayout liabilityWaiverLayout,
      @NonNull TextView liabilityWaiverMessage, @NonNull LoadingOverlayBinding loadingOverlay,
      @NonNull TextInputEditText middleNameInput, @NonNull TextInputLayout middleNameLayout,
      @NonNull Layer lorrenorAccountBackground, @NonNull TextView lorrenorAccountEditButton,
      @NonNull TextView lorrenorAccountHeader, @NonNull Barrier nameBarrier,
      @NonNull TextInputEditText postalCodeInput, @NonNull TextInputLayout postalCodeLayout,
      @NonNull Button privacyPolicyLink, @NonNull NoInputAutocompleteTextView referredByInput,
      @NonNull TextInputLayout referredByLayout, @NonNull ScrollView scrollView,
      @NonNull AutoCompleteTextView stateInput, @NonNull TextInputLayout stateLayout,
      @NonNull TextInputEditText streetAddressInput, @NonNull TextInputLayout streetAddressLayout,
      @NonNull Group userAccountGroup, @NonNull TextView userEmailAddress,
      @NonNull TextInputEditText workPhoneInput, @NonNull TextInputLayout workPhoneLayout) {
    // Plain assignments with no null checks. The @NonNull annotations are not enforced at runtime,
    // so non-null values rely entirely on bind checking each lookup before it calls this
    // constructor.
    this.rootView = rootView;
    this.additionalInfoHeader = additionalInfoHeader;
    this.birthdayInput = birthdayInput;
    this.birthdayLayout = birthdayLayout;
    this.callLocationGroup = callLocationGroup;
    this.callLocation = callLocation;
    this.callLocationTopGutter = callLocationTopGutter;
    this.cellPhoneContainer = cellPhoneContainer;
    this.cellPhoneHelperRow = cellPhoneHelperRow;
    this.cellPhoneInput = cellPhoneInput;
    this.cellPhoneLayout = cellPhoneLayout;
    this.cellPhoneTransactionalInfoIcon = cellPhoneTransactionalInfoIcon;
    this.cellPhoneTransactionalSubtitle = cellPhoneTransactionalSubtitle;
    this.cityInput = cityInput;
    this.cityLayout = cityLayout;
    this.composeToolbar = composeToolbar;
    this.countryInput = countryInput;
    this.countryLayout = countryLayout;
    this.editOpenIcon = editOpenIcon;
    this.editProfileForm = editProfileForm;
    // Receives the same object passed as rootView above, so formRoot and getRoot always return one
    // instance.
    this.formRoot = formRoot;
    this.editProfileHeader = editProfileHeader;
    this.emailOptInCheckbox = emailOptInCheckbox;
    this.emailOptInLayout = emailOptInLayout;
    this.emergencyContactEmailInput = emergencyContactEmailInput;
    this.emergencyContactEmailLayout = emergencyContactEmailLayout;
    this.emergencyContactInfoHeader = emergencyContactInfoHeader;
    this.emergencyContactNameInput = emergencyContactNameInput;
    this.emergencyContactNameLayout = emergencyContactNameLayout;
    this.emergencyContactPhoneInput = emergencyContactPhoneInput;
    this.emergencyContactPhoneLayout = emergencyContactPhoneLayout;
    this.emergencyContactRelationshipInput = emergencyContactRelationshipInput;
    this.emergencyContactRelationshipLayout = emergencyContactRelationshipLayout;
    this.emptyLayout = emptyLayout;
    this.firstNameInput = firstNameInput;
    this.firstNameLayout = firstNameLayout;
    this.formFieldsFlow = formFieldsFlow;
    this.genderInput = genderInput;
    this.genderLayout = genderLayout;
    this.homePhoneInput = homePhoneInput;
    this.homePhoneLayout = homePhoneLayout;
    this.lastNameInput = lastNameInput;
    this.lastNameLayout = lastNameLayout;
    this.liabilityWaiverCheckbox = liabilityWaiverCheckbox;
    this.liabilityWaiverLayout = liabilityWaiverLayout;
    this.liabilityWaiverMessage = liabilityWaiverMessage;
    this.loadingOverlay = loadingOverlay;
    this.middleNameInput = middleNameInput;
    this.middleNameLayout = middleNameLayout;
    this.lorrenorAccountBackground = lorrenorAccountBackground;
    this.lorrenorAccountEditButton = lorrenorAccountEditButton;
    this.lorrenorAccountHeader = lorrenorAccountHeader;
    this.nameBarrier = nameBarrier;
    this.postalCodeInput = postalCodeInput;
    this.postalCodeLayout = postalCodeLayout;
    this.privacyPolicyLink = privacyPolicyLink;
    this.referredByInput = referredByInput;
    this.referredByLayout = referredByLayout;
    this.scrollView = scrollView;
    this.stateInput = stateInput;
    this.stateLayout = stateLayout;
    this.streetAddressInput = streetAddressInput;
    this.streetAddressLayout = streetAddressLayout;
    this.userAccountGroup = userAccountGroup;
    this.userEmailAddress = userEmailAddress;
    this.workPhoneInput = workPhoneInput;
    this.workPhoneLayout = workPhoneLayout;
  }

  /**
   * Returns the root given to bind, which is the inflated layout root when inflate was used. The
   * same instance is returned on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null, since parent.addView is called on it directly and a null parent throws a
   * NullPointerException there.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching is requested. With false,
    // LayoutInflater returns the layout's own root and uses parent only to build layout params.
    // With true it would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(com.weldaza.yogasenses.R.layout.fragment_edit_profile, parent, false);
    // Attaching is done here by hand, so the returned view is always the layout root whatever the
    // flag says.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. If bind throws for a missing view, root has already
    // been added to parent by that point.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, a ConstraintLayout containing every required id.
   * Lookups run in field order and stop at the first failure, so only the first missing view is
   * reported. For example, if both cityInput and stateInput were absent, the message would name
   * only cityInput. Each lookup's generic result is cast at its assignment, so a view of the wrong
   * class under a known id throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed check breaks out of this labelled block, skipping the return at its end and
    // falling through to the throw below. The return is reached only when every check passed.
    missingId: {
      // Each step assigns id before searching, so when a break happens, id still holds the id that
      // just failed.
      id = com.weldaza.yogasenses.R.id.additionalInfoHeader;
      TextView additionalInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfoHeader == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.birthdayInput;
      TextInputEditText birthdayInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdayInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.birthdayLayout;
      TextInputLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.callLocationGroup;
      Group callLocationGroup = ViewBindings.findChildViewById(rootView, id);
      if (callLocationGroup == null) {
        break missingId;
      }

      // The nested layout is looked up under callLocationLayout, but the binding it produces is
      // stored in the field callLocation.
      id = com.weldaza.yogasenses.R.id.callLocationLayout;
      View callLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (callLocationLayout == null) {
        break missingId;
      }
      // Binds the nested layout through its own class. Any exception from that call propagates out
      // of bind directly and does not pass through the missingId label or its message.
      CallLocationBinding callLocation = CallLocationBinding.bind(callLocationLayout);

      id = com.weldaza.yogasenses.R.id.callLocationTopGutter;
      View callLocationTopGutter = ViewBindings.findChildViewById(rootView, id);
      if (callLocationTopGutter == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cellPhoneContainer;
      LinearLayout cellPhoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneContainer == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cellPhoneHelperRow;
      LinearLayout cellPhoneHelperRow = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneHelperRow == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cellPhoneInput;
      TextInputEditText cellPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cellPhoneLayout;
      TextInputLayout cellPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cellPhoneTransactionalInfoIcon;
      ImageButton cellPhoneTransactionalInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneTransactionalInfoIcon == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cellPhoneTransactionalSubtitle;
      TextView cellPhoneTransactionalSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cellPhoneTransactionalSubtitle == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cityInput;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.cityLayout;
      TextInputLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      // The id here is compose_toolbar, in snake case, while the field is composeToolbar.
      id = com.weldaza.yogasenses.R.id.compose_toolbar;
      ComposeView composeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (composeToolbar == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.countryInput;
      AutoCompleteTextView countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.countryLayout;
      TextInputLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.editOpenIcon;
      ImageView editOpenIcon = ViewBindings.findChildViewById(rootView, id);
      if (editOpenIcon == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.editProfileForm;
      ConstraintLayout editProfileForm = ViewBindings.findChildViewById(rootView, id);
      if (editProfileForm == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and it has no null check. A root that is not a
      // ConstraintLayout throws ClassCastException here, but only if every lookup before this
      // point succeeded. For example, a FrameLayout root holding all the views fails here, after
      // editProfileForm is found.
      ConstraintLayout formRoot = (ConstraintLayout) rootView;

      id = com.weldaza.yogasenses.R.id.editProfileHeader;
      TextView editProfileHeader = ViewBindings.findChildViewById(rootView, id);
      if (editProfileHeader == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emailOptInCheckbox;
      MaterialCheckBox emailOptInCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (emailOptInCheckbox == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emailOptInLayout;
      TextInputLayout emailOptInLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailOptInLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactEmailInput;
      TextInputEditText emergencyContactEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactEmailInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactEmailLayout;
      TextInputLayout emergencyContactEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactEmailLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactInfoHeader;
      TextView emergencyContactInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactInfoHeader == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactNameInput;
      TextInputEditText emergencyContactNameInput = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactNameInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactNameLayout;
      TextInputLayout emergencyContactNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactNameLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactPhoneInput;
      TextInputEditText emergencyContactPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactPhoneInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactPhoneLayout;
      TextInputLayout emergencyContactPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactPhoneLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactRelationshipInput;
      TextInputEditText emergencyContactRelationshipInput = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactRelationshipInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.emergencyContactRelationshipLayout;
      TextInputLayout emergencyContactRelationshipLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyContactRelationshipLayout == null) {
        break missingId;
      }

      // As with the call location include, the view found here is only the nested layout's root
      // and is wrapped right after the null check.
      id = com.weldaza.yogasenses.R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The local name differs from the field so the wrapped binding and the raw view can sit side
      // by side. The binding is what the constructor receives.
      EmptyViewBinding bindingEmptyLayout = EmptyViewBinding.bind(emptyLayout);

      id = com.weldaza.yogasenses.R.id.firstNameInput;
      TextInputEditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.firstNameLayout;
      TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.formFieldsFlow;
      Flow formFieldsFlow = ViewBindings.findChildViewById(rootView, id);
      if (formFieldsFlow == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.genderInput;
      NoInputAutocompleteTextView genderInput = ViewBindings.findChildViewById(rootView, id);
      if (genderInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.genderLayout;
      TextInputLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.homePhoneInput;
      TextInputEditText homePhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.homePhoneLayout;
      TextInputLayout homePhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (homePhoneLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.lastNameInput;
      TextInputEditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.lastNameLayout;
      TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.liabilityWaiverCheckbox;
      MaterialCheckBox liabilityWaiverCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (liabilityWaiverCheckbox == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.liabilityWaiverLayout;
      TextInputLayout liabilityWaiverLayout = ViewBindings.findChildViewById(rootView, id);
      if (liabilityWaiverLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.liabilityWaiverMessage;
      TextView liabilityWaiverMessage = ViewBindings.findChildViewById(rootView, id);
      if (liabilityWaiverMessage == null) {
        break missingId;
      }

      // The view found here is the nested overlay layout's root and is wrapped below, once it is
      // known to be non-null.
      id = com.weldaza.yogasenses.R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }
      // Binds the overlay through its own class. Failures inside that call escape bind directly,
      // like the other nested bindings.
      LoadingOverlayBinding bindingLoadingOverlay = LoadingOverlayBinding.bind(loadingOverlay);

      id = com.weldaza.yogasenses.R.id.middleNameInput;
      TextInputEditText middleNameInput = ViewBindings.findChildViewById(rootView, id);
      if (middleNameInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.middleNameLayout;
      TextInputLayout middleNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleNameLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.lorrenorAccountBackground;
      Layer lorrenorAccountBackground = ViewBindings.findChildViewById(rootView, id);
      if (lorrenorAccountBackground == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.lorrenorAccountEditButton;
      TextView lorrenorAccountEditButton = ViewBindings.findChildViewById(rootView, id);
      if (lorrenorAccountEditButton == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.lorrenorAccountHeader;
      TextView lorrenorAccountHeader = ViewBindings.findChildViewById(rootView, id);
      if (lorrenorAccountHeader == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.nameBarrier;
      Barrier nameBarrier = ViewBindings.findChildViewById(rootView, id);
      if (nameBarrier == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.postalCodeInput;
      TextInputEditText postalCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.postalCodeLayout;
      TextInputLayout postalCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (postalCodeLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.privacyPolicyLink;
      Button privacyPolicyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.referredByInput;
      NoInputAutocompleteTextView referredByInput = ViewBindings.findChildViewById(rootView, id);
      if (referredByInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.referredByLayout;
      TextInputLayout referredByLayout = ViewBindings.findChildViewById(rootView, id);
      if (referredByLayout == null) {
        break missingId;
      }

      // Found by id like the other widgets, so a ScrollView nested anywhere inside the root
      // satisfies this lookup.
      id = com.weldaza.yogasenses.R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.stateInput;
      AutoCompleteTextView stateInput = ViewBindings.findChildViewById(rootView, id);
      if (stateInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.stateLayout;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.streetAddressInput;
      TextInputEditText streetAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressInput == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.streetAddressLayout;
      TextInputLayout streetAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressLayout == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.userAccountGroup;
      Group userAccountGroup = ViewBindings.findChildViewById(rootView, id);
      if (userAccountGroup == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.userEmailAddress;
      TextView userEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (userEmailAddress == null) {
        break missingId;
      }

      id = com.weldaza.yogasenses.R.id.workPhoneInput;
      TextInputEditText workPhoneInput = ViewBindings.findChildViewById(rootView, id);
      if (workPhoneInput == null) {
        break missingId;
      }

      // The final lookup. Falling past this check means all sixty-plus references are non-null and
      // the constructor can be called.
      id = com.weldaza.yogasenses.R.id.workPhoneLayout;
      TextInputLayout workPhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (workPhoneLayout == null) {
        break missingId;
      }

      // formRoot is passed twice, first as rootView and later in the formRoot position, which is
      // why both fields refer to one object. Argument order must track the constructor's parameter
      // list exactly.
      return new FragmentEditProfileBinding(formRoot, additionalInfoHeader,
          birthdayInput, birthdayLayout, callLocationGroup, callLocation, callLocationTopGutter,
          cellPhoneContainer, cellPhoneHelperRow, cellPhoneInput, cellPhoneLayout,
          cellPhoneTransactionalInfoIcon, cellPhoneTransactionalSubtitle, cityInput, cityLayout,
          composeToolbar, countryInput, countryLayout, editOpenIcon, editProfileForm, formRoot,
          editProfileHeader, emailOptInCheckbox, emailOptInLayout, emergencyContactEmailInput,
          emergencyContactEmailLayout, emergencyContactInfoHeader, emergencyContactNameInput,
          emergencyContactNameLayout, emergencyContactPhoneInput, emergencyContactPhoneLayout,
          emergencyContactRelationshipInput, emergencyContactRelationshipLayout, bindingEmptyLayout,
          firstNameInput, firstNameLayout, formFieldsFlow, genderInput, genderLayout, homePhoneInput,
          homePhoneLayout, lastNameInput, lastNameLayout, liabilityWaiverCheckbox,
          liabilityWaiverLayout, liabilityWaiverMessage, bindingLoadingOverlay, middleNameInput,
          middleNameLayout, lorrenorAccountBackground, lorrenorAccountEditButton,
          lorrenorAccountHeader, nameBarrier, postalCodeInput, postalCodeLayout, privacyPolicyLink,
          referredByInput, referredByLayout, scrollView, stateInput, stateLayout, streetAddressInput,
          streetAddressLayout, userAccountGroup, userEmailAddress, workPhoneInput, workPhoneLayout);
    }
    // Reached only through a break, so id is the value assigned just before the failed lookup. For
    // example, if birthdayLayout is missing, id holds R.id.birthdayLayout, and getResourceName
    // returns its full name in the form package:id/birthdayLayout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a binding with missing fields.
    // The message includes the resource name, which points straight to the id absent from the
    // inflated layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
