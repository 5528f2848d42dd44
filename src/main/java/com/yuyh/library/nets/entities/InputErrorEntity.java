/*
 * Holds validation errors as raw JSON objects and derives one display message from them.
 * getMessage returns the first entry of the first field whose value parses to a non-empty string
 * array, walking fields in the object's order, and caches that message for later calls.
 */
package com.yuyh.library.nets.entities;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.Set;

public class InputErrorEntity {

    private JsonObject objectErrors;
    private JsonObject fieldErrors;
    private String errorMessage;

    public JsonObject getObjectErrors() {
        return objectErrors;
    }

    public void setObjectErrors(JsonObject objectErrors) {
        this.objectErrors = objectErrors;
    }

    public JsonObject getFieldErrors() {
        return fieldErrors;
    }

    public void setFieldErrors(JsonObject fieldErrors) {
        this.fieldErrors = fieldErrors;
    }

    public String getMessage() {

        // Only a found message is cached; a null result is recomputed on every call.
        if (errorMessage != null) {
            return errorMessage;
        }

        try {
            if (fieldErrors != null) {
                Set<Map.Entry<String, JsonElement>> entries = fieldErrors.entrySet();
                for (Map.Entry<String, JsonElement> entry : entries) {
                    String key = entry.getKey();
                    JsonElement jsonElement = fieldErrors.get(key);

                    // Each field's value must be a JSON string array, e.g.
                    // {"email":["required","too long"]} gives "required"; a non-array value
                    // throws, is caught below, and ends the search with null.
                    String[] messages = new Gson().fromJson(jsonElement,
                            new TypeToken<String[]>() {
                            }.getType());
                    if (messages.length > 0) {
                        errorMessage = messages[0];
                        return errorMessage;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when there are no field errors or none has a message; objectErrors are never
        // consulted.
        return null;
    }
}
