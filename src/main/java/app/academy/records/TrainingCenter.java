/*
 * Names a training center by name and address. Enrollment holds one under training_center and
 * registers a deserializer for it, while this class registers none of its own.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TrainingCenter extends ModelBase implements Serializable {

	@SerializedName("name")
	private String name;
	@SerializedName("address")
	private String address;

	@Override
	public Map<Type, Object> getTypeAdapters() {
		return new HashMap<>();
	}

	public String getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}
}
