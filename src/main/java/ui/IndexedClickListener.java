/*
 * Click listener bound to one position. onClick forwards that fixed position and the clicked view
 * to the callback, so each item needs its own listener instance.
 */
package ui;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    final ClickCallback callback;
    final int position;

    public IndexedClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onViewClicked(position, v);
    }

    public interface ClickCallback {
        void onViewClicked(int position, View view);
    }
}
