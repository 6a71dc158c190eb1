/*
 * Describes a course with two nested models, a Lesson read from the domain key and a Vendor, plus
 * text fields and a watch-later flag. That flag is the only field with a setter, so callers can
 * change it after Gson has filled the object.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Course extends ModelBase implements Serializable {

	@SerializedName("type")
	private String type;
	@SerializedName("status")
	private String status;
	@SerializedName("domain")
	private Lesson domain;
	@SerializedName("vendor")
	private Vendor vendor;
	@SerializedName("title")
	private String title;
	@SerializedName("contents")
	private String contents;
	@SerializedName("description")
	private String description;
	@SerializedName("reference")
	private String reference;
	/**
	 * Unlike most keys in these records, this one is camelCase, so the JSON must spell it
	 * watchLater exactly.
	 */
	@SerializedName("watchLater")
	private boolean watchLater;

	public Lesson getDomain() {
		return domain;
	}

	public String getReference() {
		return reference;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public Vendor getVendor() {
		return vendor;
	}

	public boolean isWatchLater() {
		return watchLater;
	}

	public void setWatchLater(boolean watchLater) {
		this.watchLater = watchLater;
	}

	/**
	 * Registers a ModelBase.Deserializer for each nested model type, Lesson and Vendor. Each call
	 * builds a new map and new deserializer instances.
	 */
	@Override
	public Map<Type, Object> getTypeAdapters() {
		HashMap<Type, Object> map = new HashMap<>();
		map.put(Lesson.class, new ModelBase.Deserializer());
		map.put(Vendor.class, new ModelBase.Deserializer());
		return map;
	}

	public String getContents() {
		return contents;
	}

	public String getDescription() {
		return description;
	}
}
