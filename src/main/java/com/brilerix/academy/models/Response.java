/*
 * Turns an API reply into a Response. parse registers ResponseDeserializer, which reads code and
 * message and maps the data object and each includes entry to a record class chosen by its
 * item_type. Every record class goes through ModelBase.Deserializer, so attributes-wrapped records
 * are flattened. Fields missing from the reply keep their defaults.
 */
package com.brilerix.academy.models;

import app.academy.records.ContentType;
import app.academy.records.EmployeeRecord;
import app.academy.records.Enrollment;
import app.academy.records.Lesson;
import app.academy.records.Publication;
import app.academy.records.Setting;
import app.academy.records.Showcase;
import app.academy.records.Course;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Response
{
  public static class ResponseDeserializer implements JsonDeserializer
  {
    /**
     * Private, yet parse can still create it because parse sits in the enclosing class.
     */
    private ResponseDeserializer(){}
    @Override
    public Object deserialize(JsonElement je, Type type, JsonDeserializationContext context)
    {
      return deserializeResponse(je);
    }

    public Response deserializeResponse(JsonElement je)
    {
      Response response = new Response();
      // Only types registered here are flattened from attributes; a record class mapped below but
      // not registered here would be read with plain field matching.
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.registerTypeAdapter(Lesson.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(ContentType.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(EmployeeRecord.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(Publication.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(Enrollment.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(Course.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(Showcase.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(TrainingRequest.class, new ModelBase.Deserializer());
      gsonBuilder.registerTypeAdapter(Setting.class, new ModelBase.Deserializer());
      Gson gson = gsonBuilder.create();
      JsonObject jo = je.getAsJsonObject();
      // An absent code key leaves the default 200, and an absent message key likewise keeps the
      // empty default.
      if
      (
          jo.has("code")
              && jo.get("code") != null
      )
        response.code = jo.get("code").getAsInt();
      if
      (
          jo.has("message")
              && jo.get("message") != null
      )
        response.message = jo.get("message").getAsString();
      // When present and not null, data must be a JSON object. Only item_type employee and
      // training-request are mapped, so any other type, or none at all, leaves data null.
      if
      (
          jo.has("data")
              && jo.get("data") != null && !jo.get("data").isJsonNull()
      )
      {
        JsonObject dataObj = jo.get("data").getAsJsonObject();
        if ( dataObj.has("item_type") && dataObj.get("item_type") != null && "employee".equals(dataObj.get("item_type").getAsString()))
          response.data = gson.fromJson(dataObj, EmployeeRecord.class);
        if ( dataObj.has("item_type") && dataObj.get("item_type") != null && "training-request".equals(dataObj.get("item_type").getAsString()))
          response.data = gson.fromJson(dataObj, TrainingRequest.class);
      }

      if
      (
          jo.has("includes")
              && jo.get("includes") != null
      )
      {
        List<Object> includes = new ArrayList<>();
        JsonArray jsonArray = jo.get("includes").getAsJsonArray();
        int includesSize = jsonArray.size();
        // Example: includes of [publication, domain, video] yields a Publication and a Lesson.
        // Entries whose item_type is missing or not listed are skipped, so the list can be shorter
        // than the array, and every entry must be a JSON object.
        for	(int i = 0; i < includesSize; i++)
        {
          JsonObject include = jsonArray.get(i).getAsJsonObject();
          if (
              include.has("item_type")
                  && include.get("item_type") != null
          )
          {
            if ("publication".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Publication.class));
            // Publication-type entries become Showcase objects. The history, static history and
            // plan entries all become Enrollment, so they cannot be told apart by class alone;
            // parameter maps to Setting and training maps to Course.
            if ("publication-type".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Showcase.class));
            else
            if ("domain".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Lesson.class));
            else
            if ("domain-type".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, ContentType.class));
            else
            if ("training-session-history".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Enrollment.class));
            else
            if ("training-session-history-static".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Enrollment.class));
            else
            if ("training-session-plan".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Enrollment.class));
            else
            if ("parameter".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Setting.class));
            else
            if ("training".equals(include.get("item_type").getAsString()))
              includes.add(gson.fromJson(include, Course.class));
          }
        }
        // Set only when the reply has an includes key; otherwise includes stays null rather than
        // empty.
        response.includes = includes;
      }
      return response;
    }
  }

  public int code = 200;
  public String message = "";
  public Object data = null;
  public List<Object> includes;

  /**
   * Entry point for a raw JSON string. data and includes hold records as Object, so callers cast
   * them according to item type.
   */
  public static Response parse(String payload)
  {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.registerTypeAdapter(Response.class, new ResponseDeserializer());
    Gson gson = gsonBuilder.create();
    return gson.fromJson(payload, Response.class);
  }

  public int getCode() {
    return code;
  }

  public Object getData() {
    return data;
  }

  public List<Object> getIncludes() {
    return includes;
  }
}
