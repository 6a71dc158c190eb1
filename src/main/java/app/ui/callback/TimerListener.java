package app.ui.callback;

public interface TimerListener {

    /**
     * Gets the remaining milliseconds on each tick, before onFinish is called.
     */
    void onTick(long millisUntilFinished);

    void onFinish();
}
