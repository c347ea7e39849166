/*
 * Declares the typed view fields of a class-details layout on top of the data-binding base class,
 * which receives the binding component, root and local field count. The class is abstract, so a
 * concrete subclass builds it and supplies each view. Every field is final and set once in the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ClassDetailsBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View endSpacer;

  @NonNull
  public final View extraView;

  @NonNull
  public final View footerView;

  @NonNull
  public final View infoView;

  @NonNull
  public final View keyView;

  @NonNull
  public final View labelView;

  /**
   * The only field typed narrower than View, so callers can add or remove child rows without a
   * cast.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final View nameView;

  @NonNull
  public final View priceView;

  @NonNull
  public final View qrView;

  @NonNull
  public final View rowView;

  @NonNull
  public final View startSpacer;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View valueView;

  @NonNull
  public final View warningView;

  /**
   * The argument order differs from the field order: listContainer is passed after priceView. A
   * subclass must pass views in this parameter order, or they will land in the wrong fields.
   */
  protected ClassDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, View endSpacer, View extraView, View footerView, View infoView,
      View keyView, View labelView, View nameView, View priceView, LinearLayout listContainer,
      View qrView, View rowView, View startSpacer, View topDivider, View valueView,
      View warningView) {
    // The base constructor runs first, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.endSpacer = endSpacer;
    this.extraView = extraView;
    this.footerView = footerView;
    this.infoView = infoView;
    this.keyView = keyView;
    this.labelView = labelView;
    this.listContainer = listContainer;
    this.nameView = nameView;
    this.priceView = priceView;
    this.qrView = qrView;
    this.rowView = rowView;
    this.startSpacer = startSpacer;
    this.topDivider = topDivider;
    this.valueView = valueView;
    this.warningView = warningView;
  }
}
