/*
 * Holds one shared trainings list, filled in place by the training loader and broadcast through
 * the inherited listeners.
 */
package app.data;

import app.academy.records.Course;

import java.util.List;

public class TrainingManager extends Broadcaster {
    public List<Course> trainings;

    public static TrainingManager instance;

    public static synchronized TrainingManager getInstance() {
        if (instance == null)
            instance = new TrainingManager();
        return instance;
    }

}
