/*
 * Describes one media entry held in a Publication's list, with a url, platform, type and other
 * text fields. Its order number decides how entries sort.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MediaItem extends ModelBase implements Serializable, Comparable {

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
	@SerializedName("url")
	private String url;
	@SerializedName("platform")
	private String platform;
	@SerializedName("order")
	private int order;

	public String getUrl() {
		return url;
	}
	/**
	 * Compares by order only: 3 against 7 gives -1, 7 against 3 gives 1, and equal orders give 0,
	 * so a sort lists lower order first. A non-MediaItem argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		MediaItem other = (MediaItem) o;
		return this.order > other.order ? 1 : this.order < other.order ? -1 : 0;
	}

	@Override
	public Map<Type, Object> getTypeAdapters() {
		return new HashMap<>();
	}

	public String getPlatform() {
		return platform;
	}

	public String getType() {
		return type;
	}
}
