/*
 * Represents one enrollment: a Course read from the training key, a TrainingCenter read from
 * training_center, a text status, and start and end dates.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Enrollment extends ModelBase implements Serializable {

	@SerializedName("status")
	private String status;
	@SerializedName("training")
	private Course training;
	@SerializedName("end_date")
	private Date endDate;
	@SerializedName("start_date")
	private Date startDate;
	@SerializedName("training_center")
	private TrainingCenter trainingCenter;

	public String getStatus() {
		return status;
	}

	public Course getTraining() {
		return training;
	}

	public TrainingCenter getTrainingCenter() {
		return trainingCenter;
	}

	/**
	 * Both nested types get a ModelBase.Deserializer. Course in turn lists its own adapters for
	 * Lesson and Vendor.
	 */
	@Override
	public Map<Type, Object> getTypeAdapters() {
		HashMap<Type, Object> map = new HashMap<>();
		map.put(Course.class, new ModelBase.Deserializer());
		map.put(TrainingCenter.class, new ModelBase.Deserializer());
		return map;
	}

	public Date getEndDate() {
		return endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

}
