/*
 * Gson deserializer that reads the element as text and lets FilterDTO.PurchaseType.fromString
 * choose the constant, including how unrecognised values are treated.
 */
package com.dalmenix.app.data.entity.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dalmenix.app.data.entity.FilterDTO;

import java.lang.reflect.Type;

/**
 * Json deserializer for {@link FilterDTO.PurchaseType} enum.
 */
public class PurchaseTypeDeserializer implements JsonDeserializer<FilterDTO.PurchaseType> {
  @Override
  public FilterDTO.PurchaseType deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    // A JSON object here makes getAsString throw before fromString is reached.
    return FilterDTO.PurchaseType.fromString(json.getAsString());
  }
}
