/*
 * Message model with text, employee mat and employee name, all filled through setters. It inherits
 * id and item type from ModelBase, adds no type adapters, and its Serializer does not read the
 * object it is given.
 */
package com.brilerix.academy.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class SimpleMessage extends ModelBase implements Serializable
{
  public static class Serializer implements JsonSerializer
  {

    @Override
    public JsonElement serialize(Object object, Type type, JsonSerializationContext context)
    {
      // The cast throws ClassCastException if this serializer is registered for any type other
      // than SimpleMessage; Gson then receives null from serializeEmpty.
      SimpleMessage simpleMessage = (SimpleMessage) object;
      return serializeEmpty();
    }

    public JsonElement serializeEmpty()
    {
      return null;
    }
  }

  @SerializedName("text")
  private String text;

  @SerializedName("employee_mat")
  private int employeeMat;

  @SerializedName("employee_name")
  private String employeeName;

  public void setText(String text) {
    this.text = text;
  }


  @Override
  public Map<Type, Object> getTypeAdapters() {
    return new HashMap<>();
  }

  public void setEmployeeMat(int employeeMat) {
    this.employeeMat = employeeMat;
  }

  public void setEmployeeName(String employeeName) {
    this.employeeName = employeeName;
  }
}
