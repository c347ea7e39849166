/*
 * Shows an image and a message in a dialog whose content is inflated from a layout. Callers
 * configure it with the chained setters before it is shown; onViewCreated looks up the two views,
 * and updateViews resolves the resources and fills them. The icon resource, tint and message text
 * are written to the saved state and read back in onCreate, under keys prefixed with the class's
 * simple name.
 */
package ui.picker;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.weldaza.yogasenses.R;

import dialogs.BaseDialog;

/**
 * A simple dialog showing a drawable and a message.
 */
public class SelfDismissDialog extends BaseDialog<SelfDismissDialog> {

    private static final String MESSAGE_KEY;
    private static final String DRAWABLE_RES_KEY;
    private static final String TINT_RES_KEY;

    static {
        final String classKeyPrefix = SelfDismissDialog.class.getSimpleName();
        MESSAGE_KEY = classKeyPrefix + ".SAVED_INSTANCE_MESSAGE";
        DRAWABLE_RES_KEY = classKeyPrefix + ".SAVED_INSTANCE_DRAWABLE_RES";
        TINT_RES_KEY = classKeyPrefix + ".SAVED_INSTANCE_TINT_RES";
    }

    /**
     * A literal message takes precedence over messageRes. Once resolved from the resource, the
     * text is kept here, and only this text, not messageRes, goes into the saved state.
     */
    private String message;
    @StringRes
    private int messageRes;
    /**
     * Loaded from drawableRes on the first updateViews and reused afterwards; the setters never
     * assign it.
     */
    private Drawable drawable;
    @DrawableRes
    private int drawableRes;
    @ColorRes
    private int tintRes;

    private ImageView imageView;
    private TextView messageView;

    /**
     * State is null on first creation, so the values from the setters are kept. A missing key
     * reads as 0, which means no icon or no tint.
     */
    private void restoreState(final Bundle state) {
        if (state != null) {
            drawableRes = state.getInt(DRAWABLE_RES_KEY, 0);
            tintRes = state.getInt(TINT_RES_KEY, 0);
            message = state.getString(MESSAGE_KEY);
        }
    }

    private void updateViews() {
        if (drawable == null && drawableRes != 0) {
            drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
        }

        if (drawable != null && tintRes != 0) {
            // mutate() gives this drawable its own state, so the tint does not change other users
            // of the same resource.
            DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(getContext(), tintRes));
        }
        imageView.setImageDrawable(drawable);

        if (message == null && messageRes != 0) {
            message = getString(messageRes);
        }
        messageView.setText(message);
    }

    /**
     * A tintRes of 0 leaves the icon untinted.
     */
    public SelfDismissDialog setIconRes(final @DrawableRes int drawableRes, final @ColorRes int tintRes) {
        this.drawableRes = drawableRes;
        this.tintRes = tintRes;
        return this;
    }

    public SelfDismissDialog setMessageRes(final @StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public SelfDismissDialog setMessage(final String message) {
        this.message = message;
        return this;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring here, before onViewCreated calls updateViews, lets the views show the saved
        // values after recreation.
        restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_dismiss_dialog, container, false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(DRAWABLE_RES_KEY, drawableRes);
        outState.putInt(TINT_RES_KEY, tintRes);
        outState.putString(MESSAGE_KEY, message);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) view.findViewById(R.id.image);
        messageView = (TextView) view.findViewById(R.id.message);
        updateViews();
    }
}
