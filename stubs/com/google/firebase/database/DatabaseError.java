// Small working replacement for Firebase Realtime Database (not served here): the database is the JSON file
// named by the system property firebase.database.file (unset or missing: an empty database).
package com.google.firebase.database;

/** Handed to ValueEventListener.onCancelled when the database file can't be read. */
public class DatabaseError {
}
