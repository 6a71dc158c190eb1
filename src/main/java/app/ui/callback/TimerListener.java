package app.ui.callback;

public interface TimerListener {

    /**
     * Gets the full-screen player's position when it closes; onFinish is called when it opens.
     */
    void onTick(long position);

    void onFinish();
}
