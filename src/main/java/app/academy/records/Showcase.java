/*
 * Describes a showcase item with a type, a show type, short, medium and long descriptions, image
 * and video urls, and a theme color. Like Setting, it does not implement Serializable.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class Showcase extends ModelBase {

	@SerializedName("type")
	private String type;
	@SerializedName("description")
	private String description;
	/**
	 * The medium and long descriptions, the video url and the theme color have no getter in this
	 * class.
	 */
	@SerializedName("medium_description")
	private String mediumDescription;
	@SerializedName("long_description")
	private String longDescription;
	@SerializedName("image_url")
	private String imageUrl;
	@SerializedName("video_url")
	private String videoUrl;
	@SerializedName("show_type")
	private String showType;
	@SerializedName("theme_color")
	private String themeColor;

	public String getShowType() {
		return showType;
	}

	public String getType() {
		return type;
	}

	/**
	 * Every field is a String, so no nested adapters are registered.
	 */
	@Override
	public Map<Type, Object> getTypeAdapters() {
		return new HashMap<>();
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
