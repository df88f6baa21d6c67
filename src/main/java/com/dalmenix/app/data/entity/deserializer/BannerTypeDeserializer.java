/*
 * Gson deserializer that reads the element as text and lets StoreBanner.BannerType.fromString pick
 * the enum constant.
 */
package com.dalmenix.app.data.entity.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.dalmenix.app.data.entity.StoreBanner;

import java.lang.reflect.Type;

/**
 * Json deserializer for store banner types.
 */
public class BannerTypeDeserializer implements JsonDeserializer<StoreBanner.BannerType> {
  @Override
  public StoreBanner.BannerType deserialize(JsonElement json,
      Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // getAsString throws for a JSON object, so the banner type must arrive as a primitive.
    return StoreBanner.BannerType.fromString(json.getAsString());
  }
}
