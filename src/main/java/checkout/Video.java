package checkout;

/**
 * Base of the checkout presenter: the screen that owns it stops it when it goes to the background, resets it
 * before a new fetch and releases it when it is finished with it.
 */
public abstract class Video {

    private boolean stopped;

    public void stop() {
        stopped = true;
    }

    public void reset() {
        stopped = false;
    }

    public void release() {
        stop();
    }
}
