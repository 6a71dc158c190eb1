/*
 * Base model for records shaped as id, item_type and a nested attributes object, with a Gson
 * deserializer that flattens that shape. The record's own fields are read from attributes, while
 * the id and item type are kept from the outer object. Subclasses supply extra type adapters
 * through getTypeAdapters, and these apply only to the attributes pass.
 */
package com.brilerix.academy.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModelBase
{
  public static class Deserializer implements JsonDeserializer
  {
    @Override
    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext context)
    {
      return deserializeModel(je, type);
    }

    /**
     * Example: {"id":7,"item_type":"training","attributes":{...}} is first read whole to get id 7
     * and type training. The type is then rebuilt from the attributes object, and both values are
     * written back. Without an attributes key, the first read is returned as it is.
     */
    public ModelBase deserializeModel(JsonElement je, Type type)
    {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
      // This builder has none of the registered deserializers, so reading the same type here does
      // not recurse back into this method.
      ModelBase base = gsonBuilder.create().fromJson(je, type);
      Map<Type, Object> typeAdapters = base.getTypeAdapters();
      Set<Type> types = typeAdapters.keySet();
      Type[] classes = types.toArray(new Type[0]);
      for (Type customType: classes)
        gsonBuilder.registerTypeAdapter(customType, typeAdapters.get(customType));
      Gson gson = gsonBuilder.create();
      JsonObject jo = je.getAsJsonObject();

      if (jo.has("attributes"))
      {
        int ID = getIdOf(base);
        String itemType = getItemTypeOf(base);
        base = gson.fromJson(jo.get("attributes"), type);
        setIdOf(base, ID);
        setItemTypeOf(base, itemType);
      }
      return base;
    }
  }

  @SerializedName("id")
  private int id;
  @SerializedName("item_type")
  private String itemType;
  @SerializedName("attributes")
  private Object attributes;
  public static int getIdOf(ModelBase model){return model.id;}
  public static int setIdOf(ModelBase model, int newId){return model.id = newId;}
  public static String getItemTypeOf(ModelBase model){return model.itemType;}
  public static String setItemTypeOf(ModelBase model, String newItemType){return model.itemType = newItemType;}

  /**
   * The default is an empty map; subclasses override it to add adapters for the attributes pass.
   */
  public Map<Type, Object> getTypeAdapters() {return new HashMap<>();}

  public int getId()
  {
    return id;
  }

  public String getItemType()
  {
    return itemType;
  }

  public void setAttributes(Object attributes)
  {
    this.attributes = attributes;
  }

  public void setItemType(String itemType) {
    this.itemType = itemType;
  }
}
