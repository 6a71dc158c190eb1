/*
 * Holds one content type record whose fields Gson fills from the keys active, type_name and deep;
 * it has no nested models, so its adapter map is empty.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ContentType extends ModelBase implements Serializable {

	@SerializedName("active")
	private boolean active;
	@SerializedName("type_name")
	private String typeName;
	@SerializedName("deep")
	private int deep;


	@Override
	public Map<Type, Object> getTypeAdapters() {
		return new HashMap<>();
	}
	public String getTypeName() {
		return typeName;
	}
}
