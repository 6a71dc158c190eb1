/*
 * Model for the training-request record that Response maps from data, flattened from attributes by
 * ModelBase.Deserializer. getTypeAdapters adds none, and its Serializer, like the one in
 * SimpleMessage, does not read the object and returns null.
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

public class TrainingRequest extends ModelBase implements Serializable
{
  public static class Serializer implements JsonSerializer
  {

    @Override
    public JsonElement serialize(Object object, Type type, JsonSerializationContext context)
    {
      TrainingRequest trainingRequest = (TrainingRequest) object;
      return serializeEmpty();
    }

    public JsonElement serializeEmpty()
    {
      return null;
    }
  }

  @SerializedName("training_id")
  private int trainingId;

  @SerializedName("employee_mat")
  private int employeeMat;

  /**
   * These three public fields have no SerializedName, so Gson matches them by their Java field
   * names.
   */
  public int requestCode;

  public String requestTitle;

  public String requestNote;


  @Override
  public Map<Type, Object> getTypeAdapters() {
    return new HashMap<>();
  }

  public int getEmployeeMat() {
    return employeeMat;
  }

  public void setEmployeeMat(int employeeMat) {
    this.employeeMat = employeeMat;
  }
}
