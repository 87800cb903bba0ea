/*
 * Converts between JSON text and Java objects with Gson, plus one org.json helper. Writing goes
 * through mGson, which applies the date pattern and the exclusion strategy. Most reading goes
 * through the plain fromGson, so a field that mGson skips on output is still filled on input;
 * toList is the one reader that uses mGson. Most methods catch any exception, print it and return
 * a fallback value. parserJsonFromObject has no catch at all.
 */
package com.brarelor.baselib.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;
import com.google.gson.stream.JsonReader;

import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonParser {
    /**
     * The quoted 'Z' is literal text in the pattern, not a zone offset. The pattern only affects
     * mGson; fromGson reads dates with Gson's default handling.
     */
    private static final Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .setExclusionStrategies(new IgnoreExclusionStrategy())
            .create();
    /**
     * A default Gson with no exclusion strategy and no date pattern.
     */
    private static final Gson fromGson = new Gson();

    private GsonParser() {
    }

    public static Gson getGlobalGson() {
        return mGson;
    }

    private static class IgnoreExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            final Expose annotation = fieldAttributes.getAnnotation(Expose.class);
            return annotation != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return clazz.getSimpleName().startsWith("Collect");
        }
    }

    /**
     * Reads the array under key in a top-level JSON object and maps each element with fromGson. If
     * the input is not an object, or the key is missing, null or not an array, the list is empty.
     * If one element fails to map, the elements mapped before it are still returned.
     */
    public static <K> List<K> parserFromJSONArray(String json, String key, Class<K> clz) {
        List<K> result = new ArrayList<>();

        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(json).getAsJsonObject();
            if (jsonObject.isJsonNull() || !jsonObject.has(key) || jsonObject.get(key).isJsonNull()) {
                return result;
            }
            JsonArray jsonArray = jsonObject.getAsJsonArray(key);
            for (JsonElement jsonElement : jsonArray) {
                result.add(fromGson.fromJson(jsonElement, clz));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A List of Serializable picks this overload. On failure it returns "[]" rather than the "{}"
     * of the Object overload.
     */
    public static String toJson(List<? extends Serializable> list) {
        try {
            return mGson.toJson(list);
        } catch (Exception e) {
            e.printStackTrace();
            return "[]";
        }
    }

    public static String toJson(Object data) {
        try {
            return mGson.toJson(data);
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
    }

    /**
     * Lenient mode accepts input the strict parser rejects, such as unquoted names or
     * single-quoted strings. Any failure gives null.
     */
    public static <K> K parserObjectFromJsonLenient(String json, Class<K> clz) {

        try {
            JsonReader jsonReader = new JsonReader(new StringReader(json));
            jsonReader.setLenient(true);
            return fromGson.fromJson(jsonReader, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Strict parse with the plain Gson. Any failure gives null.
     */
    public static <K> K parserObjectFromJson(String json, Class<K> clz) {

        try {
            return fromGson.fromJson(json, clz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Serialization errors reach the caller here, unlike in toJson.
     */
    public static String parserJsonFromObject(Serializable params) {
        return mGson.toJson(params);
    }

    /**
     * Malformed JSON yields an empty JSONObject instead of an exception.
     */
    public static JSONObject parserJsonFromString(String params) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Uses the same serializer as toJson, but failure gives null rather than "[]".
     */
    public static String parserJsonFromList(List list) {
        String json;
        try {
            json = mGson.toJson(list);
        } catch (Exception e) {
            json = null;
            e.printStackTrace();
        }
        return json;
    }

    public static <T> List<T> toList(String gsonString, Type type) {

        List<T> list = new ArrayList<>();

        try {
            if (mGson != null) {
                //从JSON数组中得到相应java数组
                list = mGson.fromJson(gsonString, type);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return list;
    }

}
