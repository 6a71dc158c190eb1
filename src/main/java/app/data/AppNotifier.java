/*
 * Lazily creates one shared Broadcaster on the first getInstance call, under the class lock.
 */
package app.data;

public class AppNotifier extends Broadcaster {
    public static AppNotifier instance;

    public static synchronized AppNotifier getInstance() {
        if (instance == null)
            instance = new AppNotifier();
        return instance;
    }
}
