/*
 * Models a lesson with a title, an active flag, a next value and a ContentType, and orders lessons
 * by the id of that content type.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Lesson extends ModelBase implements Comparable, Serializable {

	@SerializedName("active")
	private boolean active;
	@SerializedName("title")
	private String title;
	@SerializedName("next")
	private String next;
	@SerializedName("type")
	private ContentType type;

	/**
	 * The argument is cast, so a non-Lesson throws ClassCastException. If either lesson has no
	 * type, the pair counts as equal. Otherwise type ids 2 and 5 give a negative result, so
	 * sorting puts lower type ids first.
	 */
	@Override
	public int compareTo(Object o) {
		Lesson other = (Lesson) o;
		return this.type != null && other.type != null ?
				Integer.compare(this.type.getId(), other.type.getId()) : 0;
	}

	@Override
	public Map<Type, Object> getTypeAdapters() {
		HashMap<Type, Object> map = new HashMap<>();
		map.put(ContentType.class, new ModelBase.Deserializer());
		return map;
	}
	public String getTitle() {
		return title;
	}

	public ContentType getType() {
		return type;
	}

}
