/*
 * Declares the data binding base for a class detail screen. It holds the layout's text, image,
 * layout and Compose views, plus three bindable view models for the header, the detail and the
 * title part. The constructor receives every view already resolved. It passes the binding
 * component, the root and the observed-field count to ViewDataBinding, then only stores the views.
 * A concrete subclass must implement the three abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassHeaderViewModel;
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassTitleViewModel;

public abstract class ClassDetailBinding2 extends ViewDataBinding {

    @Bindable
    protected ClassDetailViewModel classDetailViewModel;
    /**
     * Holds the ClassTitleViewModel set through setClassListViewModel.
     */
    @Bindable
    protected ClassTitleViewModel classListViewModel;
    @Bindable
    protected ClassHeaderViewModel classHeaderViewModel;

    @NonNull
    public final ImageView levelIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final LinearLayout scheduleLayout;
    @NonNull
    public final TextView scheduleText;
    @NonNull
    public final LinearLayout instructorLayout;
    @NonNull
    public final TextView instructorText;
    @NonNull
    public final TextView locationText;
    @NonNull
    public final ComposeView descriptionCompose;
    @NonNull
    public final ComposeView reviewsCompose;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final ComposeView actionCompose;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ComposeView footerCompose;

    /**
     * The views arrive already looked up, in an order that differs from the field order, so
     * callers must pass them exactly as this parameter list reads. localFieldCount is handed
     * unchanged to ViewDataBinding as the number of observed fields.
     */
    protected ClassDetailBinding2(Object bindingComponent, View root, int localFieldCount,
                                  TextView titleText, TextView subtitleText,
                                  LinearLayout detailsLayout, TextView priceText,
                                  LinearLayout scheduleLayout, TextView scheduleText,
                                  LinearLayout instructorLayout, TextView instructorText,
                                  TextView locationText, ComposeView descriptionCompose,
                                  ComposeView reviewsCompose, TextView durationText,
                                  TextView levelText, ImageView levelIcon,
                                  ComposeView actionCompose, TextView footerText,
                                  ComposeView footerCompose) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailsLayout = detailsLayout;
        this.priceText = priceText;
        this.scheduleLayout = scheduleLayout;
        this.scheduleText = scheduleText;
        this.instructorLayout = instructorLayout;
        this.instructorText = instructorText;
        this.locationText = locationText;
        this.descriptionCompose = descriptionCompose;
        this.reviewsCompose = reviewsCompose;
        this.durationText = durationText;
        this.levelText = levelText;
        // levelIcon is declared as the first field but sits late in the parameter list, so
        // parameter position, not field order, decides which argument lands where.
        this.levelIcon = levelIcon;
        this.actionCompose = actionCompose;
        this.footerText = footerText;
        this.footerCompose = footerCompose;
    }

    /**
     * Left abstract, so each concrete subclass must implement it, and a null argument is allowed.
     */
    public abstract void setClassHeaderViewModel(@Nullable ClassHeaderViewModel header);

    public abstract void setClassDetailViewModel(@Nullable ClassDetailViewModel classDetail);

    public abstract void setClassListViewModel(@Nullable ClassTitleViewModel classList);
}
