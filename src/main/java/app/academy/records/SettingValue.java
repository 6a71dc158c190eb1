/*
 * Model with no fields of its own, serving as a Setting's value type and registering no adapters.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SettingValue extends ModelBase {


	@Override
	public Map<Type, Object> getTypeAdapters() {
		return new HashMap<>();
	}
}
