// Stand-in for the Firebase Realtime Database client (not served, its server can't be had here):
// one in-memory store per process; see Query.
package com.google.firebase.database;

/**
 * Needs no initialized FirebaseApp, unlike the real getInstance, which throws without one.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path, null);
    }
}
