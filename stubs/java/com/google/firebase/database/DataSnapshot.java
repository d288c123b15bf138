/*
 * Stand-in for the Firebase Realtime Database (see FirebaseDatabase): the value read at a path.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;

    DataSnapshot(JsonElement value) {
        this.value = value;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null);
    }

    public <T> T getValue(Class<T> type) {
        // Gson converts here, so a number read as String gives its text, where the real client
        // throws.
        return value == null || value.isJsonNull() ? null : new Gson().fromJson(value, type);
    }
}
