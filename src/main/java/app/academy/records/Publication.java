/*
 * Represents a publication with a name, type code, type name and color, short and long
 * descriptions, creation and modification dates, and a list of MediaItem entries. Publications
 * sort by creation date. The short description and linkOver are the only fields with setters, so
 * callers can replace them after Gson has filled the object.
 */
package app.academy.records;

import com.brilerix.academy.models.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Publication extends ModelBase implements Comparable, Serializable {
	@SerializedName("name")
	private String name;
	@SerializedName("type")
	private String type;
	@SerializedName("type_name")
	private String typeName;
	@SerializedName("type_color")
	private String typeColor;
	@SerializedName("long_description")
	private String longDescription;
	@SerializedName("short_description")
	private String shortDescription;
	@SerializedName("creation_date")
	private Date creationDate;
	@SerializedName("modification_date")
	private Date modificationDate;
	/**
	 * Each element is a MediaItem, for which getTypeAdapters registers a deserializer. getMedias
	 * returns this list field itself, not a copy.
	 */
	@SerializedName("medias")
	private List<MediaItem> medias;
	@SerializedName("linkOver")
	private String linkOver;

	public List<MediaItem> getMedias() {
		return medias;
	}

	public String getName() {
		return name;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getType() {
		return type;
	}

	public String getTypeColor() {
		return typeColor;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setLinkOver(String linkOver) {
		this.linkOver = linkOver;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * Earlier creation dates sort first. If either date is missing, the two compare as equal. A
	 * non-Publication argument throws ClassCastException.
	 */
	@Override
	public int compareTo(Object o) {
		Publication other = (Publication) o;
		if (this.creationDate != null && other.creationDate != null)
			return this.creationDate.compareTo(other.creationDate);
		return 0;
	}

	@Override
	public Map<Type, Object> getTypeAdapters() {
		HashMap<Type, Object> map = new HashMap<>();
		map.put(MediaItem.class, new ModelBase.Deserializer());
		return map;
	}

	public String getLinkOver() {
		return linkOver;
	}

	public String getLongDescription() {
		return longDescription;
	}
}
