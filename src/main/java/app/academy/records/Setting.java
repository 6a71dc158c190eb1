/*
 * Holds a named setting with a code, description, category, type and a nested SettingValue. Unlike
 * most records here, it does not implement Serializable.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class Setting extends ModelBase implements Comparable {

	@SerializedName("name")
	private String name;
	@SerializedName("code")
	private String code;
	@SerializedName("description")
	private String description;
	@SerializedName("category")
	private String category;
	@SerializedName("type")
	private String type;
	@SerializedName("value")
	private SettingValue value;
	public String getType() {
		return type;
	}

	/**
	 * Throws NullPointerException when this setting's value is null, and ClassCastException when
	 * the argument is not a Setting. The other setting's value is not checked.
	 */
	@Override
	public int compareTo(Object o) {
		Setting other = (Setting) o;
		// Only requires a value to be present; all settings compare as equal
		Objects.requireNonNull(this.value);

		return 0;
	}

	@Override
	public Map<Type, Object> getTypeAdapters() {
		HashMap<Type, Object> map = new HashMap<>();
		map.put(SettingValue.class, new Deserializer());
		return map;
	}

	public String getCategory() {
		return category;
	}

	public String getCode() {
		return code;
	}

}
