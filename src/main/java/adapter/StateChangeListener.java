/*
 * Callback with one method, reporting whether something was toggled on or off.
 */
package adapter;

public interface StateChangeListener {
    void onToggled(boolean on);
}
