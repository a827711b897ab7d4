// Small working replacement for Firebase Realtime Database (not served here): the database is the JSON file
// named by the system property firebase.database.file (unset or missing: an empty database).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A node of the database, named by the keys that lead to it from the root. */
public class DatabaseReference {
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.add(name);
        return new DatabaseReference(childPath);
    }

    /** Reads the node and delivers it once to the listener on the main looper; an unreadable file cancels. */
    public void addValueEventListener(final ValueEventListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String fileName = System.getProperty("firebase.database.file");
        File file = fileName == null ? null : new File(fileName);
        Object node = null;
        try {
            if (file != null && file.isFile()) {
                node = new JSONTokener(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).nextValue();
            }
        } catch (IOException | JSONException e) {
            mainHandler.post(() -> listener.onCancelled(new DatabaseError()));
            return;
        }
        for (String name : path) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(node);
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }
}
