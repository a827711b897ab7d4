// Small working replacement for Firebase Realtime Database (not served here): the database is the JSON file
// named by the system property firebase.database.file (unset or missing: an empty database).
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
