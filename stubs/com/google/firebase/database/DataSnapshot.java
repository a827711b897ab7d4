// Small working replacement for Firebase Realtime Database (not served here): the database is the JSON file
// named by the system property firebase.database.file (unset or missing: an empty database).
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The value of a node as read: a JSON object, array, string, number or boolean, or null. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The child nodes, in the order the file gives them. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                children.add(new DataSnapshot(object.opt(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                children.add(new DataSnapshot(array.opt(i)));
            }
        }
        return children;
    }

    /** A new instance of the class with each field set from the key of the same name; null for a node that is no object. */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject object = (JSONObject) value;
        try {
            T item = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                Object fieldValue = object.isNull(field.getName()) ? null : object.get(field.getName());
                if (fieldValue instanceof Number && (field.getType() == Integer.class || field.getType() == int.class)) {
                    fieldValue = ((Number) fieldValue).intValue();
                } else if (fieldValue != null && field.getType() == String.class) {
                    fieldValue = String.valueOf(fieldValue);
                }
                if (fieldValue != null) {
                    field.setAccessible(true);
                    field.set(item, fieldValue);
                }
            }
            return item;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("can't fill " + type.getName() + " from " + value, e);
        }
    }
}
