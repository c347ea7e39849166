package callback;

import android.view.View;

/**
 * Click listener that data-binding classes attach to their views: each instance forwards the click
 * to the binding with the source id it was created with, so one binding tells its views apart.
 */
public final class ClickCallbacks implements View.OnClickListener {
    final ClickListener mListener;
    final int mSourceId;

    public ClickCallbacks(ClickListener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface ClickListener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
